/*
 * Feeds an ExpandableListView with contact groups: each key of the group map becomes a group
 * header, and its value is a List of Map rows, one per child row. Positions are resolved by
 * turning the key set into an array and indexing it, so group order follows the map's iteration
 * order. Presence is read from stored preferences under "friends_presence" at construction and
 * again on each reloadPresence call. Each child row looks its teacher up there by a "t"-prefixed
 * id. Every getGroupView and getChildView call inflates a new layout rather than reusing
 * convertView.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;

import com.personal.view.RoundedImageView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookAdapter extends BaseExpandableListAdapter {
	/**
	 * Presence JSON keyed by "t" plus teacher id; getChildView checks it for null before use.
	 */
	JSONObject presence = null;
	private View groupView;
	private View childView;
	private Activity activity;
	/**
	 * Keys are group labels; values are Lists of Map rows carrying keys such as name, teaid,
	 * courses, isMasterTeacher and headPictureUrl.
	 */
	private Map groupMap;

	public AddressBookAdapter(Activity activity, Map groupMap) {
		this.activity = activity;
		this.groupMap = groupMap;
		presence = PrefsManager.getInstance().getJsonObject(activity, "friends_presence");
	}
	
	/**
	 * Re-reads the stored presence JSON; the caller must then notify the adapter so the visible
	 * rows are rebound with the new statuses.
	 */
	public void reloadPresence(){
		presence = PrefsManager.getInstance().getJsonObject(activity, "friends_presence");
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		childView = activity.getLayoutInflater().inflate(R.layout.fragment_addressbook_list_child, null);
		TextView usernameText = (TextView) childView.findViewById(R.id.address_name);
		TextView stateText = (TextView)childView.findViewById(R.id.tvTeaState);
		RoundedImageView ivTeaHead = (RoundedImageView) childView.findViewById(R.id.ivTeaHead);
		LinearLayout llCourses = (LinearLayout)childView.findViewById(R.id.llCourses);
		TextView tvDuty = (TextView) childView.findViewById(R.id.duty);
		
		Map map = null;
		if(groupMap!= null){
			// Example: with a single key, groupPosition 0 selects that key's list and
			// childPosition picks the row Map within it.
			map = (Map)((List)groupMap.get(groupMap.keySet().toArray()[groupPosition])).get(childPosition);
		}
		// Only an isMasterTeacher value of "1" shows the duty label. TeacherInfoController accepts
		// only "1".
		if("1".equals((String)map.get("isMasterTeacher"))){
			tvDuty.setText("班主任");
			tvDuty.setVisibility(View.VISIBLE);
		}else{
			tvDuty.setVisibility(View.GONE);
		}
		try {
			// The courses value must be a JSON array string; a parse failure is caught here and
			// leaves the row with no course badges.
			JSONArray array = new JSONArray((String)map.get("courses"));
			if(array.length()>0){
				for(int i = 0;i<array.length();i++){
					String courseTxt = array.getString(i);
					// only the first character of each course is shown
					if(!StringUtils.isEmpty(courseTxt)){
						courseTxt = courseTxt.substring(0,1);
					}
					View v = activity.getLayoutInflater().inflate(R.layout.linearlayout_classcircle_personalhub_course, null);
					TextView tvCourse = (TextView)v.findViewById(R.id.tv_course);
					tvCourse.setText(courseTxt);
					llCourses.addView(v);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Example: a teaid of "12" is looked up under the key "t12".
		String presenceKey = "t" + (String)map.get("teaid");
		if(presence!= null && presence.has(presenceKey)){
			String status = JsonHelper.getString(presence, presenceKey);
			// Both listed status values are shown as an empty label, so only other statuses appear
			// as text.
			if("离线".equals(status)){
				status = "";
			}else if("在线".equals(status)){
				status = "";
			}
			stateText.setText(status);
		}
		
		usernameText.setText((CharSequence)map.get("name"));
		
		String bitmapHeadUrl = "";
		if(map.containsKey("headPictureUrl")){
			if(groupMap!= null){
				// Re-reads the same row's headPictureUrl through groupMap; the tag then records
				// which URL this image view was given.
				bitmapHeadUrl = (String)((Map)((List)groupMap.get(groupMap.keySet().toArray()[groupPosition])).get(childPosition)).get("headPictureUrl");
			}
			ivTeaHead.setTag(bitmapHeadUrl);
			ImageLoader2.displayImage(bitmapHeadUrl, ivTeaHead, ImageLoader2.buildOptions(R.drawable.set_jiaoshi_b));
		}else{
			ivTeaHead.setImageResource(R.drawable.set_jiaoshi_b);
		}
		
		return childView;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		if(groupMap== null || groupMap.get(groupMap.keySet().toArray()[groupPosition]) == null){
			return 0;
		}
		// A position past the key count throws from the array index, so positions must come from
		// the range given by getGroupCount.
		return ((List)groupMap.get(groupMap.keySet().toArray()[groupPosition])).size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return groupMap== null? 0:groupMap.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		groupView = activity.getLayoutInflater().inflate(R.layout.fragment_addressbook_list_group, null);
		TextView letterTv = (TextView) groupView.findViewById(R.id.letter_name);
		if(groupMap!= null){
			letterTv.setText(groupMap.keySet().toArray()[groupPosition].toString());
		}
		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
