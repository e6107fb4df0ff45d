/*
 * Walks one post from creation to deletion. Gallery, registered under MediaStore's authority,
 * answers the app's picture queries with two small JPEGs, and the camera is faked by writing a
 * large JPEG to the path the app asked for and returning RESULT_OK. Screens started for a result
 * are built by hand with Pics.next or Robolectric.buildActivity, and results go back with
 * receiveResult, in the order the app would get them. The photo grid's cell 0 is the add cell and
 * picture k sits in cell k + 1, so cells() counts pictures plus one. The post is then sent, found
 * first in the circle with two pictures, and deleted.
 */
package cn.meltania.gyy.pv.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.image.BigImgShowActivity;
import cn.meltania.gyy.pv.control.more.AddDynamicActivity;
import cn.meltania.gyy.pv.control.more.SelectPicActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Publishing a post with pictures from the camera and the gallery, then deleting it. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/** The device's picture store: two pictures in the folder "Camera". */
	public static class Gallery extends ContentProvider {
		/**
		 * The id, file path and folder name the picture picker reads from each row.
		 */
		static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		/**
		 * Set by the test before any query; picture() creates the folder if it is missing.
		 */
		static File dir;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(COLUMNS);
			c.addRow(new Object[] {1, picture(new File(dir, "a.jpg")), "Camera"});
			c.addRow(new Object[] {2, picture(new File(dir, "b.jpg")), "Camera"});
			return c;
		}

		/**
		 * Only query is used; the other operations do nothing.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Writes a small JPEG and returns its path. */
	static String picture(File f) {
		// mkdirs lets the first write succeed in a fresh temp folder.
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			// A blank 40x30 bitmap saved as JPEG at quality 90.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		} catch (Exception e) {
			// Wrapped so query, which cannot throw checked exceptions, can call this.
			throw new RuntimeException(e);
		}
		return f.getPath();
	}

	static int cells(Activity add) {
		// The count includes the add cell, so it is one more than the pictures chosen.
		return ((AdapterView<?>) add.findViewById(R.id.photo_grid)).getAdapter().getCount();
	}

	static void tapCell(Activity add, int cell) {
		((AdapterView<?>) add.findViewById(R.id.photo_grid)).performItemClick(null, cell, cell);
	}

	@Test
	public void postWithCameraAndGalleryPicturesIsShownInTheCircleAndDeleted() throws Exception {
		// The temp folder is reused across runs; each query overwrites its two files.
		Gallery.dir = new File(System.getProperty("java.io.tmpdir"), "publish-gallery");
		// Queries to MediaStore.AUTHORITY now reach Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// External storage is marked mounted for the camera and gallery steps.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity circle = Pics.open(Pics.more(), R.id.rlClassCircle);
		ListView list = ((PullToRefreshListView) circle.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		AppFlow.waitFor(() -> Pics.items(list) == 10, 10000, "the circle");
		// On the circle, home opens the screen for writing a post.
		circle.findViewById(R.id.home).performClick();
		// The controller is kept so the add screen can be paused and resumed after the gallery
		// pick.
		ActivityController<? extends Activity> addc = Pics.next(circle);
		Activity add = addc.get();
		assertTrue(add instanceof AddDynamicActivity);

		// the camera writes a photo of a real size (over 500 KB, which the app compresses) where the app asked
		tapCell(add, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
		// lastForResult empties the queue, so the next call sees only requests made after this
		// one.
		Intent capture = Pics.lastForResult(add);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// Random pixels from a fixed seed barely compress, so 1200x900 gives over 500 KB, and the
		// same bytes each run.
		BufferedImage photo = new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB);
		Random noise = new Random(1);
		for (int y = 0; y < 900; y++)
			for (int x = 0; x < 1200; x++) photo.setRGB(x, y, noise.nextInt());
		// The app chose the file through EXTRA_OUTPUT; the test writes the photo there as a camera
		// would.
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(photo, "jpg", shot);
		assertTrue(shot.length() > 500 * 1024);
		// No data intent comes back, as for a camera that wrote to EXTRA_OUTPUT.
		shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
		// The add cell plus the photo: 1 + 1 = 2.
		assertEquals(2, cells(add));

		// the gallery's folder, then both of its pictures
		tapCell(add, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		Activity folders = Pics.next(add).get();
		ListView folderList = folders.findViewById(R.id.selected_pic_folder_list);
		// Both provider rows share the folder "Camera", so the folder list has exactly one entry.
		AppFlow.waitFor(() -> folderList.getAdapter() != null && folderList.getAdapter().getCount() == 1, 5000, "the folders");
		AppFlow.layout(folders);
		assertTrue(AppFlow.text(folders).contains("Camera"));
		folderList.performItemClick(null, 0, 0);
		Activity pick = Pics.next(folders).get();
		assertTrue(pick instanceof SelectPicActivity);
		AppFlow.layout(pick);
		AdapterView<?> grid = pick.findViewById(R.id.pic_grid);
		// Tapping the first two cells selects both gallery pictures.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// home confirms the choice and must finish both the picker and the folder list.
		pick.findViewById(R.id.home).performClick();
		assertTrue(pick.isFinishing() && folders.isFinishing());
		// Pausing and resuming makes the add screen take in the picks: 1 + 1 + 2 = 4 cells.
		addc.pause().resume();
		assertEquals(4, cells(add));

		// the second picture opens in the viewer, which removes it
		tapCell(add, 2);
		Intent view = Pics.lastForResult(add);
		Activity viewer = Robolectric.buildActivity(BigImgShowActivity.class, view).setup().get();
		assertEquals("2/3", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
		viewer.findViewById(R.id.delete_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Timers run so the viewer can finish after the confirmed deletion.
		Pics.later(10);
		assertTrue(viewer.isFinishing());
		// Even with RESULT_CANCELED the grid drops the deleted picture: 4 - 1 = 3 cells.
		shadowOf(add).receiveResult(view, Activity.RESULT_CANCELED, null);
		assertEquals(3, cells(add));

		// sent, then shown first in the circle with its two pictures
		String words = "春游照片" + System.nanoTime();
		((EditText) add.findViewById(R.id.etDynamicText)).setText(words);
		// Submitting asks for confirmation first; dialog_save confirms it.
		add.findViewById(R.id.dynamic_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save).performClick();
		Pics.later(200);
		// Sending uploads the pictures, so up to 20 seconds are allowed before the add screen
		// finishes.
		AppFlow.waitFor(add::isFinishing, 20000, "the post to be sent");
		// Returning the add screen's result to the circle makes it reload; the intent only names
		// the screen.
		shadowOf(circle).receiveResult(new Intent(circle, AddDynamicActivity.class), Activity.RESULT_CANCELED, null);
		Pics.later(600);
		// Adapter position 1 is the first post after the header row, so the new post must lead the
		// page of ten.
		AppFlow.waitFor(() -> Pics.items(list) == 10 && list.getAdapter().getItem(1).toString().contains(words), 10000, "the new post");
		// The two remaining pictures are the camera photo and the first gallery picture.
		assertEquals(2, ((JSONObject) list.getAdapter().getItem(1)).getJSONArray("contentPic").length());

		// one's own post can be deleted
		Pics.row(circle, list, 0).findViewById(R.id.tvDel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save).performClick();
		// later(600) sits inside the poll so the looper's timers run on every check.
		AppFlow.waitFor(() -> { Pics.later(600); return Pics.items(list) == 10 && !list.getAdapter().getItem(1).toString().contains(words); }, 10000, "the deletion");
		// The first post now belongs to someone else, so its delete link is hidden.
		assertFalse(Pics.row(circle, list, 1).findViewById(R.id.tvDel).isShown());
	}
}
