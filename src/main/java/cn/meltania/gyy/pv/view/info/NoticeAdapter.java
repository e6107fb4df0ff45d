/*
 * List adapter for notice records, each a Map with the keys noticesId, noticesType, pubTime, title
 * and sketch. getView reuses rows through ViewHolder and asks MyApplication whether the notice has
 * been read. From the type and read state it picks the icon, label, colours and background, and it
 * shortens the publish time from a full timestamp to month, day, hour and minute. NoticeListView
 * replaces the public notices list directly before notifying.
 */
package cn.meltania.gyy.pv.view.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 已读通知列表适配器
 */
@SuppressLint("SimpleDateFormat")
public class NoticeAdapter extends BaseAdapter {
	/** 通知列表数据源 */
	public List notices;
	/** activity对象 */
	private Activity activity;

	/**
	 * pubTime is parsed with the full pattern and shown with the short one; SimpleDateFormat is
	 * not thread-safe, so these shared instances suit only single-threaded use.
	 */
	SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	public NoticeAdapter(Activity activity, List data) {
		this.activity = activity;
		this.notices = data;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		// Each element must be a Map, or the cast fails.
		return (Map) notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map infoMap = (Map) getItem(position);
		ViewHolder holder;
		// A new row finds its child views once and stores them as the view's tag; a recycled row
		// reuses that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.activity_notice_haved_item, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.notice_img);

			holder.iconDescView = (TextView) convertView
					.findViewById(R.id.notice_img_dis);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.notice_title);

			holder.timeView = (TextView) convertView
					.findViewById(R.id.notice_time);

			holder.contentView = (TextView) convertView
					.findViewById(R.id.notice_content);
			holder.rootLayout = (LinearLayout)convertView.findViewById(R.id.llRoot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read state is looked up under the notice category, which is kept separate from the news
		// category used by ItemClickListener2.
		String noticeId = (String) infoMap.get("noticesId");
		boolean isReaded = MyApplication.isArticleRead(activity,
				"notice", noticeId);
		// Type 1 uses the school icons and label and type 3 the class ones; a read notice gets the
		// _1 icon variant.
		if (((String) infoMap.get("noticesType")).equals("1")) {
			if (isReaded) {
				holder.iconView.setImageResource(R.drawable.notice_school_1);
			} else {
				holder.iconView.setImageResource(R.drawable.notice_school);
			}
			holder.iconDescView.setText(activity.getString(R.string.notice_school));
		} else if(((String) infoMap.get("noticesType")).equals("3")){
			if (isReaded) {
				holder.iconView.setImageResource(R.drawable.notice_class_1);
			} else {
				holder.iconView.setImageResource(R.drawable.notice_class);
			}
			holder.iconDescView.setText(activity.getString(R.string.notice_class));
		}
		String dateString = (String) infoMap.get("pubTime");
		// An empty time is shown as it is, and a parse failure keeps the original string.
		if(!StringUtils.isEmpty(dateString)) {
			try {
				Date date = fullDateFormat.parse(dateString);
				dateString = shortDateFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Both this block and the background block below set a value on every path, so a recycled
		// row never keeps the previous row's read styling.
		if (isReaded) {
			holder.iconDescView.setTextColor(activity.getResources().getColor(
					R.color.gray_commonReadedTitle));
		} else {
			holder.iconDescView.setTextColor(activity.getResources().getColor(
					R.color.main_blue));
		}
		if(isReaded) {
			holder.rootLayout.setBackgroundColor(activity.getResources().getColor(
					R.color.gray_commonReaded));
		}else {
			holder.rootLayout.setBackgroundResource(R.drawable.selector_list);
		}
		// Title and sketch are rendered as HTML.
		holder.titleView.setText(Html.fromHtml((String) infoMap.get("title")));
		holder.timeView.setText(dateString);
		holder.contentView
				.setText(Html.fromHtml((String) infoMap.get("sketch")));

		return convertView;
	}
}
