/*
 * Handles the server's reply to a like. On code 200 it sets selfAdmired to 1 in the liked photo's
 * map, and only if that photo is still on screen does it turn the icon red, set the tag to 1 and
 * reload the photo's info. Any other code is reported as already liked.
 */
package cn.meltania.gyy.pv.view.album;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LikeRequestCallback extends RequestCallBack<String> {
	final PhotoDetailView owner;
	private final String photoId;
	private final int photoIndex;

	LikeRequestCallback(PhotoDetailView photoDetailView, String id) {
		owner = photoDetailView;
		photoId = id;
		// The index is captured when the request is sent. If the user likes page 3 and then swipes
		// to page 4, the reply still updates page 3's map but leaves page 4's icon untouched.
		photoIndex = photoDetailView.currentIndex;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showToast(owner.activity, "请求发生错误,"
				+ "或网络连接已断开");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject resultJson = new JSONObject(responseInfo.result);
			if ("200".equals(JsonHelper.getString(resultJson, "code"))) {
				((Map<String, String>) owner.photos.get(photoIndex))
						.put("selfAdmired", "1");
				if (owner.currentIndex == photoIndex) {
					owner.likeImage.setImageResource(R.drawable.like_red);
					owner.likeImage.setTag(Integer.valueOf(1));
					owner.loadPhotoInfo(photoId);
				}
			} else {
				ToastUtils.showToast(owner.activity, "您已经点过赞了！");
			}
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
	}
}
