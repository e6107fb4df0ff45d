/*
 * Hosts the meeting list. onCreate reads the class id and builds the presenter, which needs the
 * views from the layout set just before. Each onStart registers a receiver for the class broadcast
 * and then queries, so the reply is not missed. onStop unregisters it.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.content.IntentFilter;
import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.util.PrefsManager;

/**
 * 家长会列表: the class meetings that meeting@ reports, refreshed when a meeting starts or ends.
 */
public class MeetingListActivity extends BaseActivity {

	MeetingListPresenter presenter;
	private MeetingListMessageReceiver receiver;
	private String classId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_list);
		classId = PrefsManager.getInstance().getString(this, "classid");
		presenter = new MeetingListPresenter(this, classId);
	}

	@Override
	protected void onStart() {
		super.onStart();
		receiver = new MeetingListMessageReceiver(this);
		registerReceiver(receiver, new IntentFilter("cn.meltania.gyy.pv.broadcast.groupchat." + classId));
		// Queried on every start, so returning to the screen shows meetings that began or ended
		// meanwhile.
		presenter.query();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Logged instead of crashing if the receiver was never registered.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
