/*
 * Exercises the tabs of the bound watch's main screen: locate, chat, steps, reward task and
 * settings. main() logs in, opens More, binds the test watch and builds the screen directly; tab()
 * clicks a bottom-bar button and runs pending fragment transactions so the fragment now in
 * mCtner_fl is the chosen one. Checks read the screen text, the messages recorded by
 * CssHttpUtils.sentToWatch, the cloud's bonus stats and named fields got through field(). @After
 * unbinds everything, so each test binds again.
 */
package cn.meltania.gyy.pv.watch;

import static cn.meltania.gyy.pv.watch.Watches.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.watch.BindedWatchMainActivity_;
import cn.meltania.gyy.pv.control.watch.db.WatchSessionDb;

import com.zendatro.csslibrary.CssHttpUtils;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The bound watch's main screen: its tabs locate, chat, steps, reward task and settings. */
@RunWith(RobolectricTestRunner.class)
public class WatchMainTest {
	@After
	public void unbind() throws Exception {
		// Every test binds a watch, so every test is followed by this unbind.
		unbindAll(RuntimeEnvironment.getApplication());
	}

	static Activity main() throws Exception {
		Activity login = login();
		more();
		bind(login);
		// The bound screen is built directly rather than reached through More.
		return Robolectric.buildActivity(BindedWatchMainActivity_.class).setup().get();
	}

	static Fragment tab(Activity main, int button) {
		// Button 0 keeps the first tab shown, the locate one.
		if (button != 0) main.findViewById(button).performClick();
		((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mCtner_fl);
	}

	@Test
	public void locateTabShowsTheWatchAndSendsItCommands() throws Exception {
		Activity main = main();
		Fragment locate = tab(main, 0);
		// The marker and its info window only exist once the watch's location has loaded.
		AppFlow.waitFor(() -> field(locate, "marker") != null && field(field(locate, "marker"), "infoWindow") != null, 10000, "the marker");
		View info = (View) field(field(locate, "marker"), "infoWindow");
		assertEquals("重庆市九龙坡区杨家坪步行街", ((TextView) info.findViewById(R.id.tvLocateAddress)).getText().toString());
		assertEquals("64%", ((TextView) info.findViewById(R.id.tvBatteryPercent)).getText().toString());
		main.findViewById(R.id.btnLocation).performClick();
		main.findViewById(R.id.btnListen).performClick();
		main.findViewById(R.id.btnSos).performClick();
		AppFlow.waitFor(() -> CssHttpUtils.sentToWatch(WATCH).size() >= 3, 10000, "the commands");
		// Location, listen and SOS map to three commands in click order; waiting for at least
		// three lets the first three be compared.
		assertEquals(Arrays.asList("cmd:normal_loc", "cmd:record_loc", "cmd:urgent_loc"), CssHttpUtils.sentToWatch(WATCH).subList(0, 3));
	}

	@Test
	public void chatSendsTextUpToEighteenCharactersAndKeepsIt() throws Exception {
		Activity main = main();
		tab(main, R.id.mBtmBarSession_btn);
		// The count before sending makes get(before) this test's own message.
		int before = CssHttpUtils.sentToWatch(WATCH).size();
		EditText input = (EditText) main.findViewById(R.id.mSession_et);
		// Eighteen characters plus the closing question mark make 19, one over the limit, so a
		// toast refuses it.
		input.setText("今天放学后在学校门口等我一起回家好吗？");
		main.findViewById(R.id.mSessionSend_btn).performClick();
		assertEquals("发送内容不能超过18个汉字", ShadowToast.getTextOfLatestToast());
		// The same text without the question mark is exactly 18 characters and is sent.
		input.setText("今天放学后在学校门口等我一起回家好吗");
		main.findViewById(R.id.mSessionSend_btn).performClick();
		AppFlow.waitFor(() -> AppFlow.text(main).contains("今天放学后在学校门口等我一起回家好吗"), 10000, "the sent text");
		assertEquals("今天放学后在学校门口等我一起回家好吗", CssHttpUtils.sentToWatch(WATCH).get(before));
		// A successful send empties the input.
		assertEquals("", input.getText().toString());
		// the history comes back from the app's store
		Activity again = Robolectric.buildActivity(BindedWatchMainActivity_.class).setup().get();
		tab(again, R.id.mBtmBarSession_btn);
		laidOut(again);
		assertTrue(AppFlow.text(again).contains("今天放学后在学校门口等我一起回家好吗"));
		// The row count is taken before switching tabs, to compare with the rebuilt list.
		int rows = ((ListView) again.findViewById(R.id.mSession_nlv)).getAdapter().getCount();
		tab(again, R.id.mBtmBarCountStep_btn);
		tab(again, R.id.mBtmBarSession_btn); // back to the chat: a new list, with each message once
		ListView back = (ListView) again.findViewById(R.id.mSession_nlv);
		AppFlow.waitFor(() -> back.getAdapter() != null && back.getAdapter().getCount() > 0, 10000, "the chat again");
		laidOut(again);
		// The same count after leaving and returning shows no message was added twice.
		assertEquals(rows, back.getAdapter().getCount());
	}

	@Test
	public void chatFetchesTheWatchsRecordingStoresAndPlaysIt() throws Exception {
		Activity login = login();
		more();
		// The seed's first watch is bound with its own safe code instead of the default.
		bind(login, ALL[0], "123456"); // the seed's watch that recorded r1002 yesterday at 17:20:05
		Activity main = Robolectric.buildActivity(BindedWatchMainActivity_.class).setup().get();
		Fragment session = tab(main, R.id.mBtmBarSession_btn);
		// The clip is saved in the watch folder as the watch id plus _r1002.amr.
		String path = MyApplication.getWatchDir() + ALL[0] + "_r1002.amr";
		File clip = new File(path);
		// Done only when the file has bytes and the session store knows the message.
		AppFlow.waitFor(() -> clip.length() > 0 && WatchSessionDb.getInstance(main).hasC2pMessage(ALL[0] + "_r1002"), 10000, "the recording");
		laidOut(main);
		// The row shows the recording's time, a line break and its length of 4 seconds.
		assertTrue(AppFlow.text(main).contains("17:20:05\n  4''"));
		// ShadowMediaPlayer needs media info for this path before it can play; 4000 ms matches the
		// 4'' shown.
		ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
		ListView rows = (ListView) main.findViewById(R.id.mSession_nlv);
		rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.flVoice).performClick(); // after today's, when there is one
		// The adapter's player field must report that it is playing.
		AppFlow.waitFor(() -> ((MediaPlayer) field(field(session, "adapter"), "player")).isPlaying(), 10000, "the playing clip");
	}

