/*
 * Opens the full-size image screen for a post with exactly one picture. It uses the same bundle
 * keys as the grid listener, with the position fixed at the first picture.
 */
package cn.meltania.gyy.pv.view.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.meltania.gyy.pv.control.image.BigImgShowActivity;
import cn.meltania.gyy.pv.bean.ImageListBean;

import java.util.List;

//图片点击的时候跳转到大图片界面（单张图片）
	final class OpenSingleImageListener implements OnClickListener {
	
		final ClassCircleAdapter adapter;
		
		/**
		 * One-element list holding a path/imgID map, built in ClassCircleAdapter.getView.
		 */
		private final List images;
		
		OpenSingleImageListener(ClassCircleAdapter parent,List images) {
			adapter = parent;
			this.images = images;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(adapter.activity,
					BigImgShowActivity.class);
			ImageListBean imglist = new ImageListBean(this.images);
			Bundle bundle=new Bundle();   
	        bundle.putSerializable("bigList", imglist);
	        // A 0-based picPosition and a 1-based indexPosition both point at the only picture.
	        bundle.putInt("picPosition",0);
	        bundle.putInt("indexPosition",1);
	        intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		}

	}
