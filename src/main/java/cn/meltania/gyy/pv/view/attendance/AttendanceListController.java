/*
 * Runs the attendance record screen: it finds a pull-to-refresh list and an empty-state container
 * in rootView and attaches AttendanceDayAdapter over the records list. It then switches between
 * the list, a no-data view and an error view. Paging and reloading go through helper listeners
 * that set the fragment's pageNo and call loadData. The adapter holds the same records reference,
 * so changes must be made to that list in place and followed by notifyDataChanged and
 * updateEmptyState.
 */
package cn.meltania.gyy.pv.view.attendance;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.kaoqin.AttendanceRecordFragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 考勤列表
 */
public class AttendanceListController {
	/**
	 *上下文对象 
	 */
	private Activity activity;
	
	private View rootView;
	
	/**
	 * 列表刷新控件
	 */
	PullToRefreshListView refreshList;
	/**
	 * 列表
	 */
	private ListView listView;

	/**
	 * 考勤记录
	 */
	List records = null; 
	AttendanceDayAdapter adapter = null;
	
	/**
	 * 加入需要刷新
	 */
	AttendanceRecordFragment kaoqinFragment = null;
	
	/**
	 * 空页面
	 */
	private RelativeLayout emptyLayout = null;
	
	public AttendanceListController(AttendanceRecordFragment kaoqinFragment,View rootView,List records){
		// getActivity can be null when the fragment is detached. initViews checks for this only
		// around the labels, while showError and updateEmptyState inflate through activity.
		this.activity=kaoqinFragment.getActivity();
		this.kaoqinFragment = kaoqinFragment;
		this.rootView = rootView;
		this.records=records;
		// Runs from the constructor, so rootView must already contain jilu_list and rlNoData.
		initViews() ;
	}
	
	private void initViews(){
		refreshList = (PullToRefreshListView) rootView.findViewById(R.id.jilu_list);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rlNoData);
		refreshList.setShowIndicator(false);
		
    	listView = refreshList.getRefreshableView();
    	
    	if(activity != null){
    		// The (false, true) proxy sets the pull-up footer labels; the (true, false) proxy sets
    		// the pull-down header label.
    		refreshList.getLoadingLayoutProxy(false, true).setPullLabel(activity.getString(R.string.pull_to_refresh_footer_pull_label));
    		refreshList.getLoadingLayoutProxy(true, false).setPullLabel(activity.getString(R.string.pull_to_refresh));
    		refreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(activity.getString(R.string.refresh_doing));
    		refreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(activity.getString(R.string.pull_to_refresh_footer_release_label));
    	}
		// 列表添加滑动监听
    	refreshList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    	// BOTH enables pull-down to reload from page 1 and pull-up to load the next page, both
    	// handled in RefreshListener.
    	refreshList.setMode(Mode.BOTH);
    	
    	refreshList.setOnRefreshListener(new RefreshListener(this));
    	
        adapter = new AttendanceDayAdapter(activity, records);
        listView.setAdapter(adapter);	
	}
	
	public void notifyDataChanged(){
		// The adapter reads records directly, so call this after any change to the list.
		adapter.notifyDataSetChanged();
	}
	
	/*
	 * 显示出错页面
	 */
	public void showError(){
		// Hides the list and puts the error view, with a reload button that restarts at page 1, in
		// place of anything already in emptyLayout.
		if(null != listView){			
			listView.setVisibility(View.GONE);
		}
		if(null != refreshList)
		{
			refreshList.setVisibility(View.GONE);
		}
		
		// 显示加载失败页面
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		View loadFailed = activity.getLayoutInflater().inflate(R.layout.dialog_err_info, null);
		Button btnReLoad = (Button)loadFailed.findViewById(R.id.btnReload);
		btnReLoad.setOnClickListener(new ReloadClickListener(this));
		
		emptyLayout.removeAllViews();
		emptyLayout.addView(loadFailed, params);
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 更新列表空状态
	 */
	public void updateEmptyState() {
		// records must be non-null here, although the adapter itself tolerates null.
		if (records.size() == 0) {
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
			View view = activity.getLayoutInflater().inflate(R.layout.dialog_nodata_info, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
			tvInfo.setText("没有考勤信息");
			ImageView ivIcon = (ImageView)view.findViewById(R.id.ivIcon);
			ivIcon.setImageResource(R.drawable.nodata_common);
			
			emptyLayout.removeAllViews();
			emptyLayout.addView(view, params);
			// A tap anywhere on the empty layout reloads from page 1.
			emptyLayout.setOnClickListener(new EmptyClickListener(this));
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			if(null != refreshList){
				refreshList.setVisibility(View.GONE);
			}
		} else {
			// This branch also undoes a previous showError by showing the list again and hiding
			// emptyLayout.
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
			}
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.GONE);
			}
			if(null != refreshList){
				refreshList.setVisibility(View.VISIBLE);
			}
		}
	}
}
