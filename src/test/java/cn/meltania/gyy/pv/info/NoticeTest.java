/*
 * Checks the notice list opened after login. Unread notices have a blue type label and read ones a
 * gray label, a class notice opens a web page and sends a read receipt, a school notice sends
 * none, and pull-to-refresh keeps the list intact even after a refused page request. Server-log
 * checks take a mark (the log's size) before the action and read only what was appended after it.
 */
package cn.meltania.gyy.pv.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.notice.NoticeDetailActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Notices from the main screen's tile: list, read marks, detail page and its read receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class NoticeTest {

	/**
	 * Logs in, opens the notice tile and waits for four known titles, so the list is loaded.
	 */
	static Activity notices() throws Exception {
		Activity list = Screens.open(AppFlow.login("13800138000", "123456"), R.id.main_tztg);
		Screens.waitText(list, "明天带好美术用品", "周末安全提示", "本周五召开家长会", "关于开展春季运动会的通知");
		return list;
	}

	/** The colour of the type label in the row the list binds for the title. */
	static int labelColour(Activity list, String title) {
		// Each row is built fresh with getView and a null convertView, so the colour reflects the
		// adapter's current data and not a recycled on-screen row. Rows without a title view are
		// skipped, and a missing title fails the test.
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.haved_notice_list)).getRefreshableView();
		for (int i = 0; i < lv.getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			TextView t = row.findViewById(R.id.notice_title);
			if (t != null && t.getText().toString().equals(title)) return ((TextView) row.findViewById(R.id.notice_img_dis)).getCurrentTextColor();
		}
		throw new AssertionError(title);
	}

	@Test
	public void classNoticeOpensItsPageSendsReceiptAndIsMarkedRead() throws Exception {
		Activity list = notices();
		int unread = list.getColor(R.color.main_blue), read = list.getColor(R.color.gray_commonReadedTitle);
		assertEquals(unread, labelColour(list, "本周五召开家长会"));
		long mark = Screens.logMark();
		// openPage builds the WebView screen and reports the page finished, because Robolectric
		// loads no page itself.
		Activity detail = Screens.openPage(list, () -> Screens.tap(list, "本周五召开家长会"));
		assertTrue(detail instanceof NoticeDetailActivity);
		String url = Screens.url(detail);
		assertTrue(url, url.endsWith("/shoNotice/viewPageNew.htm?noticesId=7002"));
		// The page body is fetched over HTTP, since Robolectric does not render it.
		assertTrue(Screens.get(url).contains("本周五下午四点在三年级(2)班教室召开家长会"));
		AppFlow.waitFor(() -> {
			try {
				// Looks for a logged noticeStatic call carrying noticeId=7002 that got a 200
				// answer. The checked exception is rethrown as an assertion so that the lambda
				// compiles.
				return Screens.logSince(mark).matches("(?s).*stu/noticeStatic \\{[^}]*noticeId=7002[^}]*\\} -> 200.*");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 5000, "the read receipt");
		// Once the receipt is sent, the label turns gray, and another notice stays blue.
		assertEquals(read, labelColour(list, "本周五召开家长会"));
		assertEquals(unread, labelColour(list, "明天带好美术用品"));
	}

	@Test
	public void schoolNoticeSendsNoReceipt() throws Exception {
		Activity list = notices();
		long mark = Screens.logMark();
		Activity detail = Screens.openPage(list, () -> Screens.tap(list, "周末安全提示"));
		assertTrue(Screens.url(detail).endsWith("noticesId=7003"));
		// Allows time for a receipt to reach the log before the test checks that there is none.
		Thread.sleep(1000);
		AppFlow.waitFor(() -> true, 100, "");
		assertFalse(Screens.logSince(mark).contains("noticeStatic"));
	}

	@Test
	public void pullDownWithNothingNewAndPullUpAtTheEndKeepTheList() throws Exception {
		Activity list = notices();
		View ptr = list.findViewById(R.id.haved_notice_list);
		Screens.pull(ptr, true);
		Screens.waitToast(list.getString(R.string.tip_data_new));
		Screens.pull(ptr, false);
		Screens.waitToast(list.getString(R.string.tip_data_nomore));
		// Each type label is counted twice, so neither pull added or dropped rows.
		assertEquals(2, Screens.views(ptr, "班级通知").size());
		assertEquals(2, Screens.views(ptr, "学校通知").size());
		long mark = Screens.logMark(); // a pull-up whose answer is refused asks for the same page next time
		String token = ReflectionHelpers.getField(list, "token");
		ReflectionHelpers.setField(list, "token", "expired");
		Screens.pull(ptr, false);
		Screens.waitToast(list.getString(R.string.tip_data_error));
		ReflectionHelpers.setField(list, "token", token);
		Screens.pull(ptr, false);
		// Waits for two studentNotices requests after the mark. Both asking for page 3 shows that
		// the refused request did not advance the page counter.
		AppFlow.waitFor(() -> Screens.pagesAsked(mark, "studentNotices").size() == 2, 10000, "the second pull-up");
		assertEquals(Arrays.asList("3", "3"), Screens.pagesAsked(mark, "studentNotices"));
	}
}
