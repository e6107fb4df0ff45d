package cn.meltania.gyy.pv.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows pictures through Universal Image Loader (set up in MyApplication.initImageLoader).
 */
public class ImageLoader2 {

	/** Memory- and disk-cached, for full-size photos. */
	public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Shows the picture at uri (http://, file://, drawable://) in the view; null options use
	 * displayOptions.
	 */
	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, imageView,
				options == null ? displayOptions : options);
	}

	/**
	 * Shows a file of this device, by its path.
	 */
	public static void displayLocalImage(Activity activity, String path, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + path, imageView, displayOptions);
	}

	/**
	 * Stops a pending load into the view and empties it, before a recycled row is bound again.
	 */
	public static void cancelDisplay(ImageView imageView) {
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		imageView.setImageDrawable(null);
	}

	/**
	 * Cached options that show placeholderRes while loading, for an empty uri and on failure.
	 */
	public static DisplayImageOptions buildOptions(int placeholderRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes)
				.showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
