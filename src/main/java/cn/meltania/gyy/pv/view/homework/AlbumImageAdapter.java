/*
 * Shows one picture per entry of a JSON array of image URL strings, as the cells of a grid; each
 * cell's image is loaded by URL through ImageLoader2, and the item at a position is that
 * position's string.
 */
package cn.meltania.gyy.pv.view.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONArray;

public class AlbumImageAdapter extends BaseAdapter {

	private Context context;
	private JSONArray images;

	public AlbumImageAdapter(Context context, JSONArray images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length();
	}

	@Override
	public Object getItem(int position) {
		return JsonHelper.getStringAt(images, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// convertView is never reused, so every call inflates a new cell and starts a new image
		// load.
		View view = inflater.inflate(R.layout.activity_album_detail_item_img, null);
		ImageView img = (ImageView) view.findViewById(R.id.item_img);
		ImageLoader2.displayImage((String) getItem(position), img, null);
		return view;
	}

}
