/*
 * Drives the watch's location screens under Robolectric as the parent that Watches logs in: the
 * history of a chosen day, the safe-area list with its limit of five, and the offline city maps.
 * Each test logs in, opens More so the app signs in to the watch cloud, binds a watch where the
 * screen needs one, then builds each screen directly and polls with AppFlow.waitFor for its
 * asynchronous replies. Bindings and areas live on the watch cloud and the school server, so the
 * @After step unlinks every watch in Watches.ALL and lets frames run again. Fields that no view
 * shows, such as the calendar listener or the map's markers, are read by reflection through field.
 */
package cn.meltania.gyy.pv.watch;

import static cn.meltania.gyy.pv.watch.Watches.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.watch.BindFacilityActivity_;
import cn.meltania.gyy.pv.control.watch.LocateHisActivity_;
import cn.meltania.gyy.pv.control.watch.OfflineMapActivity_;
import cn.meltania.gyy.pv.control.watch.SafeAreaActivity_;
import cn.meltania.gyy.pv.control.watch.SetOrModSafeAreaActivity_;
import cn.meltania.gyy.pv.info.Screens;
import cn.meltania.gyy.pv.util.PopupHelper;
import cn.meltania.gyy.pv.view.myview.CalendarItemClickListener;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Where the watch was, by day, its safe areas, and the maps kept offline. */
@RunWith(RobolectricTestRunner.class)
public class WatchPlacesTest {
	/**
	 * In this file only the history test binds this id, with its own safe code; it is the first
	 * entry of Watches.ALL, so unbindAll unlinks it too.
	 */
	static final String WATCH1 = "865372020011111";

	@After
	public void unbind() throws Exception {
		// Runs after failed tests as well, so the next test's login starts with none of these
		// watches bound.
		unbindAll(RuntimeEnvironment.getApplication());
	}

	@Test
	public void historyOfAChosenDayShowsItsPointsAndPlaysAClip() throws Exception {
		Activity login = login();
		// More must finish its watch-cloud check before bind, which then sets MoreActivity's
		// static watch id and bound flag itself.
		more();
		bind(login, WATCH1, "123456");
		Activity history = Robolectric.buildActivity(LocateHisActivity_.class).setup().get();
		history.findViewById(R.id.title_text).performClick();
		// the calendar hands on the day tapped: yesterday
		PopupWindow popup = (PopupWindow) field(new PopupHelper(), "popupWindow");
		// Yesterday in the default time zone; on the first of a month Calendar.add rolls back into
		// the month before, so 1 March gives the last day of February.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		Date d = day.getTime();
		((CalendarItemClickListener) field(popup.getContentView().findViewById(R.id.mPpw_cv), "listener")).onDateSelected(d, d, d);
		// The map inside mapView keeps its drawn markers in a list; the wait below passes once the
		// reply for yesterday has put two there.
		Object map = field(field(history, "mapView"), "map");
		AppFlow.waitFor(() -> ((List<?>) field(map, "markers")).size() == 2, 10000, "yesterday's two points");
		// the latest point's window: a recorded clip, played from the watch's files
		View window = (View) field(((List<?>) field(map, "markers")).get(0), "infoWindow");
		assertEquals("重庆市渝中区解放碑步行街", ((TextView) window.findViewById(R.id.tvLocateAddress)).getText().toString());
		window.findViewById(R.id.imageView1).performClick();
		// Tapping the window's image fetches the clip into the watch directory; the wait passes as
		// soon as any file name there contains r1002.
		AppFlow.waitFor(() -> new File(MyApplication.getWatchDir()).list((dir, n) -> n.contains("r1002")).length > 0, 10000, "the clip");
		// the list shows the same day
		history.findViewById(R.id.home).performClick();
		// Frames are paused since login, so the list has no child rows, and AppFlow.text sees
		// none, until it is laid out by hand.
		laidOut(history);
		String shown = AppFlow.text(history);
		assertTrue(shown.contains("重庆市渝中区较场口") && shown.contains("重庆市渝中区解放碑步行街"));
	}

