/*
 * Drives the post-publishing screen of the given activity. It binds the photo grid, text box and
 * submit button, keeps the list of chosen pictures and runs a two-step upload. Submitting goes
 * through a confirm dialog and the handler, which calls sendDynamicText. Its callback passes the
 * returned topic id to uploadImages, which attaches up to nine compressed images in a second
 * request, or finishes the activity when there is nothing to attach. The photo dialog offers
 * camera capture, whose output file is reported to the output callback, or picking from folders.
 */
package cn.meltania.gyy.pv.view.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.api.ui.PageSelectListener;
import cn.meltania.gyy.pv.bean.PicItem;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.FileUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PhotoUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.myview.EmojiEditText;
import cn.meltania.gyy.pv.view.myview.NoScrollGridView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicPublisher {
	Activity activity;
	/**
	 * Receives message 1 from the confirm listener and schedules the text post.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler;
	PageSelectListener photoSource;
	/**
	 * Chosen pictures as PicItem objects, shared with the grid adapter. setSelectedPics replaces
	 * both references together so they stay in step.
	 */
	List selectedPics;
	EmojiEditText contentEdit;
	private Dialog dialog = null;
	/**
	 * Request code sent with the camera intent, so the activity can tell the capture result apart
	 * from other results.
	 */
	private final int requestCode = 2;
	private File cameraFile = null;
	private NoScrollGridView photoGrid;
	private PhotoGridAdapter photoAdapter;
	private PhotoOutputCallback outputCallback;
	private Button submitButton;

	/**
	 * The activity's layout must already be set, because bindViews looks up the grid, text box and
	 * submit button by id right away.
	 */
	public DynamicPublisher(Activity activity, PageSelectListener photoSource, PhotoOutputCallback outputCallback) {
		this.contentEdit = null;
		this.submitButton = null;
		this.handler = new PublishHandler(this);
		this.activity = activity;
		this.photoSource = photoSource;
		this.outputCallback = outputCallback;
		selectedPics = new ArrayList();
		bindViews();
	}

	/**
	 * First request of a post. It shows a progress dialog, reads the token, parent info, class id
	 * and student id from preferences, and posts the text with user type 4. The progress dialog
	 * stays up until TextSendCallback or uploadImages closes it.
	 */
	void sendDynamicText(String message) {
		DialogUtils.showProgress(activity, "发布中...");
		String token = PrefsManager.getInstance().getString(activity, "token");
		JSONObject info = PrefsManager.getInstance().getJsonObject(activity, "parentinfo");
		String userId = JsonHelper.getString(info, "patid");
		String classId = PrefsManager.getInstance().getString(activity, "classid");
		String studentId = PrefsManager.getInstance().getString(activity, "studentid");
		RequestParams params = new RequestParams();
		params.addHeader("token", token);
		params.addBodyParameter("content", message);
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("usertype", "4");
		params.addBodyParameter("classid", classId);
		params.addBodyParameter("stuId", studentId);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://admin.campus-app.example/ws/json/circle/gradeLoopSend", params, new TextSendCallback(this));
	}

	/**
	 * Second request of a post. It needs a non-empty topic id and at least one picture; otherwise
	 * the post counts as done, and a toast is shown and the activity finishes. Each file is
	 * compressed under a timestamp name and added as a numbered part.
	 */
	final void uploadImages(String topicId) {
		if(selectedPics.size() > 0 && !StringUtils.isEmpty(topicId)) {
			String token = PrefsManager.getInstance().getString(activity, "token");
			RequestParams imgParams = new RequestParams();
			imgParams.addHeader("token", token);
			imgParams.addBodyParameter("topicId", topicId);
			imgParams.addBodyParameter("extSuffix", "jpg");
			if(selectedPics != null && selectedPics.size() > 0) {
				int i = 0;
				Iterator temp$ = selectedPics.iterator();
				while(temp$.hasNext()) {
					PicItem selectedPic = (PicItem)temp$.next();
					String filePath = selectedPic.getPath();
					File file = new File(filePath);
					if(!file.isDirectory() && file.exists()) {
						String fileName = new StringBuilder(String.valueOf(String.valueOf(System.currentTimeMillis()))).append(".jpg").toString();
						String compressedPath = PhotoUtils.compressPhotoToDir(selectedPic.getPath(), fileName, true);
						// The counter grows only for files that exist. With a missing picture A
						// followed by B, B is sent as img1 and A gets no part.
						i++;
						imgParams.addBodyParameter((new StringBuilder("img")).append(String.valueOf(i)).toString(), new File(compressedPath));
					}
					// at most nine images are uploaded
					if(i >= 9) break;
				}
			}
			new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://admin.campus-app.example/ws/json/circle/gradeLoopImg", imgParams, new ImageSendCallback(this));
		} else {
			ToastUtils.showToast(activity, "已发布");
			DialogUtils.dismissProgress();
			activity.finish();
		}
	}

	/**
	 * Builds an adapter over selectedPics and sets the grid and submit listeners; runs once, from
	 * the constructor.
	 */
	private void bindViews() {
		photoGrid = (NoScrollGridView)activity.findViewById(R.id.photo_grid);
		photoAdapter = new PhotoGridAdapter(activity, selectedPics, photoGrid);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new AddPhotoClickListener(this));
		contentEdit = (EmojiEditText)activity.findViewById(R.id.etDynamicText);
		submitButton = (Button)activity.findViewById(R.id.dynamic_submit);
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * Redraws the grid after the shared list was changed in place.
	 */
	public void refreshPhotos() {
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Swaps in a new list and points the adapter's items at it too, so later uploads, grid taps
	 * and the grid itself all use the same list.
	 */
	public void setSelectedPics(List selectedPics) {
		this.selectedPics = selectedPics;
		photoAdapter.items = selectedPics;
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the bottom sheet on the first call and only reshows it while the reference is kept.
	 * dismissPhotoDialog drops the reference, so the next call builds the sheet again.
	 */
	public void showPhotoDialog() {
		if(dialog == null) {
			dialog = new Dialog(activity, R.style.dialog);
			dialog.setOnKeyListener(new DialogKeyListener(this));
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.add_photo_dialog);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			View btnCancle = window.findViewById(R.id.btn_cancle);
			btnCancle.setOnClickListener(new CancelClickListener(this));
			View btnTakePhoto = window.findViewById(R.id.btn_take_photo);
			btnTakePhoto.setOnClickListener(new TakePhotoClickListener(this));
			View btnPickPhoto = window.findViewById(R.id.btn_pick_photo);
			btnPickPhoto.setOnClickListener(new PickPhotoClickListener(this));
			Display display = activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			// Sets the width to the full display width so the sheet spans the screen.
			p.width = display.getWidth();
			window.setAttributes(p);
		} else {
			dialog.show();
		}
	}

	public void dismissPhotoDialog() {
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Creates a photo file and reports it to the output callback before launching the camera, then
	 * asks the camera app to write to that file. A failure to create the file or start the
	 * activity shows a toast. Without an SD card, a short toast (duration 0) is shown instead.
	 */
	@SuppressLint("ShowToast")
	public void takePhoto() {
		if(FileUtils.isSdCardAvailable()) {
			try {
				cameraFile = PhotoUtils.createPhotoFile();
				outputCallback.setOutputFile(cameraFile);
				activity.startActivityForResult((new Intent("android.media.action.IMAGE_CAPTURE")).putExtra("output", Uri.fromFile(cameraFile)), requestCode);
			} catch(Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(activity, "无法启动相机");
			}
		} else {
			Toast.makeText(activity, "SD卡不存在，不能拍照", 0).show();
		}
	}
}
