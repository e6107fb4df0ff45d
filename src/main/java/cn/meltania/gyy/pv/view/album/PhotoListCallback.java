/*
 * Handles the photo list response for AlbumDetailView, passing the root array to parseGroups on
 * code 200. Request failures, other codes and JSON errors end the pull-to-refresh, show a toast
 * and hide the loading view here.
 */
package cn.meltania.gyy.pv.view.album;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoListCallback extends RequestCallBack {

    final AlbumDetailView owner;

    PhotoListCallback(AlbumDetailView owner) {
        this.owner = owner;
    }

    public void onFailure(HttpException error, String msg) {
        this.owner.listView.onRefreshComplete();
        ToastUtils.showToast(this.owner.activity, "请求发生错误,或网络连接已断开");
        NetworkUtils.hideLoading(this.owner.loadingView);
    }

    /**
     * Only code 200 reaches parseGroups, whose finally ends the refresh and hides the loader.
     * Other codes and JSON errors end the refresh and hide the loader here.
     */
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            JSONObject jo = new JSONObject((String) responseInfo.result);
            if ("200".equals(JsonHelper.getString(jo, "code"))) {
                // A missing root array throws JSONException and takes the catch path instead of
                // reaching parseGroups.
                JSONArray root = jo.getJSONArray("root");
                this.owner.parseGroups(root);
            } else {
                this.owner.listView.onRefreshComplete();
                ToastUtils.showToast(this.owner.activity, "获取相册详情失败");
                NetworkUtils.hideLoading(this.owner.loadingView);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            this.owner.listView.onRefreshComplete();
            ToastUtils.showToast(this.owner.activity, "获取相册详情失败");
            NetworkUtils.hideLoading(this.owner.loadingView);
        }

    }
}