	@Test
	public void safeAreasAreAddedEditedAndLimitedToFive() throws Exception {
		Activity login = login();
		more();
		bind(login);
		Activity areas = Robolectric.buildActivity(SafeAreaActivity_.class).setup().get();
		// The header counts the places left out of five; 5 means the freshly bound watch has no
		// area yet.
		AppFlow.waitFor(() -> AppFlow.text(areas).contains("还可设置5个"), 10000, "no areas yet");
		areas.findViewById(R.id.mSaLctList_btn).performClick();
		// The request is kept: handing it back delivers the result, and the last part of the test
		// replays it to open the screen again.
		Intent add = asked(areas, SetOrModSafeAreaActivity_.class);
		Activity set = Robolectric.buildActivity(SetOrModSafeAreaActivity_.class, add).setup().get();
		// The screen shows a spinner while it fetches the watch's position; saving before that
		// position arrives is refused, as the unplaced case further down shows.
		AppFlow.waitFor(() -> dialog() == null, 10000, "the watch's position");
		set.findViewById(R.id.safeAreaButton).performClick();
		answer("学校");
		AppFlow.waitFor(set::isFinishing, 10000, "the save");
		// Separately built activities pass no result to each other, so the test hands the setting
		// screen's result code back itself; 5 left becomes 4.
		org.robolectric.Shadows.shadowOf(areas).receiveResult(add, org.robolectric.Shadows.shadowOf(set).getResultCode(), null);
		AppFlow.waitFor(() -> AppFlow.text(areas).contains("还可设置4个"), 10000, "the new area");
		assertTrue(AppFlow.text(areas).contains("学校"));

		ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) areas.findViewById(R.id.safeAreaList)).getRefreshableView();
		laidOut(areas);
		// Position 1 is the only area, after the list's header row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent edit = asked(areas, SetOrModSafeAreaActivity_.class);
		Activity mod = Robolectric.buildActivity(SetOrModSafeAreaActivity_.class, edit).setup().get();
		((android.widget.SeekBar) mod.findViewById(R.id.radiusSeekBar)).setProgress(100);
		mod.findViewById(R.id.safeAreaButton).performClick();
		answer("学校门口");
		AppFlow.waitFor(mod::isFinishing, 10000, "the save");
		org.robolectric.Shadows.shadowOf(areas).receiveResult(edit, org.robolectric.Shadows.shadowOf(mod).getResultCode(), null);
		AppFlow.waitFor(() -> AppFlow.text(areas).contains("学校门口"), 10000, "the edited area");
		String zones = (String) cloud(areas, MOBILE).getSafeZone(WATCH).getResp();
		// The old alias is gone, so the edit replaced the area instead of adding a second one.
		assertTrue(zones.contains("\"radius\":\"1000\"") && !zones.contains("\"alias\":\"学校\""));

		// four more fill the five places
		for (int i = 0; i < 4; i++) {
			Map<String, String> z = new HashMap<>();
			// Action "0" adds an area: with the one already set, these four leave 0 places, as the
			// fresh screen below shows.
			z.put("action", "0");
			z.put("alias", "区域" + i);
			z.put("latitude", "29.5");
			z.put("longitude", "106.5");
			z.put("addr", "重庆");
			z.put("radius", "200");
			cloud(areas, MOBILE).setSafeZone(WATCH, z);
		}
		// A fresh screen reads the list from the cloud again.
		Activity full = Robolectric.buildActivity(SafeAreaActivity_.class).setup().get();
		AppFlow.waitFor(() -> AppFlow.text(full).contains("还可设置0个"), 10000, "five areas");
		full.findViewById(R.id.mSaLctList_btn).performClick();
		assertEquals("安全区域最多添加5个，你可以点击已经添加的安全区域进行修改", ShadowToast.getTextOfLatestToast());
		for (int i = 1; i <= 5; i++) {
			Map<String, String> z = new HashMap<>();
			z.put("action", "1");
			z.put("id", String.valueOf(i));
			cloud(areas, MOBILE).setSafeZone(WATCH, z);
		}

		cloud(areas, MOBILE).unbindDevice(WATCH); // the cloud now refuses each request: every spinner still goes
		laidOut(full);
		Screens.pull(full.findViewById(R.id.safeAreaList), true);
		assertTrue(AppFlow.text(full).contains("正在刷新"));
		// The refused refresh must both show the data-error toast and end the refreshing label.
		AppFlow.waitFor(() -> full.getString(R.string.tip_data_error).equals(ShadowToast.getTextOfLatestToast()), 10000, "the refused refresh");
		assertFalse(AppFlow.text(full).contains("正在刷新"));
		// Each screen from here on is built only to see its loading spinner close once the cloud
		// refuses.
		Robolectric.buildActivity(SafeAreaActivity_.class).setup();
		AppFlow.waitFor(() -> dialog() == null, 10000, "the areas' spinner gone");
		Activity unplaced = Robolectric.buildActivity(SetOrModSafeAreaActivity_.class, add).setup().get();
		AppFlow.waitFor(() -> dialog() == null, 10000, "the position's spinner gone");
		// The position fetch was refused, so the screen has no position to save.
		unplaced.findViewById(R.id.safeAreaButton).performClick(); // no position and none tapped
		assertEquals("请先在地图上选择位置", ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(SetOrModSafeAreaActivity_.class, edit).setup().get().findViewById(R.id.safeAreaButton).performClick();
		answer("学校");
		AppFlow.waitFor(() -> dialog() == null, 10000, "the save's spinner gone");
		Robolectric.buildActivity(LocateHisActivity_.class).setup();
		AppFlow.waitFor(() -> dialog() == null, 10000, "the track's spinner gone");
		Robolectric.buildActivity(BindFacilityActivity_.class).setup();
		AppFlow.waitFor(() -> dialog() == null, 10000, "the code's spinner gone");
	}

	@Test
	public void offlineMapsListByProvinceAndDownloadACity() throws Exception {
		Activity main = WatchMainTest.main();
		WatchMainTest.tab(main, R.id.mBtmBarOther_btn);
		ListView rows = (ListView) main.findViewById(R.id.mSet_lv);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity maps = next(main, OfflineMapActivity_.class);
		ExpandableListView list = (ExpandableListView) maps.findViewById(R.id.mCityList_lv);
		// Group 3 is 四川省; the asserted text shows the four group rows, then the expanded group's
		// first child, again labelled 四川省, for the whole province.
		list.expandGroup(3);
		laidOut(maps);
		assertTrue(AppFlow.text(maps).contains("概要图\n  直辖市\n  港澳\n  四川省\n  四川省"));
		list.performItemClick(list.getChildAt(5), 5, 5); // 成都市, after the group's whole-province row
		// Layout runs on each poll because the row's label changes as the download goes on, and
		// frames are paused.
		AppFlow.waitFor(() -> {
			laidOut(maps);
			return AppFlow.text(maps).contains("成都市\n  27.7M\n  已下载");
		}, 10000, "the downloaded city");
		// 绵阳市 still shows 下载 (download) with a trailing newline, so its state is its own and not
		// copied from 成都市.
		assertTrue(AppFlow.text(maps).contains("绵阳市\n  9.4M\n  下载\n"));
		list.performItemClick(list.getChildAt(7), 7, 7); // 乐山市, then 绵阳市 before its download ends: each row gets its own state
		list.performItemClick(list.getChildAt(6), 6, 6);
		AppFlow.waitFor(() -> {
			laidOut(maps);
			// (?s) lets .* span newlines; 乐山市's size is not fixed, only its downloaded state.
			return AppFlow.text(maps).contains("绵阳市\n  9.4M\n  已下载") && AppFlow.text(maps).matches("(?s).*乐山市\n  [^\n]*\n  已下载.*");
		}, 10000, "both cities downloaded");
	}
}
