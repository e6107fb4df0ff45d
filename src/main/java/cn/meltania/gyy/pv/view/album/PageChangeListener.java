/*
 * Keeps the viewer's header in step with the pager. On each page selection it stores the new index
 * on the owner, updates the position text, requests fresh info for that photo, and redraws the
 * like count and icon from the photo's map. Scroll events are ignored.
 */
package cn.meltania.gyy.pv.view.album;

import android.support.v4.view.ViewPager;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.StringUtils;

import java.util.List;
import java.util.Map;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoDetailView owner;
	
	private final List photos;

	PageChangeListener(PhotoDetailView photoDetailView, List photos) {
		owner = photoDetailView;
		this.photos = photos;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int curPosition) {
		// Pages are zero-based but the indicator is one-based, so selecting position 0 of 5 pages
		// formats the indicator with 1 and 5.
		String text = owner.activity.getString(R.string.common_viewpagerIndicator,
				curPosition + 1, owner.viewPager.getAdapter().getCount());
		// The like and save listeners read currentIndex to pick their photo, so it must be updated
		// on every selection.
		owner.currentIndex = curPosition;
		owner.indicatorView.setText(text);

		Map<String, String> photoMap = (Map<String, String>) photos
				.get(curPosition);

		owner.loadPhotoInfo(photoMap.get("id"));

		// 赞的张数
		if (!"0".equals(photoMap.get("admires"))) {
			owner.admireCountView.setText("赞" + photoMap.get("admires"));
		} else {
			owner.admireCountView.setText("");
		}
		
		// 是否点过赞
		String admired = photoMap.get("selfAdmired");
		if (!StringUtils.isEmpty(admired) && "1".equals(admired)) {
			owner.likeImage
					.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.like_red));
			owner.likeImage.setTag(Integer.valueOf(1));
		} else {
			owner.likeImage.setImageDrawable(owner.activity.getResources()
					.getDrawable(R.drawable.like_silver));
			owner.likeImage.setTag(Integer.valueOf(0));
		}
	}
}
