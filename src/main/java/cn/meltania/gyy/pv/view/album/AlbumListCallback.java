/*
 * Handles the album list response for AlbumFolderView: on code 200 it appends each entry of root
 * to the owner's albums and posts message 1, otherwise it shows the server's msg or a fallback
 * text. The loading view is hidden on every handled path, in onFailure and in the finally of
 * onSuccess.
 */
package cn.meltania.gyy.pv.view.album;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AlbumListCallback extends RequestCallBack {

    final AlbumFolderView owner;

    AlbumListCallback(AlbumFolderView owner) {
        this.owner = owner;
    }

    public void onFailure(HttpException error, String msg) {
        ToastUtils.showToast(this.owner.activity, "请求发生错误,或网络连接已断开");
        NetworkUtils.hideLoading(this.owner.loadingView);
    }

    public void onSuccess(ResponseInfo responseInfo) {
        try {
            JSONObject jo = new JSONObject((String) responseInfo.result);
            // Only code 200 fills the list; on any other code albums stays as loadAlbums left it,
            // empty, and no message is posted.
            if ("200".equals(JsonHelper.getString(jo, "code"))) {
                JSONArray albums = jo.getJSONArray("root");

                for (int i = 0; i < albums.length(); i++) {
                    JSONObject data = albums.getJSONObject(i);
                    // Entries are kept as JSONObject; FolderAdapter and FolderItemClickListener
                    // cast them back.
                    this.owner.albums.add(data);
                }

                this.owner.handler.sendEmptyMessage(1);
            } else {
                // An empty msg falls back to a generic error text.
                String msg = StringUtils.isEmpty(JsonHelper.getString(jo, "msg")) ? "请求发生错误" : JsonHelper.getString(jo, "msg");
                ToastUtils.showToast(this.owner.activity, msg);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            ToastUtils.showToast(this.owner.activity, "请求发生错误");
        } finally {
            NetworkUtils.hideLoading(this.owner.loadingView);
        }
    }
}
