/*
 * Drives a photo pager: the constructor finds the pager, indicator and buttons, and showPhotos
 * must run before any interaction because it creates the adapter and attaches the listeners. Those
 * listeners reach photos, currentPosition, activity and rootView through package fields.
 * currentPosition is written by PageChangeListener and read by the delete, save and long-press
 * handlers.
 */
package cn.meltania.gyy.pv.view.photo;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.view.myview.HackyViewPager;

import java.util.List;

public class PhotoPagerView {
	/**图片列表*/
	List photos;
	/***当前位置 */
	int currentPosition ;
	/**控件*/
	HackyViewPager viewPager;
	TextView indicator;
	/** 删除按钮*/
	private ImageView deleteButton; 
	/**保存按钮*/
	private Button saveButton=null;
	
	FragmentActivity activity;
	
	OnDeleteListener deleteListener;   // 删除监听器
	private PhotoPagerAdapter adapter;
	View rootView;
	/**
	 * Null until showPhotos has run.
	 */
	public PhotoPagerAdapter getAdapter() {
		return adapter;
	}
	
	public PhotoPagerView(FragmentActivity context, View rootView,
			OnDeleteListener deleteListener) {
		super();
		this.activity = context;
		this.deleteListener=deleteListener;
		this.rootView=rootView;
		// Views are looked up in the activity, not in rootView, so they must be in the activity's
		// content view.
		viewPager = (HackyViewPager) activity.findViewById(R.id.bigshow);
		indicator = (TextView) activity.findViewById(R.id.indicator);
		deleteButton = (ImageView) activity.findViewById(R.id.delete_btn);
		saveButton = (Button) activity.findViewById(R.id.btnSave); 
		
	}
	
	/**
	 * 初始化viewpager界面数据
	 */
	public void showPhotos(int position ,final int pageNumber,List photos) {
		// pageNumber is used only for the first indicator text. PageChangeListener later shows
		// position + 1, so any other value makes the first label disagree with later ones.
		this.photos= photos ;
		this.currentPosition=position ;
		// Each call builds a new adapter that replaces the previous one, over the new photos list.
		adapter = new PhotoPagerAdapter(this,activity.getSupportFragmentManager(), this.photos);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(this.currentPosition );
		
		// The count is photos.size(), or 0 when photos is null.
		String text = activity.getString(R.string.viewpager_indicator, pageNumber, viewPager.getAdapter().getCount());
		indicator.setText(text);
		
		// 更新下标
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		
		// 删除点击
		deleteButton.setOnClickListener(new DeleteClickListener(this));
	
		// 保存按钮点击
		saveButton.setOnClickListener(new SaveClickListener(this));
	}
	
	/**
	 * Text set here is overwritten on the next page selection.
	 */
	public void setIndicatorText(String text){
		indicator.setText(text);
	}
}
