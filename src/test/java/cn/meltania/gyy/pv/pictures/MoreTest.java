/*
 * Checks More's four tip dots and its links. The dots come from the main_tip_info string in shared
 * prefs, read again after a maintip broadcast, and clicking a link both starts a screen and clears
 * its tip. JYDT is a plain flag, while the other three keys each hold a per-class JSON object
 * written as a string, so tips() nests one escaped object in the outer JSON. Tests write the prefs
 * directly, broadcast, then run the looper's timers for 10 ms before counting dots.
 */
package cn.meltania.gyy.pv.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.album.AlbumFolderActivity;
import cn.meltania.gyy.pv.control.more.ClassCircleActivity;
import cn.meltania.gyy.pv.control.notice.CommonNoticeListActivity;
import cn.meltania.gyy.pv.util.PrefsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** More's tip dots, kept per class in main_tip_info, and its links. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * dots() counts how many of these are visible, from 0 to 4.
	 */
	static final int[] DOTS = {R.id.ivEduFirstDot, R.id.ivSafeAreaDot, R.id.ivClassCircleDot, R.id.ivClassAlbumDot};

	static String tips(String classTip) {
		// With classTip {"2001":"1"} (quotes escaped), parsing the outer JSON gives the inner
		// object back as a string under AQZQ, BJQ and BJXC.
		return "{\"JYDT\":\"1\",\"AQZQ\":\"" + classTip + "\",\"BJQ\":\"" + classTip + "\",\"BJXC\":\"" + classTip + "\"}";
	}

	/** Straight into the app's prefs: PrefsManager keeps the editor of the first app it served in this JVM. */
	static void setTips(Activity more, String tips) {
		// commit() writes before returning, so the broadcast sent next reads the new value.
		more.getSharedPreferences("meltania", 0).edit().putString("main_tip_info", tips).commit();
	}

	static int dots(Activity more) {
		int shown = 0;
		for (int d : DOTS) if (more.findViewById(d).getVisibility() == View.VISIBLE) shown++;
		return shown;
	}

	static Intent clicked(Activity more, int row) {
		more.findViewById(row).performClick();
		// getNextStartedActivity takes the recorded intent off the queue, so each call returns the
		// screen this row started.
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void dotsShowForThisClassAndClearOnTheirLinks() throws Exception {
		Activity more = Pics.more();
		// The tips are keyed by class id, so the dots only show if login stored this parent's
		// class 2001.
		assertEquals("2001", PrefsManager.getInstance().getString(more, "classid"));
		// Each \\\" in the Java literal becomes \" in the string, an escaped quote inside the
		// outer JSON.
		setTips(more, tips("{\\\"2001\\\":\\\"1\\\"}"));
		more.sendBroadcast(new Intent("cn.meltania.gyy.pv.broadcast.maintip"));
		Pics.later(10);
		assertEquals(4, dots(more));

		Intent edu = clicked(more, R.id.rlEduFirst);
		assertEquals(CommonNoticeListActivity.class.getName(), edu.getComponent().getClassName());
		assertEquals("19", edu.getStringExtra("channelId"));
		assertEquals(ClassCircleActivity.class.getName(), clicked(more, R.id.rlClassCircle).getComponent().getClassName());
		assertEquals(AlbumFolderActivity.class.getName(), clicked(more, R.id.rlClassAlbum).getComponent().getClassName());
		// Three links were clicked, so three dots clear; the safe-area dot, never clicked, stays:
		// 4 - 3 = 1.
		assertEquals(1, dots(more));
		JSONObject left = PrefsManager.getInstance().getJsonObject(more, "main_tip_info");
		// Clearing drops JYDT entirely and removes class 2001 from the per-class strings of the
		// visited links.
		assertFalse(left.has("JYDT") || left.optString("BJQ").contains("2001") || left.optString("BJXC").contains("2001"));

		// another class's tips and the old plain flags show nothing
		setTips(more, tips("{\\\"2002\\\":\\\"1\\\"}").replace("\"JYDT\":\"1\"", "\"JYDT\":\"0\""));
		more.sendBroadcast(new Intent("cn.meltania.gyy.pv.broadcast.maintip"));
		Pics.later(10);
		assertEquals(0, dots(more));
	}
}
