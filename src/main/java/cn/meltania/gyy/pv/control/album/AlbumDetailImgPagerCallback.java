/*
 * Implements AlbumListener for the image viewer with no methods of its own; it only keeps its
 * activity.
 */
package cn.meltania.gyy.pv.control.album;

import cn.meltania.gyy.pv.view.album.AlbumListener;

/**
 * 相册详情中图片的监听器 
 */
class AlbumDetailImgPagerCallback implements AlbumListener {
	final AlbumDetailImgActivity activity;

	AlbumDetailImgPagerCallback(AlbumDetailImgActivity activity) {
		this.activity = activity;
	}
}
