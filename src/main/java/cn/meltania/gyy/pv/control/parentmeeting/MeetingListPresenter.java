/*
 * Sends opType 5 queries over XMPP. Replies arrive as text through handler what 0 and rebuild the
 * list. subjects and ids are parallel lists: entry i of one belongs to entry i of the other, and a
 * clicked row's position indexes ids.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Binds the meeting list screen: asks meeting@ for the class's meetings, finished ones too, lists
 * their subjects and opens a meeting's chat history.
 */
class MeetingListPresenter implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private final String classId;
	/**
	 * Backs the adapter, so it is cleared and refilled in place, never replaced.
	 */
	private final List<String> subjects = new ArrayList<String>();
	private final List<String> ids = new ArrayList<String>();
	private final ArrayAdapter<String> adapter;
	private final TextView emptyText;

	/** what 0: a meeting broadcast, obj its JSON text. */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && msg.obj != null) {
				showMeetings(msg.obj.toString());
			}
		}
	};

	MeetingListPresenter(Activity activity, String classId) {
		this.activity = activity;
		this.classId = classId;
		ListView list = (ListView) activity.findViewById(R.id.meeting_list);
		emptyText = (TextView) activity.findViewById(R.id.tv_meeting_empty);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, subjects);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no header in this list, the row position equals the index into ids.
		activity.startActivity(new Intent(activity, MeetingChatHisActivity.class).putExtra("meetingId", ids.get(position)));
	}

	/**
	 * Status "all" asks for finished meetings too. The "list" token tags the reply that
	 * showMeetings accepts.
	 */
	void query() {
		try {
			JSONObject d = new JSONObject();
			d.put("opType", "5");
			d.put("clsId", classId);
			d.put("status", "all");
			d.put("token", "list");
			XmppManager.getInstance().createChat(XmppManager.getInstance().getChatManager(), "meeting")
					.sendMessage(d.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showMeetings(String data) {
		JSONObject json = JsonHelper.parseJsonObjectOrDefault(data, new JSONObject());
		// An "order" push, sent when a meeting starts or finishes, triggers a fresh query instead
		// of editing the list here.
		if ("order".equals(JsonHelper.getString(json, "opType"))) {
			query();
			return;
		}
		// Other replies on the same broadcast, such as history pages tagged "history", are
		// ignored.
		if (!"list".equals(JsonHelper.getString(json, "token"))) {
			return;
		}
		subjects.clear();
		ids.clear();
		JSONArray list = JsonHelper.getJsonArray(json, "list");
		// A missing list leaves both lists empty, so the empty text is shown.
		for (int i = 0; list != null && i < list.length(); i++) {
			subjects.add(JsonHelper.getString(JsonHelper.getJsonObjectAt(list, i), "meeting_subject"));
			ids.add(JsonHelper.getString(JsonHelper.getJsonObjectAt(list, i), "meeting_id"));
		}
		adapter.notifyDataSetChanged();
		emptyText.setVisibility(subjects.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
