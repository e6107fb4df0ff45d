/*
 * Tests the chat service that the main screen binds once a first guardian logs in. It follows a
 * teacher's presence going online and offline, stores the teacher's messages, reconnects through
 * the binder and logs out when the main screen is destroyed. Other tests check in-band
 * registration of a parent who is new to the server, and that a guardian who is not the first gets
 * no bound service and no meeting.
 */
package cn.meltania.gyy.pv.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.xmpp.db.MessageStore;
import cn.meltania.gyy.pv.xmpp.model.MessageRecord;

import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The XMPP service bound by the main screen: login, teachers' presence, incoming chats stored, reconnect, logout. */
@RunWith(RobolectricTestRunner.class)
public class XmppServiceTest {

	@After
	public void tearDown() {
		// Stops the session so the next test starts disconnected.
		ChatFlow.stop();
	}

	@Test
	public void mainScreenBindsServiceThatLogsInTracksTeachersAndStoresTheirMessages() throws Exception {
		MainActivity main = ChatFlow.start("13800138000", "123456");
		XMPPConnection teacher = ChatFlow.client("t5002", "t5002", null);
		AppFlow.waitFor(() -> "在线".equals(ChatFlow.presence(main, "t5002")),
				15000, "teacher t5002 online");
		String text = "svc" + System.nanoTime();
		ChatFlow.send(teacher, "p3001@acmeedu.example", ChatFlow.teacherMessage("5002", "张伟", "0", text, ""));
		AppFlow.waitFor(() -> latest(main, "t5002").contains(text), 10000, "the teacher's message stored");

		teacher.disconnect();
		AppFlow.waitFor(() -> "离线".equals(ChatFlow.presence(main, "t5002")),
				15000, "teacher t5002 offline");

		MainActivity.xmppBinder.reconnect();
		// Status reads 0 right after reconnect is called and only turns 1 once the new login is
		// done.
		assertEquals(0, MainActivity.xmppBinder.getStatus());
		AppFlow.waitFor(() -> MainActivity.xmppBinder.getStatus() == 1, 20000, "reconnected");
		assertTrue(ChatFlow.connected());

		// Destroys the screen the way the system would, which has to unbind the service and end
		// the login.
		new android.app.Instrumentation().callActivityOnDestroy(main); // as the system ends the main screen
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size() > 0);
		AppFlow.waitFor(() -> !ChatFlow.connected(), 10000, "logout");
	}

	@Test
	public void newParentRegistersInBandAndLogsIn() throws Exception {
		// The parent's chat password is the MD5 of the id, as the app itself computes it.
		String password = ClassMeetingTest.md5("3003");
		try {
			// Logs in and deletes the account if it exists, so the app has to register it again.
			ChatFlow.client("p3003", password, null).getAccountManager().deleteAccount(); // new to the server
		} catch (Exception e) {
			// not registered yet
		}
		ChatFlow.start("13700137000", "111111"); // registered in-band, then logged in
		// A login with the same id and password only succeeds if the app registered the account.
		ChatFlow.client("p3003", password, null); // the account the app registered
	}

	@Test
	public void otherGuardianGetsNoServiceNorMeeting() throws Exception {
		MainActivity main = (MainActivity) AppFlow.login("13900139000", "654321");
		// The condition holds at once, so this returns quickly and only gives queued work a short
		// chance to run.
		AppFlow.waitFor(() -> true, 1000, "idle");
		// No bound service connections means the main screen did not bind the chat service for
		// this guardian.
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		main.findViewById(cn.meltania.gyy.pv.R.id.main_jzh).performClick();
		// The toast text is compared exactly, and no activity may start.
		assertEquals("家长会只能第一监护人参与", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	static String latest(MainActivity a, String peer) {
		// Reads the records of parent p3001 for type "0" and class 2001 from the store.
		List records = MessageStore.getInstance(a).getRecords("p3001", "0", "2001");
		// Returns the content of the first record whose peer matches, and an empty string when
		// there is none, so callers' contains checks fail until the message is stored.
		for (Object o : records) if (peer.equals(((MessageRecord) o).getPeer())) return ((MessageRecord) o).getContent();
		return "";
	}
}
