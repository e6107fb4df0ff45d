/*
 * Drives a parent's side of a class meeting end to end against live chat and meeting services.
 * Each test first calls room, which connects the teacher and stores the connection in the teacher
 * field that order needs. The teacher then starts or finishes a meeting through order. The parent
 * logs in, opens the meeting screen from the main screen and checks text going both ways, the
 * history shown on a fresh screen, other guardians' head pictures, the finished-meeting list, the
 * history tabs, voice playback and paging. The shared meetingId field tells tearDown whether a
 * meeting is still running.
 */
package cn.meltania.gyy.pv.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.control.parentmeeting.ParentMeetingActivity;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.xmpp.XmppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.FromContainsFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The class meeting: room history from muchis@, the running meeting from meeting@, text both ways, the list and history screens. */
@RunWith(RobolectricTestRunner.class)
public class ClassMeetingTest {
	/**
	 * Set by room and used by order, so order only works after room has run in the same test.
	 */
	XMPPConnection teacher;
	/**
	 * Holds the id of a meeting this test started and has not finished yet; it is null once the
	 * test finishes the meeting itself.
	 */
	String meetingId;

	@After
	public void tearDown() throws Exception {
		// Ends a meeting the test left running so the next test does not find it still in
		// progress; the teacher connection from room is still open here.
		if (meetingId != null) order(new JSONObject().put("status", "finish").put("mId", meetingId));
		// Runs after the meeting is finished, because order needs the teacher's connection.
		ChatFlow.stop();
	}

	/** A teacher's order to meeting@, answered with the meeting's id. */
	JSONObject order(JSONObject q) throws Exception {
		// The collector is created before the order is sent, so an answer that comes back quickly
		// is still caught.
		PacketCollector answers = teacher.createPacketCollector(new FromContainsFilter("meeting@acmeedu.example"));
		// Every order carries opType "order" and the class id 2001 on top of the caller's status,
		// subject or mId fields.
		ChatFlow.send(teacher, "meeting@acmeedu.example", q.put("opType", "order").put("clsId", "2001").toString());
		// Smack's nextResult returns null when no answer arrives within 10 s, and then getBody
		// below throws and the test fails.
		Message m = (Message) answers.nextResult(10000);
		// Cancelling stops the collector from queueing later packets from the meeting service.
		answers.cancel();
		return new JSONObject(m.getBody());
	}

	/** Teacher 张伟 in the class room, with what the room passes on. */
	MultiUserChat room(List<String> heard) throws Exception {
		// Replaces any earlier teacher connection; order and tearDown send through this one.
		teacher = ChatFlow.client("t5002", "t5002", null);
		MultiUserChat room = new MultiUserChat(teacher, "2001@muc.acmeedu.example");
		// Joins with no history replayed, so the heard list only gets messages sent after joining.
		// The room password is the MD5 of the class id.
		room.join("张伟老师", md5("2001"), none(), 10000);
		// Smack calls the listener on its own thread while the test thread reads heard, so both
		// sides lock the list.
		room.addMessageListener(p -> { synchronized (heard) { heard.add(((Message) p).getBody()); } });
		return room;
	}

	/**
	 * Asking for zero stanzas means the server replays none of the room's past messages on join.
	 */
	static DiscussionHistory none() {
		DiscussionHistory none = new DiscussionHistory();
		none.setMaxStanzas(0);
		return none;
	}

