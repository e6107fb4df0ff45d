/*
 * Fetches pages of saved items for one StowData and appends them to its item list. loadPage sends
 * an authenticated GET with the stored parent id, the keyword, the current page number and a page
 * size of 10. StowRequestCallback handles the reply and calls parseResponse on success. Callers
 * pick the page by changing stowData before they call loadPage.
 */
package cn.meltania.gyy.pv.control.mystow;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;

import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StowLoader {
    Activity activity;
    ImageView loadingView;
    private Handler handler;
    StowData stowData;

    public StowLoader(final Activity act, StowData stowData, final ImageView loading, final Handler h) {
        activity = act;

        this.loadingView = loading;
        this.handler = h;
        this.stowData = stowData;

        // The constructor itself requests the first page with an empty keyword, so creating a
        // loader starts a load.
        this.loadPage("");
    }

    void parseResponse(JSONObject result) {
        try {
            String absUrl = result.getString("absurl");
            JSONArray array = result.getJSONArray("list");
            if (array.length() > 0) {
                List newItems = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // The list-wide absurl is copied into every item so the click listener can
                    // read it per row.
                    obj.put("absurl", absUrl);
                    newItems.add(obj);
                }

                this.stowData.addItems(newItems);
            } else {
                // An empty page after earlier items means paging ran past the end; an empty first
                // page shows no toast and leaves the no-data view to MyStowHandler.
                if (this.stowData.getItems().size() > 0) {
                    ToastUtils.showToast(this.activity, "已经到底了！");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Sent even after a JSON error, so the handler refreshes the views whenever
            // parseResponse runs.
            this.handler.sendEmptyMessage(0);
        }
    }

    public void loadPage(final String key) {
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            ToastUtils.showToast(this.activity, "当前网络不可用，请检查你的网络设置");
            this.stowData.previousPage();
            return;
        }

        Map params = new HashMap();
        params.put("patId", PrefsManager.getInstance().getString(this.activity, "parent_id"));
        params.put("title", key);
        params.put("pageNo", String.valueOf(stowData.getPageNo()));
        params.put("pageSize", "10");
        NetworkUtils.showLoading(this.loadingView);
        RequestHelper.REQUEST_OBJ.getWithToken("http://api.example/ws/json/cms/getStore?t=" + System.currentTimeMillis(),
                PrefsManager.getInstance().getString(this.activity, "token"), params,
                new StowRequestCallback(this));
    }
}
