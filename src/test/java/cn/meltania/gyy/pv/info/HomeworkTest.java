/*
 * Drives the homework screen under Robolectric after a login: it opens the screen from the main
 * tile, checks the listed subjects, and follows a picture to the image viewer, a comment count to
 * the message screen and the calendar popup to a past day. The three tests share the helpers.
 * viewer takes the next started intent off the shadow's queue, so it must run right after the
 * click that starts the viewer. The calendar test depends on today's date.
 */
package cn.meltania.gyy.pv.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.ImageListBean;
import cn.meltania.gyy.pv.control.homework.LeaveMsgDetailsActivity_;
import cn.meltania.gyy.pv.control.image.BigImgShowActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Homework from the main screen's tile: today's and a picked day's, pictures, and the comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class HomeworkTest {

	/**
	 * Logs in, taps the homework tile and waits for both subjects and their texts, so callers
	 * start from a loaded list.
	 */
	static Activity homework() throws Exception {
		Activity hw = Screens.open(AppFlow.login("13800138000", "123456"), R.id.main_jtzy);
		Screens.waitText(hw, "语文", "背诵课文《春晓》，抄写生字两遍。", "数学", "完成练习册第12页。");
		return hw;
	}

	/** The picture viewer's intent: the paths it shows and the one it opens on. */
	static String viewer(Activity from) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// viewer can be read once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(BigImgShowActivity.class.getName(), i.getComponent().getClassName());
		StringBuilder s = new StringBuilder();
		// Each image entry is a map, and its "path" values are joined with a space after each one.
		// For one picture at index 0 of 1, the result reads "<path> at 0/1".
		for (Object m : ((ImageListBean) i.getSerializableExtra("bigList")).getImageList()) s.append(((Map<?, ?>) m).get("path")).append(' ');
		// The -1 defaults make a missing extra show up in the compared string.
		return s + "at " + i.getIntExtra("picPosition", -1) + "/" + i.getIntExtra("indexPosition", -1);
	}

	static Activity comments(Activity from, String content) throws Exception {
		// Climbs from the comment's text view through its parents until a view holds the
		// comment-count view, which is taken as the row, and then opens what tapping that count
		// starts.
		View row = Screens.view(from, content);
		while (row.findViewById(R.id.tvCommentSum) == null) row = (View) row.getParent();
		return Screens.open(from, row.findViewById(R.id.tvCommentSum));
	}

	/**
	 * There is no idle here, so callers wait with waitText or waitToast. An empty text is how the
	 * empty-reply toast is reached.
	 */
	static void send(Activity msgs, String text) {
		((EditText) msgs.findViewById(R.id.emjetLeaveMsg)).setText(text);
		msgs.findViewById(R.id.btnSendMsg).performClick();
	}

	@Test
	public void todaysHomeworkOpensItsPictureAndTakesAComment() throws Exception {
		Activity hw = homework();
		// Climbs to the row that owns a picture view, the same way comments finds its row.
		View row = Screens.view(hw, "背诵课文");
		while (row.findViewById(R.id.ivWorkImg) == null) row = (View) row.getParent();
		row.findViewById(R.id.ivWorkImg).performClick();
		// Today's entry has one picture, so the viewer opens on index 0 of a one-item list.
		assertEquals("http://admin.campus.example/img/hw_6001_1.jpg at 0/1", viewer(hw));
		Activity msgs = comments(hw, "完成练习册第12页。");
		// nanoTime makes the text unique, so waitText cannot match a comment left on the server by
		// an earlier run.
		String text = "第12页第3题怎么做 " + System.nanoTime();
		send(msgs, text);
		Screens.waitText(msgs, text, "李建国");
	}

	/** The calendar's cell of the day, laid out 700 px square, as CalendarView draws it. */
	static void tapDay(View calendar, LocalDate shown, LocalDate day) {
		// The grid starts on the Sunday on or before the 1st. getValue gives 1 for Monday through
		// 7 for Sunday, so % 7 is the number of days back to that Sunday.
		LocalDate first = shown.withDayOfMonth(1);
		// i is the day's cell index from the grid start. Example: a month starting on a Wednesday
		// goes back 3 days, so the 10th gets index 3 + 9 = 12.
		int i = (int) ChronoUnit.DAYS.between(first.minusDays(first.getDayOfWeek().getValue() % 7), day);
		// The popup view has not been laid out, so the test measures and lays it out at 700 px
		// before any touch can land on a cell.
		calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		calendar.layout(0, 0, 700, 700);
		// Columns are 100 px wide, and rows start 91 px down and are 101.5 px tall. Index 12 is
		// column 5, row 1, so x = 550 and y = 91 + 101.5 + 50 = 242.5.
		float x = (i % 7) * 100 + 50, y = 91 + (i / 7) * 101.5f + 50;
		long t = SystemClock.uptimeMillis();
		// A down followed by an up at the same point 50 ms later makes a tap.
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Screens.idle();
	}

	@Test
	public void calendarOpensOnThisMonthRefusesTomorrowAndShowsAPastDay() throws Exception {
		Activity hw = homework();
		hw.findViewById(R.id.home).performClick();
		// The calendar is shown in a popup window, so it is found through the application's shadow
		// and not through the activity.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
		// The header shows the year and the zero-padded month.
		assertEquals(String.format("%d年%02d月", today.getYear(), today.getMonthValue()),
				((TextView) pop.findViewById(R.id.calendarCenter)).getText().toString());
		View calendar = pop.findViewById(R.id.mPpw_cv);
		tapDay(calendar, today, today.plusDays(1));
		Screens.waitToast("请选择正确的日期");
		LocalDate shown = today;
		// Yesterday's day number is larger than today's only on the 1st. The popup then moves back
		// a month, and the cell is computed from yesterday's month.
		if (yesterday.getDayOfMonth() > today.getDayOfMonth()) {
			pop.findViewById(R.id.calendarLeft).performClick();
			shown = yesterday;
		}
		tapDay(calendar, shown, yesterday);
		Screens.waitText(hw, "听读第三单元录音三遍。");
		AdapterView<?> grid = hw.findViewById(R.id.nsgvMutipleImg);
		// Clicks the second picture of the day's grid, so the viewer should open both pictures at
		// index 1 of 2.
		grid.performItemClick(null, 1, 1);
		assertEquals("http://admin.campus.example/img/hw_6003_1.jpg http://admin.campus.example/img/hw_6003_2.jpg at 1/2", viewer(hw));
	}

	@Test
	public void commentsPageAndRepliesGoToOthersOnly() throws Exception {
		AppFlow.login("13800138000", "123456");
		// The message screen is built directly with a workId extra. The login above must run first
		// so that a token is stored.
		Activity msgs = Robolectric.buildActivity(LeaveMsgDetailsActivity_.class,
				new Intent(RuntimeEnvironment.getApplication(), LeaveMsgDetailsActivity_.class).putExtra("workId", "6003")).setup().get();
		Screens.waitText(msgs, "陈静", "录音在哪里下载？", "刘洋回复陈静", "在班级群相册里。");
		// Pulling up at the end of the list should give the end-of-list toast and no new rows.
		Screens.pull(msgs.findViewById(R.id.rlvLeaveMsgList), false);
		Screens.waitToast("已经到底了！");
		send(msgs, "");
		Screens.waitToast("回复内容不能为空哦！");
		replyTo(msgs, "录音在哪里下载？");
		EditText input = msgs.findViewById(R.id.emjetLeaveMsg);
		// Choosing another person's comment turns the input hint into a reply prompt naming that
		// person.
		assertEquals("回复陈静", input.getHint().toString());
		String text = "谢谢老师 " + System.nanoTime();
		send(msgs, text);
		Screens.waitText(msgs, text, "李建国回复陈静");
		// Replying to your own new comment is refused, and the hint goes back to the default
		// prompt.
		replyTo(msgs, text);
		Screens.waitToast("请勿回复自己");
		assertEquals("有作业问题要请教讨论,在此留言吧...", input.getHint().toString());
	}

	/**
	 * Climbs to the row that owns a reply icon and taps it. idle lets the hint change take effect
	 * before the caller reads it.
	 */
	static void replyTo(Activity msgs, String content) {
		View row = Screens.view(msgs, content);
		while (row.findViewById(R.id.ivComment) == null) row = (View) row.getParent();
		row.findViewById(R.id.ivComment).performClick();
		Screens.idle();
	}
}
