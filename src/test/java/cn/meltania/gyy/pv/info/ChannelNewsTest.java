/*
 * Tests the news screens: the parents' school channel reached from the main screen, education news
 * reached from the More screen, article pages, search and favourites. Each list screen opened is
 * added to lists, and stopBannerTimers cancels its banner timer after every test. Article pages
 * are checked by loading their URL through Screens and by checking server state through direct API
 * calls. refusedPullUpAsksAgain is shared by the search and favourites tests: it swaps the stored
 * token to force one refused pull-up and checks that the retry asks for the same page. Favourites
 * changed on the server are restored in a finally block.
 */
package cn.meltania.gyy.pv.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.control.more.MoreActivity;
import cn.meltania.gyy.pv.control.mystow.MyStowActivity;
import cn.meltania.gyy.pv.control.notice.CommonNoticeDetailActivity;
import cn.meltania.gyy.pv.control.notice.search.InfoSearchActivity;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Channel news (parents' school, education news), article pages, search and favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ChannelNewsTest {

	/** The lists opened: their banner timers, which only a tab change cancels, outlive the test and would post into the next one. */
	static final List<Activity> lists = new ArrayList<>();

	/**
	 * Runs after each test, while the activities in lists still hold their timers.
	 */
	@After
	public void stopBannerTimers() {
		// timer is a private field read through ReflectionHelpers, and cancelling it stops posts
		// into the next test.
		for (Activity a : lists) ReflectionHelpers.<Timer>getField(a, "timer").cancel();
		// Clearing the list keeps finished tests' activities from being cancelled a second time.
		lists.clear();
	}

	/**
	 * Logs in, opens the channel, records it for timer cleanup and waits for the tabs, banner
	 * titles and first list items.
	 */
	static Activity parentsSchool() throws Exception {
		Activity list = Screens.open(AppFlow.login("13800138000", "123456"), R.id.main_kcb);
		lists.add(list);
		Screens.waitText(list, "家长学堂", "家庭教育", "心理健康", "周末家庭活动建议", "让孩子学会整理书包", "如何培养孩子的阅读习惯");
		return list;
	}

	@Test
	public void parentsSchoolShowsTabsBannerAndPagedListAndOpensAnArticle() throws Exception {
		Activity list = parentsSchool();
		assertEquals("让孩子学会整理书包", ((TextView) list.findViewById(R.id.info_rcmd_vp_tv_title)).getText().toString());
		// The default tab's banner has two pages.
		assertEquals(2, ((ViewPager) list.findViewById(R.id.info_vp_recommend)).getAdapter().getCount());
		// Pulls the list until the toast reports that no more items are left.
		Screens.pull(list.findViewById(R.id.infolist_PullToRefreshScrollView), false);
		Screens.waitToast("已经到底了");
		Screens.tap(list, "心理健康");
		Screens.waitText(list, "孩子考试焦虑怎么办");
		// Switching tabs replaces the list, so the first tab's article is gone.
		assertFalse(AppFlow.text(list).contains("周末家庭活动建议"));
		Activity detail = Screens.openPage(list, () -> Screens.tap(list, "孩子考试焦虑怎么办"));
		assertTrue(detail instanceof CommonNoticeDetailActivity);
		// The URL is the failure message, so a wrong page shows where it went.
		assertTrue(Screens.url(detail), Screens.url(detail).endsWith("/information/viewPageNew.htm?id=8004"));
		// Fetches the page itself, because its body does not come from the activity's own views.
		assertTrue(Screens.get(Screens.url(detail)).contains("考试前多鼓励，少与别人比较"));
		assertTrue(AppFlow.text(detail).contains("家庭教育") || AppFlow.text(detail).contains("心理健康"));
	}

	@Test
	public void articleIsStarredAndUnstarredAndTakesAReview() throws Exception {
		Activity list = parentsSchool();
		Activity detail = Screens.openPage(list, () -> Screens.tap(list, "周末家庭活动建议"));
		ImageView star = detail.findViewById(R.id.infodetails_evaluate_iv_stow);
		// The star's tag is the drawable it shows, so the test first waits for the stored status
		// to load as not starred.
		AppFlow.waitFor(() -> Integer.valueOf(R.drawable.icon_infodetails_nostow).equals(star.getTag()), 10000, "status");
		star.performClick();
		AppFlow.waitFor(() -> Integer.valueOf(R.drawable.icon_infodetails_stowed).equals(star.getTag()), 10000, "starred");
		// The server's store status for article 8003 has to read "1" after starring.
		assertTrue(Screens.call(detail, "cms/getStoreStatus", "infoId=8003").contains("\"root\":\"1\""));
		star.performClick();
		AppFlow.waitFor(() -> Integer.valueOf(R.drawable.icon_infodetails_nostow).equals(star.getTag()), 10000, "unstarred");
		assertTrue(Screens.call(detail, "cms/getStoreStatus", "infoId=8003").contains("\"root\":\"0\""));

		detail.findViewById(R.id.infodetails_evaluate_tv_prompt).performClick();
		// Publishing with an empty box has to be refused with a toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.infodetails_iv_pblshEvaluate).performClick();
		Screens.waitToast("评论内容不能为空！");
		String review = "周末去了科技馆 " + System.nanoTime();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.infodetails_evaluate_et_emoj)).setText(review);
		ShadowDialog.getLatestDialog().findViewById(R.id.infodetails_iv_pblshEvaluate).performClick();
		Screens.waitToast("评论成功");
		// After a review is published, the page reloads with a #location anchor.
		AppFlow.waitFor(() -> Screens.url(detail).endsWith("#location"), 5000, "page reload");
		// The reloaded URL adds a t= parameter to the article URL.
		assertTrue(Screens.url(detail).contains("viewPageNew.htm?id=8003&t="));
		assertTrue(Screens.get(Screens.url(detail)).contains("李建国"));
		assertTrue(Screens.get(Screens.url(detail)).contains(review));
	}

	@Test
	public void educationNewsFromMoreSurvivesATabWithOneBanner() throws Exception {
		Activity more = Screens.open(AppFlow.login("13800138000", "123456"), R.id.main_more);
		assertTrue(more instanceof MoreActivity);
		Activity list = Screens.open(more, R.id.rlEduFirst);
		lists.add(list);
		Screens.waitText(list, "教育头条", "教育新闻", "政策解读", "我校获评阅读示范校", "市教育局发布假期安全提示");
		ViewPager banner = list.findViewById(R.id.info_vp_recommend);
		// Moving to the second banner page changes the title shown under the banner.
		banner.setCurrentItem(1);
		assertEquals("市教育局发布假期安全提示", ((TextView) list.findViewById(R.id.info_rcmd_vp_tv_title)).getText().toString());
		Screens.tap(list, "政策解读");
		Screens.waitText(list, "义务教育课后服务政策解读");
		// The policy tab has one banner, and it replaces the two from the news tab.
		assertEquals(1, banner.getAdapter().getCount());
		// the pager selects page 0 again when a reload leaves one banner: the dots must not look past it
		java.lang.reflect.Field f = ViewPager.class.getDeclaredField("mOnPageChangeListener");
		f.setAccessible(true);
		((ViewPager.OnPageChangeListener) f.get(banner)).onPageSelected(0);
		// After selecting page 0 with one banner, the title has to be that banner's title.
		assertEquals("义务教育课后服务政策解读", ((TextView) list.findViewById(R.id.info_rcmd_vp_tv_title)).getText().toString());
	}

	static Activity search() throws Exception {
		Activity list = parentsSchool();
		Activity search = Screens.open(list, list.findViewById(R.id.home));
		assertTrue(search instanceof InfoSearchActivity);
		// The hot words are asked from the server directly, 5 of them, to compare with the screen.
		org.json.JSONArray hot = new org.json.JSONObject(Screens.call(search, "cms/getHotWords", "size=5")).getJSONArray("root");
		// Waits until the screen shows exactly five hot-word views.
		AppFlow.waitFor(() -> ((ViewGroup) search.findViewById(R.id.hotword_container)).getChildCount() == 5, 10000, "hot words");
		for (int i = 0; i < 5; i++) assertTrue(AppFlow.text(search).contains(hot.getString(i)));
		return search;
	}

	static void find(Activity search, String keyword) {
		((EditText) search.findViewById(R.id.infoSearch_atv)).setText(keyword);
		search.findViewById(R.id.infoSearch_iv).performClick();
	}

	@Test
	public void searchShowsHotWordsFindsByChineseTitleAndOpensAResult() throws Exception {
		Activity search = search();
		find(search, "阅读");
		Screens.waitText(search, "我校获评阅读示范校", "如何培养孩子的阅读习惯");
		// Once results are shown, the hot-word area is hidden.
		assertEquals(View.GONE, search.findViewById(R.id.hotword_container).getVisibility());
		Activity detail = Screens.openPage(search, () -> Screens.tap(search, "我校获评阅读示范校"));
		assertTrue(Screens.url(detail).endsWith("/information/viewPageNew.htm?id=8006"));
		assertTrue(AppFlow.text(detail).contains("资讯详情"));
	}

	/** A pull-up that the server refuses (an expired login) leaves the next pull-up to ask for the same page. */
	static void refusedPullUpAsksAgain(Activity a, int list, String path, String page) throws Exception {
		// Only requests logged after this mark count, so earlier pulls do not add to the list.
		long mark = Screens.logMark();
		String token = PrefsManager.getInstance().getString(a, "token");
		// Writes an expired token straight into the app's preferences, so the next request is
		// refused.
		a.getSharedPreferences("meltania", 0).edit().putString("token", "expired").commit();
		Screens.pull(a.findViewById(list), false);
		Screens.waitToast("登录信息已过期，请重新登录");
		// The real token is put back before the second pull, so that pull can succeed.
		a.getSharedPreferences("meltania", 0).edit().putString("token", token).commit();
		Screens.pull(a.findViewById(list), false);
		AppFlow.waitFor(() -> Screens.pagesAsked(mark, path).size() == 2, 10000, "the second pull-up");
		// Both requests name the same page, so the refused pull did not move the page counter
		// forward.
		assertEquals(Arrays.asList(page, page), Screens.pagesAsked(mark, path));
	}

	@Test
	public void aNewSearchStartsAgainFromTheFirstPage() throws Exception {
		Activity search = search();
		find(search, "孩子");
		Screens.waitText(search, "让孩子学会整理书包", "孩子考试焦虑怎么办", "如何培养孩子的阅读习惯");
		Screens.pull(search.findViewById(R.id.infoSearchResult_list), false);
		// The search for the common word fits in the first pages, and a further pull ends at the
		// end-of-list toast.
		Screens.waitToast("已经到底了！");
		// Page "3" is the page that a further pull-up on this search asks for.
		refusedPullUpAsksAgain(search, R.id.infoSearchResult_list, "getInfoByTitel", "3");
		find(search, "安全");
		Screens.waitText(search, "市教育局发布假期安全提示");
		// A new search drops the results of the old one.
		assertFalse(AppFlow.text(search).contains("让孩子学会整理书包"));
		find(search, "没有这样的标题");
		// A title with no match ends in the no-results toast.
		Screens.waitToast("没有对应的资讯");
	}

	@Test
	public void expiredLoginOnSearchLeadsToLogin() throws Exception {
		Activity list = parentsSchool();
		// With the token expired, opening search is refused and the app has to go to login.
		list.getSharedPreferences("meltania", 0).edit().putString("token", "expired").commit();
		list.findViewById(R.id.home).performClick();
		Activity search = AppFlow.follow(list, 5000);
		assertTrue(AppFlow.follow(search, 10000) instanceof LoginActivity);
	}

	@Test
	public void favouritesListTheParentsArticlesAndFilterByKeyword() throws Exception {
		Activity main = AppFlow.login("13800138000", "123456");
		// Stars articles 8002 and 8007 on the server before the favourites screen opens.
		Screens.call(main, "cms/selfStore", "infoId=8002&status=1");
		Screens.call(main, "cms/selfStore", "infoId=8007&status=1");
		try {
			Activity hub = Screens.open(main, R.id.header);
			Activity stow = Screens.open(hub, R.id.vMyStow);
			assertTrue(stow instanceof MyStowActivity);
			Screens.waitText(stow, "让孩子学会整理书包", "义务教育课后服务政策解读");
			// Articles the parent did not star must not be listed.
			assertFalse(AppFlow.text(stow).contains("周末家庭活动建议"));
			View bar = stow.findViewById(R.id.mystow_ll_search);
			stow.findViewById(R.id.home).performClick();
			// The home button shows the search bar.
			assertEquals(View.VISIBLE, bar.getVisibility());
			((EditText) stow.findViewById(R.id.mystowSearch_atv)).setText("课后");
			stow.findViewById(R.id.mystowSearch_iv).performClick();
			// The bar hides again once the filter runs.
			AppFlow.waitFor(() -> stow.findViewById(R.id.mystow_ll_search).getVisibility() == View.GONE, 10000, "the filter");
			// Filtering on the keyword keeps only titles that contain it.
			assertFalse(Screens.waitText(stow, "义务教育课后服务政策解读").contains("让孩子学会整理书包"));
			Activity detail = Screens.openPage(stow, () -> Screens.tap(stow, "义务教育课后服务政策解读"));
			assertTrue(Screens.url(detail).endsWith("?id=8007"));
			// Page "2" is the page the favourites list asks for on its next pull-up.
			refusedPullUpAsksAgain(stow, R.id.mystow_stowlist, "getStore", "2");
		} finally {
			// Unstarring in finally leaves the server with no favourites from this test, even when
			// a check fails.
			Screens.call(main, "cms/selfStore", "infoId=8002&status=0");
			Screens.call(main, "cms/selfStore", "infoId=8007&status=0");
		}
	}
}
