/*
 * Attaches a StatisticsAdapter over the given records to the tongji_list ListView in rootView,
 * once, at construction. The adapter is not kept, so this controller offers no way to notify it of
 * later changes to records.
 */
package cn.meltania.gyy.pv.view.attendance;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.meltania.gyy.pv.R;

import java.util.List;

public class StatisticsListController {
	/**
	 *上下文对象 
	 */
	private Activity activity;
	
	private View rootView;

	
	/**
	 * 考勤统计
	 */
	private List records = null;
	
	private ListView listView;
	
	public StatisticsListController(View rootView,Activity activity,List records){
		this.rootView = rootView;
		this.activity=activity;
		this.records=records;
		initViews() ;
	}
	
	private void initViews(){
		listView = (ListView) rootView.findViewById(R.id.tongji_list);
		listView.setAdapter(new StatisticsAdapter(activity,records));	
	}

}
