/*
 * Opens the full-size image screen when a picture-grid cell is tapped, passing every picture of
 * the post along with the tapped one.
 */
package cn.meltania.gyy.pv.view.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.meltania.gyy.pv.control.image.BigImgShowActivity;
import cn.meltania.gyy.pv.bean.ImageListBean;

import java.util.List;

//图片列表的点击事件，传入对应的所有图片的列表
final class OpenImageGridItemListener implements OnItemClickListener {
	
	final ClassCircleAdapter adapter;
	
	/**
	 * List of path/imgID maps built alongside the grid's URL list, so a grid position indexes the
	 * same picture here.
	 */
	private final List images;
	
	OpenImageGridItemListener(ClassCircleAdapter parent,List imgs) {
		adapter = parent;
		images = imgs;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(adapter.activity,
				BigImgShowActivity.class);
		ImageListBean imglist = new ImageListBean(this.images);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bigList", imglist);
		// picPosition is 0-based and indexPosition 1-based: tapping the third cell sends 2 and 3.
		bundle.putInt("picPosition", position);
		bundle.putInt("indexPosition", position + 1);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
	}

}
