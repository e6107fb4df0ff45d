/*
 * Handles the info-list response to the request started by InfoView.loadPage. A failure posts
 * message 2, which shows the error layer, and hides the loading image. A success parses the JSON,
 * passes the root object to parseBanners and then appendList, and refreshes the banner pager. The
 * loading image is hidden whatever happens.
 */
package cn.meltania.gyy.pv.view.info;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 加载资讯列表回调事件 */
class InfoListCallback extends RequestCallBack {
    final InfoView infoView;
    
    InfoListCallback(InfoView infoView) {
        super();
        this.infoView = infoView;
    }
    
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		infoView.errorHandler.sendEmptyMessage(2);
		NetworkUtils.hideLoading(infoView.loadingView);
	}

	@Override
	public void onSuccess(ResponseInfo arg0) {
		try {
			JSONObject jsonObject = new JSONObject((String) arg0.result);
			String errCode = JsonHelper.getString(jsonObject, "code");
			// A code other than the string 200, or a missing root object, ends the call with no
			// change to the lists; the finally block still runs.
			if (!"200".equals(errCode) || !jsonObject.has("root")) {
				return;
			}
			JSONObject root = jsonObject.getJSONObject("root");
			// The absurl value is copied into every banner and list item so that detail screens
			// receive it.
			String absUrl = JsonHelper.getString(root, "absurl");
			infoView.parseBanners(root, absUrl);
			infoView.appendList(root, absUrl);
			infoView.showBanners();
		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
			infoView.errorHandler.sendEmptyMessage(1);
			NetworkUtils.hideLoading(infoView.loadingView);
		}
	}
}
