/*
 * Opens BigImgShowActivity straight from built intents rather than through other screens. One
 * intent starts three pictures at a chosen page, as homework does, and checks paging, the page
 * indicator, and that saving adds a file to the download folder. The other passes one picture
 * under "position" with delFlag, as chat does, and checks that delete shows. intent() builds the
 * bigList extra both share.
 */
package cn.meltania.gyy.pv.pictures;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.ImageListBean;
import cn.meltania.gyy.pv.control.image.BigImgShowActivity;
import cn.meltania.gyy.pv.util.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The picture viewer as homework, chat and posts open it, on the server's pictures of post 9501. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	/**
	 * Paths alternate between the post's two server pictures: i = 1 uses _2, i = 2 uses _1, i = 3
	 * uses _2. imgID runs from 1 to the count.
	 */
	static Intent intent(int pictures) {
		List<Map<String, String>> list = new ArrayList<>();
		for (int i = 1; i <= pictures; i++) {
			Map<String, String> m = new HashMap<>();
			m.put("path", "http://admin.campus.example/img/circle_9501_" + (i % 2 + 1) + ".jpg");
			m.put("imgID", String.valueOf(i));
			list.add(m);
		}
		return new Intent().putExtra("bigList", new ImageListBean(list));
	}

	static String indicator(Activity a) {
		return ((TextView) a.findViewById(R.id.indicator)).getText().toString();
	}

	@Test
	public void pagesAndSavesWithoutDeleteUnlessAllowed() throws Exception {
		// picPosition 1 opens the second of three pages, so the pager's current item is 1 and the
		// indicator reads 2/3.
		Intent homework = intent(3).setClass(org.robolectric.RuntimeEnvironment.getApplication(), BigImgShowActivity.class)
				.putExtra("picPosition", 1).putExtra("indexPosition", 2);
		Activity viewer = Robolectric.buildActivity(BigImgShowActivity.class, homework).setup().get();
		ViewPager pager = viewer.findViewById(R.id.bigshow);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", indicator(viewer));
		// Without delFlag the delete button stays hidden.
		assertEquals(View.GONE, viewer.findViewById(R.id.delete_btn).getVisibility());
		// Paging by hand updates the indicator to 3/3.
		pager.setCurrentItem(2);
		assertEquals("3/3", indicator(viewer));

		// Counting files before the save lets the check below expect exactly one more.
		int before = new File(PhotoUtils.getDownloadDir()).list().length;
		viewer.findViewById(R.id.btnSave).performClick();
		// Save opens a popup whose saveimg_save entry starts the download.
		shadowOf(viewer.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.saveimg_save).performClick();
		// The success toast only shows after the picture is written, so the test waits for it.
		AppFlow.waitFor(() -> "保存图片成功！".equals(ShadowToast.getTextOfLatestToast()), 10000, "the saved picture");
		assertEquals(before + 1, new File(PhotoUtils.getDownloadDir()).list().length);

		// chat and meetings send one picture under "position"
		Intent chat = intent(1).setClass(viewer, BigImgShowActivity.class).putExtra("position", 1).putExtra("delFlag", true);
		// With one picture the indicator reads 1/1, and delFlag true shows the delete button.
		Activity single = Robolectric.buildActivity(BigImgShowActivity.class, chat).setup().get();
		assertEquals("1/1", indicator(single));
		assertEquals(View.VISIBLE, single.findViewById(R.id.delete_btn).getVisibility());
	}
}
