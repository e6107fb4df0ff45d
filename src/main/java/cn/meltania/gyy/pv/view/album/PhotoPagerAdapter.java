/*
 * Supplies the pager with one image fragment per photo map; a null list counts as zero pages.
 */
package cn.meltania.gyy.pv.view.album;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.meltania.gyy.pv.control.album.ImageDetailFragment;

import java.util.List;
import java.util.Map;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	final PhotoDetailView owner;
	public List photos;

	public PhotoPagerAdapter(PhotoDetailView photoDetailView,
			android.support.v4.app.FragmentManager fm, List photos) {
		super(fm);
		owner = photoDetailView;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		if (photos == null) {
			return 0;
		}
		return photos.size();
	}

	@Override
	public Fragment getItem(int curPosition) {
		String url = (String) ((Map<String, String>) photos
				.get(curPosition)).get("imageContent");
		// Every _thb is removed from the address, so pic_thb.jpg becomes pic.jpg;
		// SavePhotoClickListener strips the address the same way before its cache lookup.
		url = url.replace("_thb", "");
		return ImageDetailFragment.newInstance(url,
				new PhotoLongClickListener(this));
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: 每次刷新都重建页面
		return -2;
	}

}