	@Test
	public void stepsAreSharedAsAScreenshotToTheClassCircle() throws Exception {
		Activity main = main();
		// A laid-out window is needed for the screenshot that gets shared.
		AppFlow.waitFor(() -> main.getWindow().getDecorView().getWidth() > 0, 10000, "the first frame");
		// shared before the month's chart comes: Robolectric's legacy canvas fails on its dots left of the screen
		tab(main, R.id.mBtmBarCountStep_btn);
		// On the steps tab, home opens the share dialog.
		main.findViewById(R.id.home).performClick();
		dialog().findViewById(R.id.share_dlg_btn).performClick();
		AppFlow.waitFor(() -> "分享成功,请到班级圈查看.".equals(ShadowToast.getTextOfLatestToast()), 10000, "the share");
		// Page one with one item gives the newest post of class 2001, which must be the shared
		// one.
		JSONObject shared = new JSONObject(post(main, "http://admin.homeschool.example/ws/json/circle/allGradeLoopList", "classId=2001&pageNo=1&pageSize=1"))
				.getJSONArray("root").getJSONObject(0);
		// The post is deleted before the assertions, so a failed check still leaves no post on the
		// server.
		post(main, "http://admin.homeschool.example/ws/json/circle/gradeLoopDel", "topicId=" + shared.getString("uiid"));
		assertTrue(shared.getString("topic").startsWith("宝贝戴上儿童安全智能手表"));
		// The share carries one picture, the screenshot.
		assertEquals(1, shared.getJSONArray("contentPic").length());
	}

