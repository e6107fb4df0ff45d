/*
 * Drives the class-circle screen on Robolectric, reached through More, checking both the screen
 * text and the adapter's JSON items. Each test calls open() first, because operate(), reload() and
 * the assertions read the circle, pull and list fields it sets. Rows come from Pics.row, which
 * scrolls an item into view and returns its on-screen child. Posts are then reached by tapping
 * buttons, popups, the reply bar and picture grids.
 */
package cn.meltania.gyy.pv.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.image.BigImgShowActivity;
import cn.meltania.gyy.pv.control.more.PersonDynamicActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The class circle of class 2001 as parent 3001 sees it (seed: 11 posts, 9502 newest, then 9501 with two pictures). */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	/**
	 * Set by open(), which every test calls before touching them.
	 */
	Activity circle;
	PullToRefreshListView pull;
	ListView list;

	void open() throws Exception {
		circle = Pics.open(Pics.more(), R.id.rlClassCircle);
		pull = circle.findViewById(R.id.pull_refresh_list);
		// The inner ListView holds the adapter and the header row, while drags go to the
		// pull-to-refresh wrapper.
		list = pull.getRefreshableView();
		// Polling the item count lets the first page load off the test thread, failing after ten
		// seconds.
		AppFlow.waitFor(() -> Pics.items(list) == 10, 10000, "the first page");
		AppFlow.layout(circle);
	}

	/** Opens the like-and-comment popup of a post. */
	PopupWindow operate(int item) {
		// The shadow application records the newest popup, so the caller gets the one this click
		// just showed.
		Pics.row(circle, list, item).findViewById(R.id.comment_btn).performClick();
		return shadowOf(circle.getApplication()).getLatestPopupWindow();
	}

	void reload() throws Exception {
		// Selecting item 0 brings the list to its top, so the downward drags that follow refresh
		// instead of scrolling.
		Pics.row(circle, list, 0);
		Pics.pull(pull, 300); // the list scrolls up to its header row
		AppFlow.layout(circle);
		// The second drag, after the layout, is the one that starts the refresh.
		Pics.pull(pull, 300);
		// Done once the list is back to one page of ten, dropping the item that paging had added.
		AppFlow.waitFor(() -> Pics.items(list) == 10, 10000, "the reload");
	}

	@Test
	public void pagesOnPullUpAndStartsAgainOnPullDown() throws Exception {
		open();
		// The newer post's author comes before the older one's in the screen text, so the posts
		// are shown newest first.
		assertTrue(AppFlow.text(circle).indexOf("陈静家长") < AppFlow.text(circle).indexOf("王芳老师"));
		// Scrolling to the page's last item puts the list at its end, so the upward drag (dy < 0)
		// loads more.
		Pics.row(circle, list, 9);
		Pics.pull(pull, -300);
		// Page two adds a single item, 10 + 1 = 11.
		AppFlow.waitFor(() -> Pics.items(list) == 11, 10000, "page 2");
		Pics.row(circle, list, 10);
		assertTrue(AppFlow.text(circle).contains("体育课第9周"));
		reload();
	}

	@Test
	public void likeThenUnlikeIsStoredOnTheServer() throws Exception {
		open();
		// Each pass taps the same post's like button: the first adds this parent's like, the
		// second removes it, and like holds the state expected after that pass.
		for (boolean like : new boolean[] {true, false}) {
			View row = Pics.row(circle, list, 1);
			row.findViewById(R.id.comment_btn).performClick();
			shadowOf(circle.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.class_circle_zan).performClick();
			// The like list changes on screen right away, before the server's answer is awaited
			// below.
			assertEquals(like ? "陈静,李建国" : "陈静", ((TextView) row.findViewById(R.id.tv_like_list)).getText().toString());
			// getItem counts the header row, so adapter position 2 is list item 1, the row tapped
			// above.
			AppFlow.waitFor(() -> ((JSONObject) list.getAdapter().getItem(2)).optJSONArray("likes").toString().contains("李建国") == like, 10000, "the server's likes");
		}
	}

	@Test
	public void commentThenReplyToAnotherParent() throws Exception {
		open();
		// nanoTime makes the text unique, so comments left on the server by earlier runs cannot
		// satisfy the wait.
		String words = "评论" + System.nanoTime();
		View input = circle.findViewById(R.id.ll_reply_input);
		operate(1).getContentView().findViewById(R.id.class_circle_pinglun).performClick();
		AppFlow.waitFor(() -> input.isShown(), 1000, "the input");
		((EditText) circle.findViewById(R.id.et_reply_input)).setText(words);
		circle.findViewById(R.id.btn_reply_send).performClick();
		// The reply bar hides once sending is done, and the comment text must be on screen.
		AppFlow.waitFor(() -> !input.isShown() && AppFlow.text(circle).contains(words), 10000, "the comment");
		// The row is looked up again because the list may have rebuilt its rows after the comment.
		ListView comments = Pics.row(circle, list, 1).findViewById(R.id.nslvComments);
		// Tapping the post's first comment starts a reply addressed to that comment's author.
		comments.performItemClick(comments.getChildAt(0), 0, 0);
		AppFlow.waitFor(() -> input.isShown(), 1000, "the input");
		((EditText) circle.findViewById(R.id.et_reply_input)).setText("回" + words);
		circle.findViewById(R.id.btn_reply_send).performClick();
		AppFlow.waitFor(() -> !input.isShown() && AppFlow.text(circle).contains("李建国回复陈静：回" + words), 10000, "the reply");
	}

	@Test
	public void picturesOpenTheViewerAtTheTappedOneAndHeadsOpenThatPersonsPosts() throws Exception {
		open();
		AdapterView<?> grid = Pics.row(circle, list, 1).findViewById(R.id.img_grid);
		// Each thumbnail is 80 dp high, turned into pixels by the screen density; at density 1
		// that is 80 px.
		assertEquals((int) (80 * circle.getResources().getDisplayMetrics().density), grid.getChildAt(1).getHeight());
		// Position 1 is the second of the post's two pictures, so the viewer must show 2/2.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Activity viewer = AppFlow.follow(circle, 5000);
		assertTrue(viewer instanceof BigImgShowActivity);
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
		// Item 2's head picture opens that author's own posts.
		Pics.row(circle, list, 2).findViewById(R.id.head).performClick();
		Activity person = AppFlow.follow(circle, 5000);
		assertTrue(person instanceof PersonDynamicActivity);
		// Layout is redone on each poll because the person's list fills in after the screen opens.
		AppFlow.waitFor(() -> { AppFlow.layout(person); return AppFlow.text(person).contains("体育课第1周"); }, 10000, "张伟's posts");
		assertFalse(AppFlow.text(person).contains("植物园"));
		assertEquals(2, ((ViewGroup) person.findViewById(R.id.courses_LinearLayout_container)).getChildCount()); // a teacher's courses
	}
}
