/*
 * Loading callbacks for an ImageDetailFragment's request. Start, failure and completion are all
 * overridden and do nothing, and the fragment reference is kept but never read.
 */
package cn.meltania.gyy.pv.control.album;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageDetailLoadingListener extends SimpleImageLoadingListener {
	
	final ImageDetailFragment fragment;
	
	ImageDetailLoadingListener(ImageDetailFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The switch has only a default branch, so every failure type is ignored the same way.
		switch (failReason.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}
}
