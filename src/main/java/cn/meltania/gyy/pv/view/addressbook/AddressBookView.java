/*
 * Builds the teacher address book screen. The stored "tea_addr_book" JSON is parsed into a list of
 * row maps, which becomes the single group of an insertion-ordered map. That map is handed to an
 * AddressBookAdapter on the ExpandableListView. All groups are expanded at setup and group clicks
 * are consumed, so the list stays open, and refresh re-reads presence and redraws the rows.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonListParser;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("DefaultLocale")
public class AddressBookView {
	Activity activity;
	Map groupMap;
	private ExpandableListView listView;
	private View rootView;
	private List groupList;
	private AddressBookAdapter adapter;

	public AddressBookView(Activity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;

		String jsonString = PrefsManager.getInstance().getString(activity, "tea_addr_book");
		try {
			groupMap = new LinkedHashMap();
			groupList = JsonListParser.parseJsonToMaps(jsonString);

			groupMap.put("本班", groupList);
		} catch (JSONException e) {
			ToastUtils.showToast(activity, "该班级还未添加教师信息，请联系客服");
			return;
		}

		setupList();
	}

	private void setupList() {
		listView = (ExpandableListView) rootView.findViewById(R.id.address_book_list);
		// No indicator is drawn, matching groups that are never collapsed.
		listView.setGroupIndicator(null);

		adapter = new AddressBookAdapter(activity, groupMap);
		listView.setAdapter(adapter);

		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		listView.setOnGroupClickListener(new GroupClickListener(this));
		listView.setOnChildClickListener(new ContactChildClickListener(this));
	}

	public void refresh() {
		if (adapter != null) {
			adapter.reloadPresence();
			adapter.notifyDataSetChanged();
		}
	}
}
