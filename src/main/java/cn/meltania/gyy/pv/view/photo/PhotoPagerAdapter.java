/*
 * Supplies one ImageDetailFragment per photo entry, where each entry is a Map whose "path" value
 * is a URL. Each fragment also gets a long-press handler.
 */
package cn.meltania.gyy.pv.view.photo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import cn.meltania.gyy.pv.control.image.ImageDetailFragment;

import java.util.List;
import java.util.Map;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	public List items;
	final PhotoPagerView owner;
	public PhotoPagerAdapter(PhotoPagerView owner,FragmentManager fragmentManager, List items) {
		super(fragmentManager);
		this.owner=owner;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Every "_thb" in the path is removed, so "a_thb.jpg" loads "a.jpg".
		String url = ((String) ((Map) items.get(position)).get("path"))
				.replace("_thb", "");

		return ImageDetailFragment.newInstance(url,new PhotoLongClickListener(this));
	}
	
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

}
