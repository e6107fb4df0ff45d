/*
 * Lists StudentItem rows and marks the ones with pending tips. The constructor reads the stored
 * main_tip_info object, whose values are JSON strings of further key-value pairs, and flattens all
 * inner keys into mergedTips. getView shows a dot for an item whose tipKey is in mergedTips,
 * unless it is the currently stored student, and draws the last row as an add entry.
 */
package cn.meltania.gyy.pv.view.users;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.StudentItem;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class UserListAdapter extends BaseAdapter {

	private Activity activity;

	private List items;

	JSONObject mainTipInfo = null;
	
	JSONObject mergedTips = new JSONObject();

	String classId = null;
	
	String studentId = null;

	public UserListAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
		mainTipInfo = PrefsManager.getInstance().getJsonObject(activity, "main_tip_info");
		classId = PrefsManager.getInstance().getString(activity, "classid"); 
		
		// With no stored tip info, mergedTips stays empty and no row gets a dot.
		if (null == mainTipInfo) {
			return;
		}
		Iterator<String> classIterator = mainTipInfo.keys();
		Iterator<String> studentIterator = null;
		String classKey = null;
		String studentKey = null;
		String value = null;
		while (classIterator.hasNext()) {
			classKey = classIterator.next();
			value = JsonHelper.getString(mainTipInfo, classKey);
			JSONObject classJsonTips = JsonHelper.parseJsonObjectOrDefault(value, new JSONObject());
			// Inner keys from all outer entries go into one flat object, so later lookups don't
			// depend on the outer key they came from.
			if (classJsonTips.length() > 0) {
				studentIterator = classJsonTips.keys();
				while (studentIterator.hasNext()) {
					studentKey = studentIterator.next();
					value = JsonHelper.getString(classJsonTips, studentKey);
					JsonHelper.putValue(mergedTips, studentKey, value);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, with convertView unused, so the dot and icon start
		// from the layout's defaults.
		View view = activity.getLayoutInflater().inflate(R.layout.user_item, null);
		TextView tvClass = (TextView) view.findViewById(R.id.user_name);
		ImageView ivUserDot = (ImageView) view.findViewById(R.id.ivUserDot);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
		LinearLayout selectll = (LinearLayout) view.findViewById(R.id.user_select_ll);
		StudentItem item = (StudentItem) getItem(position);
		
		// Read again for each row, so a change of the stored student shows on the next redraw.
		studentId = PrefsManager.getInstance().getString(activity, "studentid");
		// The current student never gets a dot, even when it has tips.
		if (mergedTips.has(item.tipKey) && !studentId.equals(item.studentId)) {
			ivUserDot.setVisibility(View.VISIBLE);
		} 

		if (((StudentItem) items.get(position)).selected) {
			selectll.setBackgroundColor(activity.getResources().getColor(R.color.user_select));
		} else {
			selectll.setBackgroundColor(activity.getResources().getColor(R.color.gray_bg));
		}
		// The last item is drawn as the add entry, with the add icon and blue text.
		if (position == items.size() - 1) {
			ivIcon.setVisibility(View.VISIBLE);
			ivIcon.setImageResource(R.drawable.ic_blue_circleadd);
			tvClass.setTextColor(activity.getResources().getColor(R.color.main_blue));
		}
		tvClass.setText(item.name);
		return view;
	}
}
