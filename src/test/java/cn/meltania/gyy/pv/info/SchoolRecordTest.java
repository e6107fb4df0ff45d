/*
 * Checks four screens opened after login: attendance, performance, the timetable and competition.
 * tab clicks a tab strip child directly and does not idle, so several switches can be queued
 * before any reply arrives. The attendance test uses this to check that overlapping reloads do not
 * add rows twice. The performance test compares the totals shown on screen with the server's own
 * statistics answers, fetched through Screens.call.
 */
package cn.meltania.gyy.pv.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Attendance and performance from the main screen's tiles; timetable and competition from More's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class SchoolRecordTest {

	/** Taps the tab of a tab screen without letting replies in between. */
	static void tab(Activity a, int i) {
		((ViewGroup) a.findViewById(R.id.hsv_content)).getChildAt(i).performClick();
	}

	/**
	 * Reads the adapter directly, so callers must first make sure the list and its adapter exist,
	 * as the wait in the attendance test does.
	 */
	static int statRows(Activity a) {
		return ((ListView) a.findViewById(R.id.tongji_list)).getAdapter().getCount();
	}

	@Test
	public void attendanceShowsRecordsByMonthAndDayAndMonthlyStatistics() throws Exception {
		Activity kq = Screens.open(AppFlow.login("13800138000", "123456"), R.id.main_kqjl);
		LocalDate late = LocalDate.now().minusDays(1);
		// The month header is not zero-padded, but the day is.
		Screens.waitText(kq, String.format("%d年%d月", late.getYear(), late.getMonthValue()),
				String.format("%02d日", late.getDayOfMonth()), "08:12 迟到", "16:05 早退", "08:00 缺勤");
		Set<YearMonth> months = new HashSet<>();
		// Expected statistics rows are the distinct months among these days back. Example: on
		// April 20, the offsets fall in April (1, 4, 12) and March (35, 40), which gives 2 rows.
		for (int d : new int[] {1, 4, 12, 35, 40}) months.add(YearMonth.from(LocalDate.now().minusDays(d)));
		// statistics, records, statistics again before any reply: the reloads must not add rows twice
		tab(kq, 1);
		tab(kq, 0);
		tab(kq, 1);
		// The list and adapter are null-checked before statRows runs, because the tab may not have
		// built them yet.
		AppFlow.waitFor(() -> kq.findViewById(R.id.tongji_list) != null && ((ListView) kq.findViewById(R.id.tongji_list)).getAdapter() != null
				&& statRows(kq) > 0, 10000, "statistics");
		// The sleep and idle let any late replies land, so a duplicate would already be counted.
		Thread.sleep(1000);
		Screens.idle();
		assertEquals(months.size(), statRows(kq));
		assertTrue(AppFlow.text(kq).contains(String.format("%d年%d月", late.getYear(), late.getMonthValue())));
	}

	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void performanceShowsLatestAppraisalsByPagesAndStatisticsPerPeriod() throws Exception {
		Activity bx = Screens.open(AppFlow.login("13800138000", "123456"), R.id.main_zxbx);
		Screens.waitText(bx, "王芳", "语文老师", "上课积极发言，字写得工整。", "作业有两处粗心错误。", "英语朗读进步明显。", "课间追逃打闹。", "数学竞赛获三等奖。");
		// Pulling up loads the next page, which holds one more appraisal.
		Screens.pull(bx.findViewById(R.id.zuixin), false);
		Screens.waitText(bx, "午休时间大声喧哗。");
		tab(bx, 1);
		AppFlow.waitFor(() -> "3".equals(shown(bx, R.id.tv_biaoxian_good_count)), 10000, "the totals");
		// Percentages have two decimals of each count over the total of 6: 3/6 = 50.00%, 2/6 =
		// 33.33% and 1/6 = 16.67%.
		assertEquals("50.00%", shown(bx, R.id.tv_biaoxian_good_per));
		assertEquals("2", shown(bx, R.id.tv_biaoxian_mid_count));
		assertEquals("33.33%", shown(bx, R.id.tv_biaoxian_mid_per));
		assertEquals("1", shown(bx, R.id.tv_biaoxian_bad_count));
		assertEquals("16.67%", shown(bx, R.id.tv_biaoxian_bad_per));
		// Indexed by type minus 1, so type 1 is the month tab, type 2 the year tab and type 3 the
		// term tab.
		int[] tabs = {R.id.btnTabCurMonth, R.id.btnTabCurYear, R.id.btnTabCurTerm};
		for (int type = 1; type <= 3; type++) {
			JSONArray rows = new JSONObject(Screens.call(bx, "stu/studentAppraiseStatistics", "id=4001&type=" + type)).getJSONArray("root");
			String good = rows.length() == 0 ? "0" : rows.getJSONObject(0).getString("appraiseCount");
			// An empty answer means zero. Otherwise the good count is read from the first row and
			// the bad count from the third.
			String bad = rows.length() == 0 ? "0" : rows.getJSONObject(2).getString("appraiseCount");
			bx.findViewById(tabs[type - 1]).performClick();
			// Both counts must match, because the previous tab may share one of its values with
			// this one.
			AppFlow.waitFor(() -> good.equals(shown(bx, R.id.tv_biaoxian_good_count)) && bad.equals(shown(bx, R.id.tv_biaoxian_bad_count)),
					10000, "statistics of type " + type);
		}
	}

	@Test
	public void timetableAndCompetitionOpenFromMore() throws Exception {
		Activity more = Screens.open(AppFlow.login("13800138000", "123456"), R.id.main_more);
		Activity table = Screens.open(more, "课程表");
		String shown = Screens.waitText(table, "周一", "周五", "上午", "下午", "晚上", "英语");
		// the 08:00 lesson, Monday to Friday, then the 08:55 one
		assertTrue(shown, shown.contains("上午\n  语文\n  数学\n  语文\n  数学\n  语文\n  数学\n  语文\n  英语\n  语文\n  数学"));
		assertTrue(shown, shown.contains("晚上\n  语文\n  数学\n  英语\n  语文\n"));
		// Opens the competition row from the same More screen, which is still the activity the
		// taps start from.
		Activity c = Screens.open(more, "竞赛");
		Screens.waitText(c, "竞赛", "推荐");
		assertTrue(c.findViewById(R.id.asvpRcmd).isShown());
	}
}
