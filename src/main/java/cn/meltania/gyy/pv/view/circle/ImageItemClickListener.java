/*
 * Opens the full-screen image viewer when a tile in a post's photo grid is tapped, passing the
 * whole photo list of that post.
 */
package cn.meltania.gyy.pv.view.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.bean.ImageListBean;
import cn.meltania.gyy.pv.control.image.BigImgShowActivity;

import java.util.List;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
	// 适配的图片列表
	private final List imageList;
	final PersonCircleAdapter adapter;

	ImageItemClickListener(PersonCircleAdapter personCircleAdapter,
			List imageListBeans) {
		this.adapter = personCircleAdapter;
		imageList = imageListBeans;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(adapter.context, BigImgShowActivity.class);
		// The list of maps is wrapped in a bean so it can travel in the bundle as a serializable
		// value under "bigList".
		ImageListBean big = new ImageListBean(imageList);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bigList", big);
		// The tapped index is sent one-based, so the first tile arrives as 1.
		bundle.putInt("position", position + 1);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
