/*
 * Walks the class album flow from the More screen. It covers the album grid, an album's photos by
 * day, the info popup, the zoom viewer with its likes, a recreation that keeps the shown page, and
 * saving a picture to the download folder. Every step relies on the server data described in the
 * class comment.
 */
package cn.meltania.gyy.pv.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.album.AlbumDetailActivity;
import cn.meltania.gyy.pv.control.album.AlbumDetailImgActivity;
import cn.meltania.gyy.pv.util.PhotoUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Class 2001's albums (seed: 春游 with 9101, 9102 on one day and 9103 the day before; 9101 liked by 3003). */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/**
	 * Reads a TextView's current text by id and assumes that the view exists.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void albumPhotosByDayThenZoomLikeAndSave() throws Exception {
		Activity albums = Pics.open(Pics.more(), R.id.rlClassAlbum);
		AdapterView<?> grid = albums.findViewById(R.id.gridAlbumFolder);
		// Waits until the grid's adapter holds the class's two albums.
		AppFlow.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 10000, "the albums");
		grid.performItemClick(null, 0, 0);
		Activity detail = AppFlow.follow(albums, 5000);
		assertTrue(detail instanceof AlbumDetailActivity);
		assertEquals("春游", text(detail, R.id.title_text));
		ListView days = ((PullToRefreshListView) detail.findViewById(R.id.llAlbumDetail)).getRefreshableView();
		// The album's photos fall on two days, so the list shows two day rows.
		AppFlow.waitFor(() -> Pics.items(days) == 2, 10000, "the days");

		// the menu shows the album's name and description, bar heights not yet measured
		detail.findViewById(R.id.home).performClick();
		PopupWindow info = shadowOf(detail.getApplication()).getLatestPopupWindow();
		assertEquals("植物园春游", ((TextView) info.getContentView().findViewById(R.id.tvAlbumDesc)).getText().toString());

		// the second photo of the first day opens at page 2 of 3 with its likes
		AdapterView<?> photos = Pics.row(detail, days, 0).findViewById(R.id.gridAlbumImgs);
		// Clicks the second photo in the first day's grid. The viewer pages through all three
		// photos, so it opens at 2/3.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		ActivityController<? extends Activity> zoomc = Pics.next(detail);
		Activity zoom = zoomc.get();
		assertTrue(zoom instanceof AlbumDetailImgActivity);
		assertEquals("2/3", text(zoom, R.id.indicator));
		ViewPager pager = zoom.findViewById(R.id.bigshow);
		// The first page is 9101, which has one like from another parent.
		pager.setCurrentItem(0);
		AppFlow.waitFor(() -> "赞1".equals(text(zoom, R.id.tvLike)), 5000, "9101's likes");

		// the photo shown keeps its place when the screen is made again
		pager.setCurrentItem(2);
		zoomc.recreate();
		Activity again = zoomc.get();
		assertEquals(2, ((ViewPager) again.findViewById(R.id.bigshow)).getCurrentItem());
		// Liking 9103 raises its count to 1, and the like icon's tag becomes 1.
		again.findViewById(R.id.ivLike).performClick();
		AppFlow.waitFor(() -> "赞1".equals(text(again, R.id.tvLike)), 5000, "9103's new like");
		assertEquals(1, again.findViewById(R.id.ivLike).getTag());

		// save puts the full picture in the download folder
		int before = new File(PhotoUtils.getDownloadDir()).list().length;
		again.findViewById(R.id.tvSave).performClick();
		// Saving needs a confirmation in a popup, so its save button is tapped.
		shadowOf(again.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.saveimg_save).performClick();
		AppFlow.waitFor(() -> "保存图片成功！".equals(ShadowToast.getTextOfLatestToast()), 10000, "the saved picture");
		assertEquals(before + 1, new File(PhotoUtils.getDownloadDir()).list().length);
	}
}
