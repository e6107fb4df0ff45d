/*
 * Checks the settings screens against HTTP services. The tests cover the system-message list and
 * its detail page, paging by pull-up, the service protocol page, cache clean-up and a push switch
 * that must survive a round trip to the server. page stands in for the WebView load: it checks the
 * spinner, calls onPageFinished by hand, and fetches the loaded URL directly to read the page
 * text. pushSwitch opens a fresh push-settings screen on each call, so reading it again shows what
 * the server stored.
 */
package cn.meltania.gyy.pv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.setting.ServiceProtocolActivity;
import cn.meltania.gyy.pv.control.setting.SysMsgDetailActivity;
import cn.meltania.gyy.pv.info.Screens;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: system messages, service protocol, clear cache and push settings (stand-in servers from stubs/start). */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * Reads the whole body at url as UTF-8 with a plain GET.
	 */
	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The web page a screen shows: the URL its WebView loads, its text from the server; the spinner stops when it is loaded. */
	static String page(Activity a) throws Exception {
		// The WebView loads nothing here, so the test records the URL it was asked to load and
		// finishes the page itself. The spinner must be visible before the finish call and gone
		// after it.
		WebView web = a.findViewById(R.id.notice_detail_content);
		String url = shadowOf(web).getLastLoadedUrl();
		View spinner = a.findViewById(R.id.ivAcbProgress);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, spinner.getVisibility());
		return fetch(url);
	}

	@Test
	public void systemMessagesOpenTheirPageAndServiceProtocolShows() throws Exception {
		// A fixed seeded account whose system messages include the maintenance notice and the
		// welcome message.
		Activity setting = HubTest.open(AppFlow.login("13700137000", "111111"), R.id.main_setting);
		Activity list = HubTest.open(setting, R.id.vSystemMsg);
		AppFlow.waitFor(() -> HubTest.laidOut(list).contains("系统维护通知"), 10000, "system messages");
		String text = AppFlow.text(list);
		// The maintenance notice must be listed above the welcome message.
		assertTrue(text.indexOf("系统维护通知") < text.indexOf("欢迎使用家长通"));
		// The pull-to-refresh view wraps the real ListView, and the row clicks go to that inner
		// list.
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.sysMsglist)).getRefreshableView();
		View row = null;
		// Takes the first child that carries a tag as a message row. If no child has one, row
		// stays null and the click below fails.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (rows.getChildAt(i).getTag() != null) { row = rows.getChildAt(i); break; }
		rows.performItemClick(row, rows.getPositionForView(row), 0);
		Activity detail = AppFlow.follow(list, 5000);
		assertTrue(detail instanceof SysMsgDetailActivity);
		assertTrue(page(detail).contains("本周日凌晨系统维护两小时。"));
		Activity protocol = HubTest.open(setting, R.id.vServeProtocol);
		assertTrue(protocol instanceof ServiceProtocolActivity);
		assertTrue(page(protocol).contains("家长通服务协议"));
		// a finger drags the list's end up: the next page (seed: 15 messages) comes under the first
		rows.setSelection(rows.getCount() - 2);
		AppFlow.layout(list);
		int first = rows.getCount();
		Screens.pull(list.findViewById(R.id.sysMsglist), false);
		// The seed holds 15 messages, so a first page of 10 plus the next page gives first + 5.
		AppFlow.waitFor(() -> rows.getCount() == first + 5, 10000, "page 2");
	}

	/** Opens push settings and returns the switch of the given row once the server's settings are shown. */
	static ImageView pushSwitch(Activity setting, int row) throws Exception {
		// The adapter is set only after the server's settings arrive. getView builds a fresh row
		// for the given position.
		Activity push = HubTest.open(setting, R.id.vPushSet);
		ListView list = push.findViewById(R.id.nslvPushList);
		AppFlow.waitFor(() -> list.getAdapter() != null, 10000, "push settings");
		return list.getAdapter().getView(row, null, list).findViewById(R.id.ivSettingSwitch);
	}

	static boolean on(ImageView v) {
		// Compares the resource the switch image was created from with switch_on.
		return shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.switch_on;
	}

	@Test
	public void clearCacheAndPushSettingsAreSaved() throws Exception {
		// A fresh parent keeps the changed push switch from affecting other tests.
		Activity setting = HubTest.open(AppFlow.login(ProfileTest.freshParent(), "abc123"), R.id.main_setting);
		File junk = new File(MyApplication.storageDir, "file/junk.bin");
		junk.getParentFile().mkdirs();
		// 30000 zero bytes in the storage's file folder: about 0.03 MB with two decimals.
		Files.write(junk.toPath(), new byte[30000]);
		setting.findViewById(R.id.vCleanCache).performClick();
		// Clears earlier toasts, so that the wait below sees only the clean-up toast.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear).performClick();
		AppFlow.waitFor(() -> AccountTest.toast() != null, 5000, "clean-up toast");
		String told = AccountTest.toast();
		// The number sits between the 4-character prefix and the 3-character suffix, so
		// "共清理了0.03M文件" yields 0.03.
		assertTrue(told, told.matches("共清理了\\d+\\.\\d\\dM文件") && Double.parseDouble(told.substring(4, told.length() - 3)) >= 0.03);
		assertFalse(junk.exists());

		ImageView notices = pushSwitch(setting, 5);
		assertTrue(on(notices));
		notices.performClick();
		assertFalse(on(notices));
		// Closes the push screen through its return button before reading the switch back.
		leave(notices);
		AppFlow.waitFor(() -> {
			try {
				// Each poll opens push settings anew, so the value comes from the server and not
				// from the old row.
				return !on(pushSwitch(setting, 5)); // read back from the server
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 10000, "saved switch");
	}

	/**
	 * A view's context is the activity that holds it, so the return button is looked up there.
	 */
	static void leave(View inScreen) {
		((Activity) inScreen.getContext()).findViewById(R.id.return_button).performClick();
	}
}
