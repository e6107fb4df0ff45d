/*
 * Opens the teacher detail screen when a contact inside an address-book group is tapped. The group
 * is found by its position among the owner's groupMap keys, and the child by its position in that
 * group's list. The teacher's name, id, avatar URL, courses and master-teacher flag are copied
 * into the Intent, with the courses changed from a JSON array into comma-separated text.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.meltania.gyy.pv.control.contact.InfoActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

class ContactChildClickListener implements ExpandableListView.OnChildClickListener {

	final AddressBookView owner;

	ContactChildClickListener(AddressBookView addressBookView) {
		owner = addressBookView;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		String teaName = "";
		String teaid = "";
		String headImg = "";
		String courses = "";
		String isMasterTeacher="";
		// The group position is mapped through groupMap's key iteration order, which must match
		// the order the groups are shown in.
		String group = owner.groupMap.keySet().toArray()[groupPosition].toString();

		teaName = (String) ((Map) ((List) owner.groupMap.get(group)).get(childPosition)).get("name");
		teaid = (String) ((Map) ((List) owner.groupMap.get(group)).get(childPosition)).get("teaid");
		headImg = (String) ((Map) ((List) owner.groupMap.get(group)).get(childPosition))
				.get("headPictureUrl");
		courses = (String) ((Map) ((List) owner.groupMap.get(group)).get(childPosition)).get("courses");
		isMasterTeacher=(String) ((Map) ((List) owner.groupMap.get(group)).get(childPosition)).get("isMasterTeacher");
		try {
			// E.g. '["Math","Art"]' becomes 'Math,Art': every entry gets a leading comma and the
			// first comma is cut off. An empty array leaves courses as the raw '[]' text, and text
			// that fails to parse is passed on unchanged.
			JSONArray arr = new JSONArray(courses);
			StringBuilder courseSb = new StringBuilder();
			for (int j = 0; j < arr.length(); j++) {
				courseSb.append(",").append(arr.getString(j));
			}
			if (courseSb.length() > 0) {
				courses = courseSb.substring(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(owner.activity, InfoActivity.class);
		intent.putExtra("teaid", teaid);
		intent.putExtra("teaname", teaName);
		intent.putExtra("headImg", headImg);
		intent.putExtra("courseName",courses)
		;intent.putExtra("isMasterTeacher",isMasterTeacher);
		owner.activity.startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}
}