	@Test
	public void parentJoinsTheClassMeeting() throws Exception {
		List<String> heard = new ArrayList<String>();
		MultiUserChat room = room(heard);
		String subject = "家长会" + System.nanoTime();
		meetingId = order(new JSONObject().put("status", "start").put("subject", subject)).getString("mId");
		String before = "h" + System.nanoTime();
		room.sendMessage(roomMessage(before));
		// The message is sent before the parent opens the meeting, so it can only reach the parent
		// later as stored history.
		AppFlow.waitFor(() -> heard(heard, before), 10000, "the room passing the words on (muchis@ logs them as they pass)");

		MainActivity main = ChatFlow.start("13800138000", "123456");
		main.findViewById(R.id.main_jzh).performClick();
		Activity meeting = AppFlow.follow(main, 5000);
		assertTrue(meeting instanceof ParentMeetingActivity);
		// The running meeting's subject is shown in quotes, and the test waits for that line.
		AppFlow.waitFor(() -> AppFlow.text(meeting).contains("\"" + subject + "\"正在进行"), 10000, "the running meeting");
		// Each poll builds a new meeting screen, so the text has to come from the history fetched
		// when a screen opens, not from a live message.
		AppFlow.waitFor(() -> ChatFlow.lists(Robolectric.buildActivity(ParentMeetingActivity.class).setup().get(), R.id.meet_list, before), 10000,
				"history from muchis@");

		String mine = "m" + System.nanoTime();
		((EditText) meeting.findViewById(R.id.chat_input)).setText(mine);
		meeting.findViewById(R.id.chat_send).performClick();
		AppFlow.waitFor(() -> heard(heard, mine), 10000, "the room hearing the parent");
		String theirs = "t" + System.nanoTime();
		room.sendMessage(roomMessage(theirs));
		AppFlow.waitFor(() -> ChatFlow.lists(meeting, R.id.meet_list, theirs), 10000, "the teacher's words shown");

		// Registers the second parent's account so it can log in with the MD5 of her id as
		// password.
		ChatFlow.register("p3003", md5("3003")); // 陈静, another first guardian of the class, as her app registers her
		MultiUserChat other = new MultiUserChat(ChatFlow.client("p3003", md5("3003"), null), "2001@muc.acmeedu.example");
		other.join("王磊妈", md5("2001"), none(), 10000);
		String hers = "o" + System.nanoTime();
		// The room message is rewritten with this parent's senderId and senderName and direction
		// "0", so the app treats it as coming from another parent, not the teacher.
		other.sendMessage(new JSONObject(roomMessage(hers)).put("senderId", "p3003").put("senderName", "王磊妈").put("direction", "0").toString());
		AppFlow.waitFor(() -> ChatFlow.lists(meeting, R.id.meet_list, hers), 10000, "the other parent's words shown");
		// The head list is read from the app's preferences; the test waits until it names this
		// parent before reopening the screen.
		AppFlow.waitFor(() -> PrefsManager.getInstance().getString(main, "class_parents_head_list").contains("3003"), 10000, "the class's head pictures fetched");
		// A new screen is built after the head list has been stored, so the row can use the
		// fetched list.
		Activity again = Robolectric.buildActivity(ParentMeetingActivity.class).setup().get(); // the meeting opened again: heads as fetched
		// The row is the one whose text contains this parent's message.
		ImageView head = (ImageView) ChatWithTeacherTest.row(again, hers).findViewById(R.id.iv_chat_head);
		String url = "http://admin.campus.example/img/head_p3003.png";
		// The screen keeps the image URL in the view's tag, which lets the test check which
		// picture the row asked for.
		assertEquals(url, head.getTag());
		// Downloads the same picture directly and keeps its top-left pixel to compare with what
		// the view ends up showing.
		int served = BitmapFactory.decodeStream(new java.net.URL(url).openStream()).getPixel(0, 0);
		AppFlow.waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(0, 0) == served,
				10000, "her head picture shown");
	}

	@Test
	public void finishedMeetingIsListedAndOpensItsHistory() throws Exception {
		List<String> heard = new ArrayList<String>();
		MultiUserChat room = room(heard);
		// All markers carry System.nanoTime so messages from earlier runs in the same room cannot
		// match.
		String subject = "家长会" + System.nanoTime(), mine = "m" + System.nanoTime(), theirs = "t" + System.nanoTime(), voiceId = "t5002v" + System.nanoTime();
		meetingId = order(new JSONObject().put("status", "start").put("subject", subject)).getString("mId");
		MainActivity main = ChatFlow.start("13800138000", "123456");
		main.findViewById(R.id.main_jzh).performClick();
		Activity meeting = AppFlow.follow(main, 5000);
		AppFlow.waitFor(() -> AppFlow.text(meeting).contains("\"" + subject + "\"正在进行"), 10000, "the running meeting");
		((EditText) meeting.findViewById(R.id.chat_input)).setText(mine);
		meeting.findViewById(R.id.chat_send).performClick();
		room.sendMessage(roomMessage(theirs));
		// The teacher uploads a short byte array under voiceId before announcing it, so the file
		// is already there when the app asks for it.
		ChatFlow.upload(teacher, voiceId, "#!AMR\nv".getBytes());
		// contentType "1" marks a voice message, and fileName and msgId both point at the uploaded
		// file.
		room.sendMessage(new JSONObject(roomMessage("")).put("contentType", "1").put("fileName", voiceId).put("msgId", voiceId).toString());
		AppFlow.waitFor(() -> heard(heard, mine) && heard(heard, voiceId), 10000, "the room hearing both");
		// Finishes the meeting here and clears meetingId, so tearDown does not send a second
		// finish.
		order(new JSONObject().put("status", "finish").put("mId", meetingId));
		meetingId = null;
		AppFlow.waitFor(() -> !AppFlow.text(meeting).contains("正在进行"), 10000, "the meeting over");
		meeting.getActionBar().getCustomView().findViewById(R.id.home).performClick();
		Activity list = AppFlow.follow(meeting, 5000);
		AppFlow.waitFor(() -> AppFlow.text(list).contains(subject), 10000, "the finished meeting listed");
		((ListView) list.findViewById(R.id.meeting_list)).performItemClick(null, 0, 0); // newest first
		Activity history = AppFlow.follow(list, 5000);
		AppFlow.waitFor(() -> ChatFlow.lists(history, R.id.his_list, theirs) && ChatFlow.lists(history, R.id.his_list, mine), 10000, "the meeting's messages");
		history.findViewById(R.id.tv_his_tab_one).performClick();
		// The teachers' tab has to hold the teacher's message and drop the parent's message.
		AppFlow.waitFor(() -> ChatFlow.lists(history, R.id.his_list, theirs) && !ChatFlow.lists(history, R.id.his_list, mine), 10000, "the teachers' tab");
		String file = XmppManager.recordDir + File.separator + voiceId; // fetched from voice@, then played
		// Robolectric's shadow player can only prepare a data source it has media info for, so the
		// downloaded file's path is registered with a 3000 ms length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ChatWithTeacherTest.row(history, R.id.his_list, voiceId).findViewById(R.id.iv_chat_img).performClick();
		// mediaPlayer is read by reflection from the history screen.
		AppFlow.waitFor(() -> ((MediaPlayer) ChatWithTeacherTest.field(history, "mediaPlayer")).isPlaying(), 5000, "the voice playing");
		history.findViewById(R.id.tv_his_tab_zero).performClick();
		AppFlow.waitFor(() -> ChatFlow.lists(history, R.id.his_list, mine) && !ChatFlow.lists(history, R.id.his_list, theirs), 10000, "the parents' tab");
		ListView shown = (ListView) history.findViewById(R.id.his_list);
		// Row count after the parents' tab has loaded, compared after clicking the same tab again.
		int rows = shown.getAdapter().getCount();
		history.findViewById(R.id.tv_his_tab_zero).performClick(); // the open tab again: its messages once
		// An equal count shows that choosing the tab already open does not append its messages a
		// second time.
		assertEquals(rows, shown.getAdapter().getCount());

		AppFlow.layout(history); // idle twice at the top while the older page loads: that page is asked once
		// The listener is called directly, standing in for a scroll that ends with the list at the
		// top.
		AbsListView.OnScrollListener paging = scrollListener(shown);
		int page = (Integer) ChatWithTeacherTest.field(history, "pageIndex");
		paging.onScrollStateChanged(shown, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		paging.onScrollStateChanged(shown, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Two idle events in a row while the first page request is still loading move pageIndex up
		// by exactly one.
		assertEquals(page + 1, ChatWithTeacherTest.field(history, "pageIndex"));
		// Waits for loadingMore to turn false, so no page request is still running when the test
		// ends.
		AppFlow.waitFor(() -> !(Boolean) ChatWithTeacherTest.field(history, "loadingMore"), 10000, "the older page in");
	}

	@Test
	public void silentMeetingsEmptyHistoryTakesADrag() throws Exception {
		room(new ArrayList<String>());
		String subject = "家长会" + System.nanoTime();
		// Starts and at once finishes a meeting, so it has no messages; meetingId is never set, so
		// tearDown sends nothing.
		order(new JSONObject().put("status", "finish").put("mId", order(new JSONObject().put("status", "start").put("subject", subject)).getString("mId")));
		MainActivity main = ChatFlow.start("13800138000", "123456");
		main.findViewById(R.id.main_jzh).performClick();
		Activity meeting = AppFlow.follow(main, 5000);
		meeting.getActionBar().getCustomView().findViewById(R.id.home).performClick();
		Activity list = AppFlow.follow(meeting, 5000);
		AppFlow.waitFor(() -> AppFlow.text(list).contains(subject), 10000, "the silent meeting listed");
		((ListView) list.findViewById(R.id.meeting_list)).performItemClick(null, 0, 0);
		Activity history = AppFlow.follow(list, 5000);
		// The empty-history text appears once the server answers with no records.
		AppFlow.waitFor(() -> AppFlow.text(history).contains("暂无聊天记录"), 10000, "no records");
		AppFlow.layout(history); // a drag on the empty list ends idle with no row under it
		ListView shown = (ListView) history.findViewById(R.id.his_list);
		scrollListener(shown).onScrollStateChanged(shown, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// An idle scroll on the empty list must not add rows.
		assertEquals(0, shown.getChildCount());
	}

	/** The scroll listener the screen set on the list, as the list calls it when a scroll ends. */
	static AbsListView.OnScrollListener scrollListener(AbsListView list) throws Exception {
		// mOnScrollListener is a private field of AbsListView, read by reflection because the
		// platform offers no getter.
		java.lang.reflect.Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		return (AbsListView.OnScrollListener) listener.get(list);
	}

	/**
	 * Looks for part anywhere in a body, not as the whole body, and skips messages that have no
	 * body.
	 */
	static boolean heard(List<String> heard, String part) {
		synchronized (heard) {
			return heard.stream().anyMatch(b -> b != null && b.contains(part));
		}
	}

	static String roomMessage(String text) throws Exception {
		// Uses the shared teacher-message format for teacher 5002 and sets receiverId to the
		// room's address.
		return new JSONObject(ChatFlow.teacherMessage("5002", "张伟", "0", text, "")).put("receiverId", "2001@muc.acmeedu.example").toString();
	}

	static String md5(String s) throws Exception {
		// BigInteger drops leading zeros, so %032x pads the hex back to 32 digits; a digest
		// starting with byte 0x0a still prints as "0a..." and not "a...".
		return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}
}
