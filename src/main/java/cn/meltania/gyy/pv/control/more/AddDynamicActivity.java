/*
 * Builds the picture list for a new post from camera captures and from pictures chosen on other
 * screens. A DynamicPublisher adapter shows the grid and reports the camera's output file through
 * PhotoFileCallback, which stores it in photoFile. onActivityResult then adds that capture to the
 * static selectedPics list, or deletes the file if the capture was cancelled. When the adapter
 * reports an index, onPageSelected opens a full-screen viewer with deletion enabled, and on return
 * a removal flagged in the static pending fields is applied. onCreate must run first, since it
 * creates both the adapter and the list.
 */
package cn.meltania.gyy.pv.control.more;

import android.content.Intent;
import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.ImageListBean;
import cn.meltania.gyy.pv.bean.PicItem;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.image.BigImgShowActivity;
import cn.meltania.gyy.pv.api.ui.PageSelectListener;
import cn.meltania.gyy.pv.util.PhotoUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.circle.DynamicPublisher;
import cn.meltania.gyy.pv.view.circle.PhotoOutputCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddDynamicActivity extends BaseActivity implements PageSelectListener {

	/**
	 * Static so other activities can read and append to it; onCreate replaces it with an empty
	 * list, so each new screen starts with no pictures.
	 */
	public static List selectedPics;
	/**
	 * Consumed and cleared in onResume, which pushes selectedPics back to the adapter only when
	 * this is true.
	 */
	public static boolean needRefresh = false;

	/**
	 * Read only after the big-image viewer returns; together with pendingRemoveIndex it names one
	 * picture to drop, and both are reset once it is removed.
	 */
	public static boolean pendingRemove = false;
	public static int pendingRemoveIndex = -1;

	private final int REQUEST_PICK_PHOTO = 2;
	private final int REQUEST_VIEW_BIG_IMAGE = 3;

	private DynamicPublisher photoGridAdapter;

	/**
	 * Written through photoFileListener before the camera result arrives; null means there is no
	 * capture file to add or delete.
	 */
	File photoFile = null;

	/**
	 * Gives the callback this activity so it can write photoFile directly.
	 */
	private PhotoOutputCallback photoFileListener = new PhotoFileCallback(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Capture result: on success the file is registered with the media scanner and appended as
		// a PicItem; on any other result the unused file is removed.
		if (requestCode == REQUEST_PICK_PHOTO) {
			if (resultCode == RESULT_OK) {
				if (photoFile != null) {
					PhotoUtils.scanMediaFile(this, photoFile.toString());
					PicItem newItem = new PicItem(photoFile.toString(), true);
					selectedPics.add(newItem);
					photoGridAdapter.setSelectedPics(selectedPics);
				}
			} else {
				if (photoFile != null) {
					PhotoUtils.deleteRecursively(photoFile);
				}
			}
		} else if (requestCode == REQUEST_VIEW_BIG_IMAGE) {
			// The bounds check skips an unset index (-1) or a stale one; for example, index 3 with
			// only 3 pictures is ignored, and the flags stay set.
			if (pendingRemove && pendingRemoveIndex > -1 && selectedPics.size() > pendingRemoveIndex) {
				selectedPics.remove(pendingRemoveIndex);
				pendingRemoveIndex = -1;
				pendingRemove = false;
				photoGridAdapter.refreshPhotos();
			}
		} else {
			// Any other request code also discards photoFile and shows a toast when more than 9
			// pictures are held.
			if (photoFile !=null) {
				PhotoUtils.deleteRecursively(photoFile);
			}
			if (selectedPics.size() > 9) {
				ToastUtils.showToast(this, "最多只能上传9张图片");
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_dynamic);
		photoGridAdapter = new DynamicPublisher(this, this, photoFileListener);
		selectedPics = new ArrayList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needRefresh) {
			photoGridAdapter.setSelectedPics(selectedPics);
			needRefresh = false;
		}
	}

    @Override
    public void onPageSelected(int indexInList) {
		List imgList = new ArrayList();
		for (PicItem picItem : (List<PicItem>)selectedPics) {
			String path = picItem.getPath();
			String imgId = String.valueOf(picItem.getId());
			Map pic = new HashMap();
			pic.put("path", "file://" + path);
			pic.put("imgID",imgId);
			imgList.add(pic);
		}
		Intent bigSingleImgIntent = new Intent(AddDynamicActivity.this, BigImgShowActivity.class);
		ImageListBean imgListBean = new ImageListBean(imgList);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bigList", imgListBean);
		bundle.putInt("position", indexInList);
		// delFlag lets the viewer offer deletion; any removal is then applied in onActivityResult
		// from the pending-remove fields.
		bundle.putBoolean("delFlag", true);
		bigSingleImgIntent.putExtras(bundle);
		startActivityForResult(bigSingleImgIntent, REQUEST_VIEW_BIG_IMAGE);
    }
}
