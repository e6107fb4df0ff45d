/*
 * Lists the latest chat messages for the current parent and class. onCreate fixes parentId and
 * classId, and loadData rebuilds chatList from MessageStore and hands it to a ChatListController.
 * A ChatListReceiver registered for the class's chat broadcast queues message -1 on handler, and
 * ChatListHandler turns that into another loadData call.
 */
package cn.meltania.gyy.pv.control.contact;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseFragment;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.view.addressbook.ChatListController;
import cn.meltania.gyy.pv.xmpp.db.MessageStore;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;
import cn.meltania.gyy.pv.xmpp.model.MessageRecord;

import java.util.ArrayList;
import java.util.List;

public class ChatListFragment extends BaseFragment {

	private View view;

	private ChatListController adapter;

	private List chatList = null;

	private String parentId = null;

	private String classId = null;

	Handler handler = new ChatListHandler(this);

	private ChatListReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The stored parent id gets a "p" prefix, which is the same form ChatTActivity builds for
		// its sender id.
		this.parentId = "p" + PrefsManager.getInstance().getString(getActivity(), "parent_id");

		// An intent extra overrides the stored class id, and the stored one is used when the extra
		// is missing or empty.
		classId = getActivity().getIntent().getStringExtra("clsId");
		if (StringUtils.isEmpty(classId)) {
			classId = PrefsManager.getInstance().getString(getActivity(), "classid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_chat_list, null);

		return view;
	}

	@Override
	public void loadData() {

		super.loadData();

		if (chatList == null) {
			chatList = new ArrayList();
		}

		// The same list object is cleared and refilled rather than replaced, because the
		// controller made on the first call keeps this reference and later calls only call
		// refresh().
		chatList.clear();

		MessageStore messageStore = MessageStore.getInstance(getActivity());

		List records = messageStore.getRecords(parentId, "0", classId);

		if (records != null && records.size() > 0) {

			for (Object o : records) {
				ChatMessage message = ChatMessage.fromJson(((MessageRecord) o).getContent());
				if (message != null && !StringUtils.isEmpty(message.getReceiverName())) {
					// Inserting at index 0 reverses the store's order, and records that fail to
					// parse or have no receiver name are dropped.
					chatList.add(0, message);
				}
			}
		}

		if (adapter == null) {
			adapter = new ChatListController(getActivity(), view, chatList);
		} else {
			adapter.refresh();
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		loadData();
	}

	@Override
	public void onStart() {

		super.onStart();

		if (!StringUtils.isEmpty(classId)) {

			receiver = new ChatListReceiver(this);

			IntentFilter filter = new IntentFilter();

			filter.addAction("cn.meltania.gyy.pv.broadcast.chat." + classId);

			getActivity().registerReceiver(receiver, filter);

		}
	}

	@Override
	public void onStop() {

		super.onStop();

		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
