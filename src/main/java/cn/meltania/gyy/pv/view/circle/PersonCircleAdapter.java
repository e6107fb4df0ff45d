/*
 * Binds the posts list: each row shows a post's emoji text, a date label and, when the post has
 * pictures, a photo grid. Date labels compare the post time with local-midnight timestamps
 * computed once in the constructor. dateLabelOwners remembers which uiid first showed each label,
 * and rows from other users keep that label invisible. Rows are recycled through CircleViewHolder,
 * and both date branches set the visibility of all three date views.
 */
package cn.meltania.gyy.pv.view.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.view.myview.EmojiTextView;
import cn.meltania.gyy.pv.view.myview.NoScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class PersonCircleAdapter extends BaseAdapter {

	// 适配的数据列表
	private List dataList = null;
	Activity context;

	public JSONObject getJsonItem(int position) {
		return dataList == null ? null : (JSONObject) dataList.get(position);
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getJsonItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 时间格式化器
	private SimpleDateFormat itemTimeFormat = null;
	private SimpleDateFormat dayFormat = null;
	// 昨天开始的时刻的时间戳
	long yesterdayStart = 0;
	// 今天开始的时刻的时间戳
	long todayStart = 0;

	@SuppressLint("SimpleDateFormat")
	public PersonCircleAdapter(Activity context, List dataList) {
		this.context = context;
		// Held by reference: PersonalHubPresenter passes its dynamicItems here and appends to that
		// list, so notifyDataSetChanged is enough to show new rows.
		this.dataList = dataList;
		this.itemTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.dayFormat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			// Formatting the current time as yyyy-MM-dd and parsing it back drops the time of day,
			// which gives today's local midnight in milliseconds.
			todayStart = dayFormat.parse(dayFormat.format(new Date()))
					.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Yesterday starts 86,400,000 ms (24 hours) earlier; the product fits in an int.
		yesterdayStart = todayStart - 24 * 60 * 60 * 1000;
	}

	// 记录每个日期标签由哪个用户的条目显示
	private Map dateLabelOwners = new HashMap();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleViewHolder holder;
		// A new row is inflated only when there is none to recycle; its child views are looked up
		// once and stored in the row's tag.
		if (convertView == null) {
			holder = new CircleViewHolder(this);
			convertView = context.getLayoutInflater().inflate(
					R.layout.activity_person_circle_item, null);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.llContent);
			holder.photoGrid = (NoScrollGridView) convertView
					.findViewById(R.id.photo_grid);
			holder.dayView = (TextView) convertView.findViewById(R.id.tvDay);
			holder.monthView = (TextView) convertView
					.findViewById(R.id.tvMonth);
			holder.contentView = (EmojiTextView) convertView
					.findViewById(R.id.tvContentText);
			holder.yesterdayView = (TextView) convertView
					.findViewById(R.id.tvYesterday);
			convertView.setTag(holder);
		} else {
			holder = (CircleViewHolder) convertView.getTag();
		}

		JSONObject item = getJsonItem(position);

		holder.contentView.setEmojiText(JsonHelper.getString(item, "topic"));
		Date itemDate;
		try {
			// pubTime must match yyyy-MM-dd HH:mm:ss; otherwise the ParseException is printed and
			// no date view is changed for this row.
			itemDate = itemTimeFormat.parse(JsonHelper.getString(item,
					"pubTime"));
			long itemTime = itemDate.getTime();
			// A post at exactly todayStart is labelled today, and one at exactly yesterdayStart yesterday.
			if (itemTime >= yesterdayStart) {
				String label;
				if (itemTime >= todayStart) {
					label = "今天";
				} else {
					label = "昨天";
				}
				holder.yesterdayView.setText(label);
				// When a different uiid has already claimed the label, it is made invisible but
				// keeps its space. The first uiid to show it, or the same uiid again, shows it and
				// records itself as the owner.
				if (dateLabelOwners.containsKey(label)
						&& !dateLabelOwners.get(label).equals(
								JsonHelper.getString(item, "uiid"))) {
					holder.yesterdayView.setVisibility(View.INVISIBLE);
				} else {
					holder.yesterdayView.setVisibility(View.VISIBLE);
					dateLabelOwners.put(label,
							JsonHelper.getString(item, "uiid"));
				}

				holder.dayView.setVisibility(View.GONE);
				holder.monthView.setVisibility(View.GONE);
			} else {
				// getMonth() is zero-based, hence the +1. The key joins the month number, 月 and
				// the day of month, so each calendar day has its own owner entry, and the year is
				// not part of the key.
				String dateLabel = String.valueOf(itemDate.getMonth() + 1)
						+ "月" + String.valueOf(itemDate.getDate());
				holder.dayView.setText(String.valueOf(itemDate.getDate()));
				holder.monthView.setText(String.valueOf(itemDate.getMonth() + 1)
						+ "月");
				if (dateLabelOwners.containsKey(dateLabel)
						&& !dateLabelOwners.get(dateLabel).equals(
								JsonHelper.getString(item, "uiid"))) {
					holder.dayView.setVisibility(View.INVISIBLE);
					holder.monthView.setVisibility(View.INVISIBLE);
				} else {
					holder.dayView.setVisibility(View.VISIBLE);
					holder.monthView.setVisibility(View.VISIBLE);
					dateLabelOwners.put(dateLabel,
							JsonHelper.getString(item, "uiid"));
				}

				holder.yesterdayView.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Posts with at least one picture get a white background and a visible grid; all others
		// use person_circle_bg and hide the grid.
		if (item.has("contentPic")
				&& JsonHelper.getJsonArray(item, "contentPic").length() > 0) {
			holder.contentLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.white));

			holder.photoGrid.setVisibility(View.VISIBLE);
			// Two parallel lists are built from contentPic: plain URLs for the grid adapter, and
			// maps holding the path and the string index as imgID for the full-screen viewer.
			List imageList = new ArrayList();
			List imageListBeans = new ArrayList();
			try {
				JSONArray imgs = item.getJSONArray("contentPic");
				for (int i = 0; i < imgs.length(); i++) {
					Map map = new HashMap();
					imageList.add(imgs.getString(i));
					map.put("path", imgs.getString(i));
					map.put("imgID", String.valueOf(i));
					imageListBeans.add(map);
				}

				holder.photoGrid.setAdapter(new ImageGridAdapter(context,
						holder.photoGrid, imageList));
				holder.photoGrid
						.setOnItemClickListener(new ImageItemClickListener(
								this, imageListBeans));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			holder.contentLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.person_circle_bg));
			holder.photoGrid.setVisibility(View.GONE);
		}

		return convertView;
	}
}
