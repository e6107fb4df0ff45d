/*
 * Renders monthly attendance statistics, one fresh row per JSONObject in records. The "month"
 * field is converted from "yyyy-MM" to a label such as the one for "2015-03". The six count and
 * rate fields are copied into their TextViews as returned by JsonHelper.getString.
 */
package cn.meltania.gyy.pv.view.attendance;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 考勤统计adapter
 */
public class StatisticsAdapter extends BaseAdapter{
	private List records = null;
	private Activity activity = null;
	/**
	 * Parses the "month" field; monthLabelFormat then formats it with an unpadded month.
	 */
	SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
	SimpleDateFormat monthLabelFormat = new SimpleDateFormat("yyyy年M月");
	
	public StatisticsAdapter(Activity activity, List records) {
		super();
		this.activity = activity;
		this.records = records;
	}
	
	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record stored there.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row.
		convertView = activity.getLayoutInflater().inflate(R.layout.tongji_item, null);
		TextView tvKaoqinMonth = (TextView) convertView.findViewById(R.id.tv_kaoqin_month);
		TextView tvNInSchool = (TextView) convertView.findViewById(R.id.tv_kaoqin_ninschool);
		TextView tvNOutSchool = (TextView) convertView.findViewById(R.id.tv_kaoqin_noutschool);
		TextView tvNAttendance = (TextView) convertView.findViewById(R.id.tv_kaoqin_nattendance);
		TextView tvRInSchool = (TextView) convertView.findViewById(R.id.tv_kaoqin_rinschool);
		TextView tvROutSchool = (TextView) convertView.findViewById(R.id.tv_kaoqin_routschool);
		TextView tvRAttendance = (TextView) convertView.findViewById(R.id.tv_kaoqin_rattendance);

		// Elements must be JSONObject; any other type throws outside the try below.
		JSONObject jo = (JSONObject) records.get(position);
		try {
			// A missing or unparsable month is caught, which leaves the layout's default label,
			// and the remaining fields are still filled.
			Date month = monthFormat.parse(JsonHelper.getString(jo, "month"));
			tvKaoqinMonth.setText(monthLabelFormat.format(month));
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvNInSchool.setText(JsonHelper.getString(jo,  "nInSchool"));
		tvNOutSchool.setText(JsonHelper.getString(jo, "nOutSchool"));
		tvNAttendance.setText(JsonHelper.getString(jo, "nAttendance"));
		
		tvRInSchool.setText(JsonHelper.getString(jo, "rInSchool"));
		tvROutSchool.setText(JsonHelper.getString(jo, "rOutSchool"));
		tvRAttendance.setText(JsonHelper.getString(jo, "rAttendance"));
		
		return convertView;
	}
}
