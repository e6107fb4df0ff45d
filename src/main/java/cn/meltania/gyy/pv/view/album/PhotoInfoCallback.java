/*
 * Applies the server's fresh info to the viewer's like count. On code 200 it reads admires from
 * the root object and shows it, or blank text when it is zero. Other codes show the server's msg,
 * or a generic error when msg is empty.
 */
package cn.meltania.gyy.pv.view.album;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片当前信息的请求回调
 */
class PhotoInfoCallback extends RequestCallBack<String> {
	final PhotoDetailView owner;

	PhotoInfoCallback(PhotoDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showToast(owner.activity, "请求发生错误,"
				+ "或网络连接已断开");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// A reply that is not valid JSON, or a 200 reply without a root object, ends in the catch
		// block and shows a generic error toast.
		try {
			JSONObject resultJson = new JSONObject(responseInfo.result);
			if ("200".equals(JsonHelper.getString(resultJson, "code"))) {

				resultJson = resultJson.getJSONObject("root");
				// The zero test compares strings, so "0" blanks the text and any other value, such
				// as 12, is shown after the like label.
				if (!"0".equals(JsonHelper.getString(resultJson, "admires"))) {
					owner.admireCountView
							.setText("赞"
									+ JsonHelper.getString(resultJson, "admires"));
				} else {
					owner.admireCountView.setText("");
				}

				if (!"0".equals(JsonHelper.getString(resultJson, "admires"))) {
					owner.admireCountView
							.setText("赞"
									+ JsonHelper.getString(resultJson, "admires"));
				} else {
					owner.admireCountView.setText("");
				}
			} else {
				String msg = JsonHelper.getString(resultJson, "msg");
				msg = StringUtils.isEmpty(msg) ? "请求发生错误" : msg;
				ToastUtils.showToast(owner.activity, msg);
			}
		} catch (JSONException e3) {
			e3.printStackTrace();
			ToastUtils.showToast(owner.activity, "请求发生错误");
		}
	}
}
