/*
 * Handles a tap on the like icon. When the network is up, it reads the current photo's map and,
 * unless the icon's tag already marks the photo as liked, sends a like request through the owning
 * view.
 */
package cn.meltania.gyy.pv.view.album;

import android.view.View;

import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import java.util.List;
import java.util.Map;

class LikeClickListener implements View.OnClickListener {
	final PhotoDetailView owner;
	
	private final List photos;

	LikeClickListener(PhotoDetailView photoDetailView, List photos) {
		owner = photoDetailView;
		this.photos = photos;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkAvailable(owner.activity)) {
			ToastUtils.showToast(owner.activity, "当前网络不可用，请检查你的网络设置");
		} else {
			Map<String, String> photoMap = (Map<String, String>) photos
					.get(owner.currentIndex);
			// A missing or non-numeric admires value throws NumberFormatException here, before the
			// liked check runs.
			int count = Integer.parseInt(photoMap.get("admires"));
			// The tag is set to 1 for a liked photo and 0 otherwise, both when a page is shown and
			// after a successful like; a null tag would fail on unboxing.
			if ((Integer) owner.likeImage.getTag() == 1) {
				ToastUtils.showToast(owner.activity, "您已经点过赞了！");
			} else {
				photoMap.put("selfAdmired", String.valueOf(owner.likeImage.getTag()));
				if (count > 0) {
					owner.admireCountView.setText("赞" + count);
				} else {
					owner.admireCountView.setText("");
				}
				owner.admirePhoto(photoMap.get("id"), 1);
			}
		}
	}
	
}
