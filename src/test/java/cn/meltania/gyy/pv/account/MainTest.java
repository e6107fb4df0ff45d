/*
 * Checks the main screen after login. Each tile must start its screen, and the class meeting tile
 * is refused for an account that is not the first guardian. The pupil switcher must load another
 * pupil and cope with quick double taps. An offered update whose file is not signed like the app
 * must not be kept after download. A push message over MQTT must raise a notification and a tip
 * dot, and then route to the notice. opened() and classOf() read the intent a click started
 * without creating the screen.
 */
package cn.meltania.gyy.pv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.contact.ContactTActivity;
import cn.meltania.gyy.pv.control.homework.HomeworkActivity;
import cn.meltania.gyy.pv.control.kaoqin.KaoQinActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.control.more.MoreActivity;
import cn.meltania.gyy.pv.control.notice.CommonNoticeListActivity;
import cn.meltania.gyy.pv.control.notice.NoticeActivity;
import cn.meltania.gyy.pv.control.notice.NoticeDetailActivity;
import cn.meltania.gyy.pv.control.personalhub.PersonalHubActivity_;
import cn.meltania.gyy.pv.control.score.ScoreActivity;
import cn.meltania.gyy.pv.control.setting.SettingActivity_;
import cn.meltania.gyy.pv.control.zaixiaobiaoxian.ZaixiaobiaoxianActivity;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The main screen: tiles, pupil switcher, update check and push (stand-in servers from stubs/start). */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Returns null when the click started nothing, or started an intent without a component.
	 * getNextStartedActivity removes the intent it returns, so each call sees only the next new
	 * one.
	 */
	static Class<?> opened(Activity main, int tile) {
		main.findViewById(tile).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : next.getComponent() == null ? null : classOf(next);
	}

	static Class<?> classOf(Intent i) {
		try {
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an AssertionError so callers, lambdas included,
			// need not declare it.
			throw new AssertionError(e);
		}
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		Activity main = AppFlow.login("13800138000", "123456");
		assertEquals(KaoQinActivity.class, opened(main, R.id.main_kqjl));
		assertEquals(HomeworkActivity.class, opened(main, R.id.main_jtzy));
		assertEquals(ZaixiaobiaoxianActivity.class, opened(main, R.id.main_zxbx));
		assertEquals(ContactTActivity.class, opened(main, R.id.main_lxls));
		assertEquals(NoticeActivity.class, opened(main, R.id.main_tztg));
		assertEquals(ScoreActivity.class, opened(main, R.id.main_kscj));
		assertEquals(MoreActivity.class, opened(main, R.id.main_more));
		assertEquals(PersonalHubActivity_.class, opened(main, R.id.header));
		assertEquals(SettingActivity_.class, opened(main, R.id.main_setting));
		// This tile opens the shared notice list screen, told which list to show by the channelId
		// extra.
		main.findViewById(R.id.main_kcb).performClick();
		Intent school = shadowOf(main).getNextStartedActivity();
		assertEquals(CommonNoticeListActivity.class, classOf(school));
		assertEquals("13", school.getStringExtra("channelId"));
		AppFlow.waitFor(() -> !PrefsManager.getInstance().getString(main, "dict_course").isEmpty(), 10000, "the course dictionary");
		// The stored string is compared exactly, so key order and spacing in the saved JSON
		// matter.
		assertEquals("{\"1\":\"语文\",\"2\":\"数学\",\"3\":\"英语\",\"4\":\"科学\",\"5\":\"音乐\",\"6\":\"体育\",\"7\":\"美术\"}",
				PrefsManager.getInstance().getString(main, "dict_course"));
	}

	@Test
	public void classMeetingIsForTheFirstGuardianOnly() throws Exception {
		Activity main = AppFlow.login("13900139000", "654321");
		// For this account the click must start no screen and show only the refusal toast.
		assertEquals(null, opened(main, R.id.main_jzh));
		assertEquals("家长会只能第一监护人参与", AccountTest.toast());
	}

	@Test
	public void pupilSwitcherLoadsTheOtherPupil() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity main = AppFlow.login("13800138000", "123456");
		// Waits for MainActivity's static binder to be set before switching pupils.
		AppFlow.waitFor(() -> MainActivity.xmppBinder != null, 10000, "XMPP service bound");
		assertTrue(AppFlow.text(main).contains("李小明(学生)"));
		main.findViewById(R.id.main_classswitch).performClick();
		ListView users = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.user_list);
		assertEquals(3, users.getCount());
		users.performItemClick(null, 1, 0);
		AppFlow.waitFor(() -> AppFlow.text(main).contains("李小红(学生)"), 10000, "the other pupil");
		// Switching must store the chosen pupil's id in preferences.
		assertEquals("4002", PrefsManager.getInstance().getString(main, "studentid"));

		// Taps two pupils in a row, so two requests are sent before either answers.
		main.findViewById(R.id.main_classswitch).performClick(); // two pupils tapped before the first answer
		ListView again = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.user_list);
		again.performItemClick(null, 0, 0);
		again.performItemClick(null, 1, 0);
		// waitFor needs a condition, so a three-second deadline keeps the looper running while
		// both answers arrive. Its tripled 10000 ms limit is never reached.
		long end = System.currentTimeMillis() + 3000;
		AppFlow.waitFor(() -> System.currentTimeMillis() > end, 10000, "both answers");
		// Once both answers have been handled, the switcher popup must be closed.
		assertTrue(!shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void newerVersionShowsTheDialogAndAFileNotSignedLikeTheAppIsRefused() throws Exception {
		// Marks external storage as mounted so the download has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = AppFlow.login("13800138000", "123456");
		// Advances the looper clock two seconds so work posted with a delay after login gets to
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The latest dialog must be showing and hold the tip content view, so a dialog of another
		// kind does not match.
		AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvTipContent) != null, 10000, "update dialog");
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", ((TextView) tip.findViewById(R.id.tvTipTitle)).getText().toString());
		assertEquals("班级相册支持点赞\n修复若干问题", ((TextView) tip.findViewById(R.id.tvTipContent)).getText().toString());
		tip.findViewById(R.id.dialog_save).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		File apk = new File(MyApplication.storageDir, "file/pv.apk");
		// Done means the progress reads 100% and the file is absent, that is, the downloaded file
		// was not kept.
		AppFlow.waitFor(() -> progress.findViewById(R.id.tvProgressPercent) != null
				&& "100%".equals(((TextView) progress.findViewById(R.id.tvProgressPercent)).getText().toString()) && !apk.exists(),
				10000, "download checked");
		assertFalse(apk.exists());
	}

	@Test
	public void pushMessageShowsNotificationAndTipAndOpensItsScreen() throws Exception {
		Activity main = AppFlow.login("13700137000", "111111");
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Connects its own client to the local broker on port 1883 with a unique client id, so
		// repeated runs do not collide on the id.
		MqttClient server = new MqttClient("tcp://127.0.0.1:1883", "push-test-" + System.nanoTime(), new MemoryPersistence());
		server.connect();
		try {
			byte[] msg = "{\"id\":\"7004\",\"type\":\"TZTG\",\"classId\":\"2001\",\"content\":\"明天带好美术用品\"}".getBytes(StandardCharsets.UTF_8);
			long[] sent = {0};
			AppFlow.waitFor(() -> {
				// Republishes at most once a second, with QoS 1 and no retain, until a
				// notification appears. This covers a first message sent before the app's
				// subscription is ready.
				if (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() - sent[0] > 1000) {
					try {
						server.publish("alias/p3003", msg, 1, false);
					} catch (Exception e) {
						throw new AssertionError(e);
					}
					sent[0] = System.currentTimeMillis();
				}
				return !shadowOf(nm).getAllNotifications().isEmpty();
			}, 20000, "notification");
		} finally {
			// Disconnects even after a timeout, so the broker connection does not outlive the
			// test.
			server.disconnect();
		}
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("明天带好美术用品", shadowOf(n).getContentText().toString());
		AppFlow.waitFor(() -> main.findViewById(R.id.item_count_tztg).getVisibility() == View.VISIBLE, 5000, "notice tip dot");
		// Reads the intents saved in the notification's PendingIntent. The last of them is the one
		// that opens the app.
		Intent[] opened = shadowOf(n.contentIntent).getSavedIntents();
		Intent last = opened[opened.length - 1];
		// Starting the main screen with that intent must route on to the notice detail with the
		// pushed id, and must hide the tip dot.
		Activity fromPush = Robolectric.buildActivity(MainActivity.class, last).setup().get();
		Intent[] started = new Intent[1];
		AppFlow.waitFor(() -> (started[0] = shadowOf(fromPush).getNextStartedActivity()) != null, 5000, "routing");
		Intent next = started[0];
		assertEquals(NoticeDetailActivity.class, classOf(next));
		assertEquals("7004", next.getStringExtra("noticeId"));
		assertEquals(View.GONE, fromPush.findViewById(R.id.item_count_tztg).getVisibility());
	}
}
