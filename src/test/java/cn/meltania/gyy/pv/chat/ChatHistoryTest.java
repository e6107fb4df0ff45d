/*
 * Covers the busy auto-reply and history paging in one test. ChatFlow logs the app in as the
 * parent and connects a teacher client with a do-not-disturb presence. The teacher sends 11
 * messages, and the test waits until the app's message store holds them. The chat screen shows the
 * newest page, and scrolling to the top loads the older one. The parent's text then draws the
 * app's busy reply, and reopening the chat shows the history in the order it was sent and
 * received. tearDown disconnects the clients after each test.
 */
package cn.meltania.gyy.pv.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.contact.ChatTActivity;
import cn.meltania.gyy.pv.control.image.BigImgShowActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.util.PhotoUtils;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.db.MessageStore;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The busy reply and the history pages, alone in a JVM of their own (the app keeps one XMPP connection per process). */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {
	/**
	 * Filled from smack's listener thread. All reads and writes lock on the list.
	 */
	final List<Message> inbox = new ArrayList<Message>();

	@After
	public void tearDown() {
		ChatFlow.stop();
	}

	@Test
	public void busyTeacherGetsTheBusyReplyAndHistoryPagesFromTheStore() throws Exception {
		MainActivity main = ChatFlow.start("13800138000", "123456");
		XMPPConnection teacher = ChatFlow.client("t5003", "t5003", inbox);
		// The dnd mode is what the app stores as 忙碌 in its presence pref.
		teacher.sendPacket(new Presence(Presence.Type.available, "", 0, Presence.Mode.dnd));
		AppFlow.waitFor(() -> "忙碌".equals(ChatFlow.presence(main, "t5003")), 15000, "busy");
		// n0 to n10, sent in order.
		for (int i = 0; i < 11; i++) ChatFlow.send(teacher, "p3001@acmeedu.example", ChatFlow.teacherMessage("5003", "刘洋", "0", "n" + i, ""));
		// With pages of 10, the second history page holds a single message once all 11 are stored.
		AppFlow.waitFor(() -> MessageStore.getInstance(main).getHistory("p3001", "0", "t5003", "2001", 2).size() == 1, 15000, "11 stored");

		ChatTActivity chat = ChatWithTeacherTest.open(main, "5003", "刘洋");
		ListView list = (ListView) chat.findViewById(R.id.meet_list);
		// The adapter's first item is not a message (the history loop below starts at 1), so 10
		// messages are shown: n1 to n10.
		assertEquals(10, list.getAdapter().getCount() - 1);
		assertTrue(ChatFlow.lists(chat, R.id.meet_list, "n10") && !ChatFlow.lists(chat, R.id.meet_list, "n0"));
		list.setSelection(0); // scrolled to the top
		AppFlow.layout(list);
		// The scroll listener is called by hand with the idle state at the top. Running the main
		// looper 600 ms ahead then lets the delayed load of older messages run.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		AppFlow.waitFor(() -> ChatFlow.lists(chat, R.id.meet_list, "n0"), 5000, "the older page");

		((EditText) chat.findViewById(R.id.chat_input)).setText("在吗");
		chat.findViewById(R.id.chat_send).performClick();
		// Sending while the teacher is busy makes the app insert the busy reply into the list.
		AppFlow.waitFor(() -> ChatFlow.lists(chat, R.id.meet_list, "忙碌中,暂时不能回复您的消息"), 5000, "the busy reply");
		ChatFlow.send(teacher, "p3001@acmeedu.example", ChatFlow.teacherMessage("5003", "刘洋", "0", "稍后回复", ""));
		AppFlow.waitFor(() -> ChatFlow.lists(chat, R.id.meet_list, "稍后回复"), 5000, "the later reply");
		// A new chat screen reads its messages from the store.
		ListView again = (ListView) ChatWithTeacherTest.open(main, "5003", "刘洋").findViewById(R.id.meet_list); // history as sent and received
		List<String> shown = new ArrayList<String>();
		for (int i = 1; i < again.getAdapter().getCount(); i++) shown.add(((ChatMessage) again.getAdapter().getItem(i)).getContent());
		// n10 must come before the parent's text, and the parent's text before the teacher's later
		// reply.
		assertTrue(shown.toString(), shown.indexOf("n10") >= 0 && shown.indexOf("n10") < shown.indexOf("在吗") && shown.indexOf("在吗") < shown.indexOf("稍后回复"));
	}
}
