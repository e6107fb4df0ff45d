/*
 * Closes the image viewer by finishing its activity when the return text is tapped.
 */
package cn.meltania.gyy.pv.control.album;

import android.view.View;

/**
 * 从相框详情返回相框列表的监听器
 */

class AlbumDetailImgBackClickListener implements View.OnClickListener{
	/** 拿到相册详情展示的activity */
    final AlbumDetailImgActivity activity;

    AlbumDetailImgBackClickListener(AlbumDetailImgActivity activity){
        this.activity =activity;
    }

    @Override
    public void onClick(View v) {
    	activity.finish();
    }
}
