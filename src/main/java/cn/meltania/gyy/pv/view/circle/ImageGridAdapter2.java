/*
 * Feeds a post's picture URLs to the picture grid, reusing each cell's PhotoHolder and loading a
 * thumbnail URL for each picture. The activity used for inflation comes from the owning
 * ClassCircleAdapter.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.ImageLoader2;

import java.util.List;

class ImageGridAdapter2 extends BaseAdapter {

	/**
	 * Filtered list of non-empty URL strings built by ClassCircleAdapter.getView; a null list
	 * counts as empty.
	 */
	private List imageUrls = null;
	
	final ClassCircleAdapter adapter;

	public ImageGridAdapter2(ClassCircleAdapter parent,List data) {
		super();
		adapter = parent;
		this.imageUrls = data;
	}
	
	public String getUrlAt(int pos) {
		return imageUrls == null?null:(String)imageUrls.get(pos);
	}

	@Override
	public int getCount() {
		return imageUrls == null?0:imageUrls.size();
	}
	
	@Override
	public Object getItem(int pos) {
		return getUrlAt(pos);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PhotoHolder holder;
		if (view == null) {
			holder = new PhotoHolder(this);
			view = adapter.activity.getLayoutInflater().inflate(R.layout.activity_class_circle_item_image_item,
					null);
			holder.imageView = (ImageView) view.findViewById(R.id.item_img);
			view.setTag(holder);
		} else {
			holder = (PhotoHolder) view.getTag();
		}
		String url = getUrlAt(position);
		// The thumbnail URL replaces each ".jpg" with "_thb.jpg". For example, "p/a.jpg" becomes
		// "p/a_thb.jpg", while a URL without ".jpg" is loaded unchanged.
		String thumb = url.replace(".jpg", "_thb.jpg");
		ImageLoader2.displayImage(thumb, holder.imageView,null);
		return view;
	}

}
