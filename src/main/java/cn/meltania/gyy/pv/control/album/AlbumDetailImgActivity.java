/*
 * Shows an album's images in a swipeable pager. It reads an ImageListBean and a start position
 * from the intent, prefers a position saved before recreation, and passes both, with the inflated
 * root view, to a PhotoDetailView. The setActionBarLayout override hides the bar that BaseActivity
 * installs, and tapping the return text closes the screen.
 */
package cn.meltania.gyy.pv.control.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.ImageListBean;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.album.AlbumListener;
import cn.meltania.gyy.pv.view.album.PhotoDetailView;
import cn.meltania.gyy.pv.view.myview.HackyViewPager;

import java.util.List;

/**
 * 相册详情中图片的展示
 */

public class AlbumDetailImgActivity extends BaseActivity {

	/** 用来展示图片的详情 */
	private PhotoDetailView imagePagerPresenter;
	/** 图片详情展示用的监听器 */
	private AlbumListener imagePagerCallback = new AlbumDetailImgPagerCallback(this);
	/** 存放要展示图片的list集合 */
	private List imageList;
	/** 图片详情中的收藏ImageView */
	private ImageView likeImageView = null;
	/** 收藏数量 */
	private TextView likeTextView;
	/** 展示的第几张图片 */
	private int currentPosition;
	/** 滑动时用来展示图片的控件 */
	private HackyViewPager viewPager;
	/** 传递过来的图片集合相关的Bean */
	private ImageListBean albumBean;
	/** 到相框列表的textView */
	private TextView returnTextView = null;

	/**
	 * Every action bar layout set on this screen is followed by hiding the action bar, including
	 * the one that BaseActivity.onCreate installs.
	 */
	@Override
	public void setActionBarLayout(int layoutResId) {
		super.setActionBarLayout(layoutResId);
		getActionBar().hide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root is inflated by hand, not by layout id, so that the same View object can be
		// handed to PhotoDetailView below.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_album_detail_img, null);
		setContentView(view);
		
		// The bigList extra must be an ImageListBean and must be present, because its image list
		// is read a few lines below.
		albumBean = (ImageListBean) getIntent().getSerializableExtra("bigList");
		likeImageView = (ImageView) findViewById(R.id.ivLike);
		likeTextView = (TextView) findViewById(R.id.tvLike);
		returnTextView = (TextView) findViewById(R.id.tvNavReturn);
		imageList = albumBean.getImageList();
		viewPager = (HackyViewPager) findViewById(R.id.bigshow);
		// Without a position extra, the start value is 1.
		currentPosition = getIntent().getIntExtra("position", 1);
		
		if (savedInstanceState != null) {
			// When the activity is recreated, the value written by onSaveInstanceState replaces
			// the position from the intent.
			currentPosition = savedInstanceState.getInt("STATE_POSITION");
		}
		
		imagePagerPresenter = new PhotoDetailView(this, view, imagePagerCallback);
		
		imagePagerPresenter.showPhotos(currentPosition, imageList);
		
		/** 返回相册列表 */
		returnTextView.setOnClickListener(new AlbumDetailImgBackClickListener(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// This stores the 1-based page shown now under the same key that onCreate reads back.
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem() + 1);
	}

}
