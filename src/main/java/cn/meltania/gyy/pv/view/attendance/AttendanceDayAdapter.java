/*
 * Renders the attendance record list, one row per element of the shared records list, where each
 * element is a Map from "yyyy-MM-dd" day keys to lists of JSONObject entries. getView builds a
 * fresh row every call and appends one sub-view per entry under each day key. Each sub-view shows
 * a time and state label, with the day number on the first entry only. The row's month header
 * comes from the last key iterated.
 */
package cn.meltania.gyy.pv.view.attendance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 每日考勤adapter
 */
@SuppressLint("SimpleDateFormat")
public class AttendanceDayAdapter extends BaseAdapter{
	private List records = null;
	private Activity activity = null;
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * A day key parsed by dayFormat is re-formatted here as a header with an unpadded month.
	 */
	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月");
	
	public AttendanceDayAdapter(Activity activity, List records) {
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
		// convertView is ignored and a new row is inflated, so sub-views added below never pile up
		// on a recycled row.
		convertView = activity.getLayoutInflater().inflate(R.layout.fragment_jilu_item_day, null);
		TextView tvMonth = (TextView) convertView.findViewById(R.id.tv_jilu_month);
		LinearLayout llDayItem = (LinearLayout) convertView.findViewById(R.id.llDayItem);
		Map dayRecord = (Map) records.get(position);
		String key = "";
		String month = "";
		for(Iterator iterator =dayRecord.keySet().iterator(); iterator.hasNext();)
		{
			key = (String) iterator.next();
			try {
				// If the key does not parse, its first seven characters are used when it is longer
				// than seven. Otherwise month keeps its previous value, which is empty for the
				// first key.
				month = monthFormat.format(dayFormat.parse(key));
			} catch (ParseException e) {
				if(key.length() > 7){					
					month = key.substring(0, 7);
				}
			}
			try {
				// A null or non-List value fails here or on size() and is caught by the outer
				// catch, which skips that day.
				List itemArr = (List) dayRecord.get(key);
				if(itemArr.size() > 0)
				{
					// 显示考勤列表
					for(int n = 0; n < itemArr.size(); n++)
					{
						View dayItemView = activity.getLayoutInflater().inflate(R.layout.fragment_jilu_item_day_item, null);
						TextView tvDay = (TextView) dayItemView.findViewById(R.id.jilu_day);
						TextView tvOp = (TextView) dayItemView.findViewById(R.id.tv_jilu_desc);
						JSONObject jo = (JSONObject) itemArr.get(n);
						try {
							String createTime = JsonHelper.getString(jo, "createTime");
							String stateId = JsonHelper.getString(jo, "stateId");
							// times[1] is taken as "HH:mm:ss", and its first five characters give
							// "08:05". A createTime without a space throws, the catch below logs
							// it, and the sub-view is still added with its text unset.
							String[] times = createTime.split(" ");
							// The day is the text after the last '-'; "2015-03-7" gives "7", which
							// is padded to "07" below.
							String day = key.substring(key.lastIndexOf("-") + 1);
							// States other than "1", "2" or "3" are shown as the raw stateId text.
							if("1".equals(stateId))
							{
								stateId = times[1].substring(0,5)+" 缺勤";
							}else if("2".equals(stateId))
							{
								stateId = times[1].substring(0,5)+" 迟到";
							}else if("3".equals(stateId))
							{
								stateId = times[1].substring(0,5)+" 早退";
							}
							//只在第一条显示日期，如果有多条记录
							if(n == 0)
							{
								if(day.length() == 1)
								{
									day = "0"+day;
								}
								tvDay.setText(day+ "日");
								tvDay.setVisibility(View.VISIBLE);
							}
							else{
								tvDay.setVisibility(View.INVISIBLE);
							}
							tvOp.setText(stateId);
						} catch (Exception e) {
							e.printStackTrace();
						}
						llDayItem.addView(dayItemView);		
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Holds the month derived from the last key in the map's iteration order.
		tvMonth.setText(month);
		return convertView;
	}
}
