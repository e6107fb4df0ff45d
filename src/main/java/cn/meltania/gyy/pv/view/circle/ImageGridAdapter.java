/*
 * Supplies a grid of fixed-size square image tiles, one per URL in the given list, loading each
 * picture through ImageLoader2.
 */
package cn.meltania.gyy.pv.view.circle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.meltania.gyy.pv.util.DisplayUtils;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.view.myview.NoScrollGridView;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	private Activity activity;
	private List imageUrls = null;
	private NoScrollGridView gridView;

	public ImageGridAdapter(Activity activity, NoScrollGridView gridView,
			List imageUrls) {
		this.activity = activity;
		this.gridView = gridView;
		this.imageUrls = imageUrls;
	}

	public String getUrl(int index) {
		return (String) imageUrls.get(index);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getUrl has no such check and expects a list to be present.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return getUrl(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;

		// 70 dp is converted to pixels for the current screen density, so every tile gets the same
		// square size.
		final int imgWidth = DisplayUtils.dp2px(activity,
				70.0F);

		// A fresh ImageView is built on every call and convertView is not reused; FIT_XY stretches
		// the picture to fill the square without keeping its aspect ratio.
		imageView = new ImageView(activity);
		AbsListView.LayoutParams l_p = new AbsListView.LayoutParams(imgWidth,
				imgWidth);
		imageView.setLayoutParams(l_p);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageLoader2.displayImage(getUrl(position), imageView, null);
		return imageView;
	}

}