	@Test
	public void stepsCountUpAndARewardTaskIsSetAndEarned() throws Exception {
		Activity main = main();
		tab(main, R.id.mBtmBarCountStep_btn);
		// 2310 steps is the seed's count for today.
		AppFlow.waitFor(() -> AppFlow.text(main).contains("2310步"), 10000, "today's steps");
		ViewGroup chart = main.findViewById(R.id.chartContainer);
		// Layout runs on each poll until the month's chart child is 480 px wide.
		AppFlow.waitFor(() -> { laidOut(main); return chart.getChildCount() > 0 && chart.getChildAt(0).getWidth() == 480; }, 10000, "the month's chart");

		Fragment task = tab(main, R.id.mBtmBarTask_btn);
		AppFlow.waitFor(() -> AppFlow.text(main).contains("还没有进行中的奖励任务"), 10000, "no task yet");
		main.findViewById(R.id.mSetTask_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.settask_dlg_et)).setText("周末去动物园");
		// The add button raises the star count, which is read back from the dialog so the checks
		// match whatever it shows.
		d.findViewById(R.id.settask_dlg_add_btn).performClick();
		String stars = ((TextView) d.findViewById(R.id.settask_dlg_starnum_tv)).getText().toString();
		d.findViewById(R.id.settask_dlg_do_btn).performClick();
		// The cloud's "top" must equal the stars chosen in the dialog.
		AppFlow.waitFor(() -> String.valueOf(cloud(main, MOBILE).getBonusStat(WATCH).getResp()).contains("\"top\":\"" + stars + "\""), 10000, "the target");
		assertTrue(AppFlow.text(main).contains("周末去动物园"));
		assertTrue(AppFlow.text(main).contains("达到" + stars + "颗星，将奖励孩子"));
		main.findViewById(R.id.mAddOne_iv).performClick();
		// Both the cloud's "cur" and the fragment's curStar must reach 1.
		AppFlow.waitFor(() -> String.valueOf(cloud(main, MOBILE).getBonusStat(WATCH).getResp()).contains("\"cur\":\"1\"") && field(task, "curStar").equals(1), 10000, "a star");
		tab(main, R.id.mBtmBarCountStep_btn);
		tab(main, R.id.mBtmBarTask_btn); // the task's tab again: its star count shown anew
		// A one-digit star count fills digitContainer with a single child.
		AppFlow.waitFor(() -> ((ViewGroup) main.findViewById(R.id.digitContainer)).getChildCount() == 1, 10000, "the star count again");
		main.findViewById(R.id.mAddOne_iv).performClick(); // the last star ends the task with a tip
		AppFlow.waitFor(() -> dialog() != null && dialog().findViewById(R.id.tvTipContent) != null, 10000, "the tip");
		// The tip's text says the task is complete; dialog_save closes it.
		assertEquals("任务已完成", ((TextView) dialog().findViewById(R.id.tvTipContent)).getText().toString());
		dialog().findViewById(R.id.dialog_save).performClick();
		assertEquals(null, dialog());

		main.findViewById(R.id.mSetTask_btn).performClick(); // a new task, one star more: its first star does not end it
		Dialog next = ShadowDialog.getLatestDialog();
		((EditText) next.findViewById(R.id.settask_dlg_et)).setText("去游乐园");
		next.findViewById(R.id.settask_dlg_add_btn).performClick();
		next.findViewById(R.id.settask_dlg_do_btn).performClick();
		// The new target is stored with "cur" reset to 0 and no dialog left.
		AppFlow.waitFor(() -> dialog() == null && String.valueOf(cloud(main, MOBILE).getBonusStat(WATCH).getResp()).contains("\"cur\":\"0\""), 10000, "the new target");
		main.findViewById(R.id.mAddOne_iv).performClick();
		// One star, the new task's first, leaves curStar at 1 and shows no tip.
		AppFlow.waitFor(() -> field(task, "curStar").equals(1) && dialog() == null, 10000, "its first star, and no tip");

		cloud(main, MOBILE).unbindDevice(WATCH); // the cloud now refuses a target: the spinner still goes
		main.findViewById(R.id.mSetTask_btn).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		((EditText) again.findViewById(R.id.settask_dlg_et)).setText("周末去动物园");
		again.findViewById(R.id.settask_dlg_do_btn).performClick();
		// Even when the cloud refuses, the progress dialog must close.
		AppFlow.waitFor(() -> dialog() == null, 10000, "the spinner gone");
	}

	@Test
	public void settingsRowsOpenTheirScreens() throws Exception {
		Activity main = main();
		tab(main, R.id.mBtmBarOther_btn);
		ListView rows = (ListView) main.findViewById(R.id.mSet_lv);
		// The expected screens in the order of the settings rows; each is matched by the end of
		// the started class name.
		String[] screens = { "BindFacilityActivity_", "OfflineMapActivity_", "SafeAreaActivity_", "ServicePayActivity_", "BuyWatchActivity_", "TradeRcdActivity_" };
		for (int i = 0; i < screens.length; i++) {
			// getChildAt(i) works because all six rows are on screen; each click's intent is taken
			// off the queue by the check below.
			rows.performItemClick(rows.getChildAt(i), i, i);
			assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("." + screens[i]));
		}
	}
}
