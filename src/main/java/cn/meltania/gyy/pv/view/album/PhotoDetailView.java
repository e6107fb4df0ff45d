/*
 * Runs a full-screen photo viewer inside a host activity. It finds the pager, position text, like
 * icon, like count and save button in the activity, and showPhotos binds a list of photos to them.
 * Each photo is a map of strings read by key (id, admires, selfAdmired, imageContent).
 * currentIndex is the shared pointer that the page, like, save and reply handlers use to find the
 * photo they act on. Requests go through RequestHelper with the stored token, and their replies
 * are handled by PhotoInfoCallback and LikeRequestCallback.
 */
package cn.meltania.gyy.pv.view.album;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.view.myview.HackyViewPager;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoDetailView {
	/**
	 * Shows the save popup at the bottom of the anchor view. Its save button runs
	 * SavePhotoClickListener and its cancel button closes it; the activity inflates the layout,
	 * while the application context is passed on for the file work.
	 */
	final void showSavePopup() {
		final Context context = activity.getApplicationContext();
		
		View view = LayoutInflater.from(activity).inflate(
				R.layout.ppw_album_imgbigshow_save, null);
		Button btnOpen = (Button) view.findViewById(R.id.saveimg_save);
		Button btnCancel = (Button) view.findViewById(R.id.saveimg_cancel);

		final PopupWindow popup = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popup.setAnimationStyle(R.style.mystyle);
		popup.setBackgroundDrawable(new ColorDrawable(activity.getResources()
				.getColor(R.color.transparent)));
		popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

		btnOpen.setOnClickListener(new SavePhotoClickListener(this, context, popup));
		btnCancel.setOnClickListener(new DismissClickListener(this, popup));
	}

	android.support.v4.app.FragmentActivity activity;
	private View anchorView;

	HackyViewPager viewPager;
	TextView indicatorView;

	ImageView likeImage;

	TextView admireCountView;

	private PhotoPagerAdapter adapter;

	List photos;

	int currentIndex;

	private TextView saveView;

	private AlbumListener listener;

	public PhotoDetailView(android.support.v4.app.FragmentActivity activity,
			View anchorView, AlbumListener listener) {
		this.activity = activity;
		this.anchorView = anchorView;
		this.listener = listener;

		viewPager = (HackyViewPager) activity.findViewById(R.id.bigshow);
		indicatorView = (TextView) activity.findViewById(R.id.indicator);
		likeImage = (ImageView) activity.findViewById(R.id.ivLike);
		admireCountView = (TextView) activity.findViewById(R.id.tvLike);
		saveView = (TextView) activity.findViewById(R.id.tvSave);
	}

	/**
	 * Asks the server for the current info of one photo, and PhotoInfoCallback rewrites the like
	 * count from the reply. The current time appended to the URL makes each GET address different.
	 * With no network, it only shows a toast.
	 */
	final void loadPhotoInfo(String id) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showToast(activity, "当前网络不可用，请检查你的网络设置");
		} else {
			final String token = PrefsManager.getInstance().getString(activity,
					"token");
			String url = "http://admin.community-app.example/ws/json/photo/photo?"
					+ System.currentTimeMillis();
			Map<String, String> params = new HashMap<String, String>();
			params.put("photoId", id);

			RequestCallBack<String> callback = new PhotoInfoCallback(this);

			RequestHelper.REQUEST_OBJ.getWithToken(url, token, params, callback);
		}

	}

	/**
	 * Posts a like for a photo (type 1 from the like button) without checking the network itself,
	 * since LikeClickListener checks it first. The callback records currentIndex at the moment of
	 * the call.
	 */
	void admirePhoto(String id, int type) {
		final String token = PrefsManager.getInstance().getString(activity,
				"token");
		String url = "http://admin.community-app.example/ws/json/photo/photoAdmire";
		Map<String, String> params = new HashMap<String, String>();
		params.put("photoId", id);
		params.put("type", String.valueOf(type));

		RequestCallBack<String> callback = new LikeRequestCallback(this, id);

		RequestHelper.REQUEST_OBJ.postWithToken(url, token, params, callback);
	}

	/**
	 * curPosition is one-based: showPhotos(1, list) opens list item 0 and formats the indicator
	 * with 1 and the list size.
	 */
	public void showPhotos(int curPosition, List photos) {
		this.photos = photos;
		currentIndex = curPosition - 1;

		adapter = new PhotoPagerAdapter(this, activity.getSupportFragmentManager(), photos);

		viewPager.setAdapter(adapter);

		// 更新下标
		viewPager.setCurrentItem(curPosition - 1);

		String text = activity.getString(R.string.common_viewpagerIndicator,
				curPosition, viewPager.getAdapter().getCount());
		indicatorView.setText(text);

		Map<String, String> photoMap = (Map<String, String>) photos
				.get(currentIndex);

		// 赞的张数
		if (!"0".equals(photoMap.get("admires"))) {
			admireCountView.setText("赞" + photoMap.get("admires"));
		}

		// 是否点过赞
		String admired = photoMap.get("selfAdmired");
		if (!StringUtils.isEmpty(admired) && "1".equals(admired)) {
			likeImage
					.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_red));
			likeImage.setTag(Integer.valueOf(1));
		} else {
			likeImage
					.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_silver));
			likeImage.setTag(Integer.valueOf(0));
		}

		// 进入该页面，先请求服务器获取该图片当前信息
		loadPhotoInfo(photoMap.get("id"));

		// The page listener is attached after setCurrentItem, so it does not fire for the starting
		// page; that page's header and info request are handled directly above.
		viewPager.setOnPageChangeListener(new PageChangeListener(this, photos));

		likeImage.setOnClickListener(new LikeClickListener(this, photos));

		// 保存图片
		saveView.setOnClickListener(new SaveOpenClickListener(this));
	}
}
