/*
 * Tests the contacts screen for the parent with mobile 13800138000. A teacher's messages are
 * checked first in the message store, then in the conversation list, where the newer message has
 * to replace the older one in that conversation's row. Tapping the row has to open a chat with
 * that teacher. The teacher's presence has to show in the address book, and the teacher's details
 * screen is checked for its call and send-message buttons.
 */
package cn.meltania.gyy.pv.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.contact.ChatTActivity;
import cn.meltania.gyy.pv.control.contact.InfoActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;

import cn.meltania.gyy.pv.util.PrefsManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contacts: the conversation list kept up as messages arrive, the address book with presence, a teacher's details. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@After
	public void tearDown() {
		// Stops the chat session the test started.
		ChatFlow.stop();
	}

	@Test
	public void conversationsAddressBookAndTeacherDetails() throws Exception {
		MainActivity main = ChatFlow.start("13800138000", "123456");
		XMPPConnection teacher = ChatFlow.client("t5003", "t5003", null);
		String first = "c1" + System.nanoTime();
		ChatFlow.send(teacher, "p3001@acmeedu.example", ChatFlow.teacherMessage("5003", "刘洋", "0", first, ""));
		// Waits until the message is stored before opening contacts, so the list has it from the
		// start.
		AppFlow.waitFor(() -> XmppServiceTest.latest(main, "t5003").contains(first), 10000, "message stored");

		main.findViewById(R.id.main_lxls).performClick();
		Activity contacts = AppFlow.follow(main, 5000);
		assertTrue(AppFlow.text(contacts).contains(first));
		String second = "c2" + System.nanoTime();
		ChatFlow.send(teacher, "p3001@acmeedu.example", ChatFlow.teacherMessage("5003", "刘洋", "0", second, ""));
		AppFlow.waitFor(() -> AppFlow.text(contacts).contains(second), 10000, "the list updated");
		// The conversation row shows only the latest message, so the first one is gone.
		assertTrue(!AppFlow.text(contacts).contains(first));

		ListView chats = (ListView) contacts.findViewById(R.id.chat_list);
		// Stays -1 if no row shows the second message, and the click then goes to an invalid
		// position.
		int row = -1;
		for (int i = 0; i < chats.getCount(); i++)
			if (second.equals(((cn.meltania.gyy.pv.xmpp.model.ChatMessage) chats.getItemAtPosition(i)).getContent())) row = i;
		// The click has to start the teacher chat with the teacher's id and name as extras.
		chats.performItemClick(null, row, row);
		Intent open = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ChatTActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("t5003", open.getStringExtra("receiverid"));
		assertEquals("刘洋", open.getStringExtra("receivername"));

		ExpandableListView book = (ExpandableListView) contacts.findViewById(R.id.address_book_list);
		// The teachers' address book is the JSON array stored in preferences, and its order is
		// taken as the order of children in group 0.
		org.json.JSONArray teachers = new org.json.JSONArray(PrefsManager.getInstance().getString(main, "tea_addr_book"));
		int child = -1;
		for (int i = 0; i < teachers.length(); i++) if ("5003".equals(teachers.getJSONObject(i).getString("teaid"))) child = i;
		// A final copy of child so the lambdas below can use it.
		int at = child;
		// Available with mode dnd is the teacher's busy presence; the app has to show the busy
		// label for this child.
		teacher.sendPacket(new Presence(Presence.Type.available, "", 0, Presence.Mode.dnd));
		AppFlow.waitFor(() -> "忙碌".equals(state(book, at, R.id.tvTeaState)), 15000, "busy shown");
		assertEquals("刘洋", state(book, at, R.id.address_name));
		// Converts group 0, child at into the list's flat position, which performItemClick
		// expects.
		book.performItemClick(null, book.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, at)), 0);
		Activity info = AppFlow.follow(contacts, 5000);
		assertTrue(info instanceof InfoActivity);
		AppFlow.waitFor(() -> AppFlow.text(info).contains("13600136003"), 10000, "the teacher's mobile");

		info.findViewById(R.id.btn_call).performClick();
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600136003", call.getDataString());
		info.findViewById(R.id.btn_send_msg).performClick();
		Intent send = shadowOf(info).getNextStartedActivity();
		assertEquals("t5003", send.getStringExtra("receiverid"));
		// The name passed from the details screen has a suffix added that the conversation row's
		// name does not have.
		assertEquals("刘洋老师", send.getStringExtra("receivername"));
	}

	/**
	 * Builds the child view fresh from the adapter with no view to reuse, so the text reflects the
	 * adapter's current data.
	 */
	static String state(ExpandableListView book, int child, int id) {
		return ((TextView) book.getExpandableListAdapter().getChildView(0, child, false, null, book).findViewById(id)).getText().toString();
	}
}
