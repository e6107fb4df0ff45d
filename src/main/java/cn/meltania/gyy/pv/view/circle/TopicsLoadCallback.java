/*
 * Receives one page of topics from loadTopics, appends each object in "root" to replies, and sends
 * message 4 so ReviewHandler refreshes the list or shows the no-data view. Rows are only appended,
 * so a fresh list needs replies cleared first, as reload does.
 */
package cn.meltania.gyy.pv.view.circle;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.NetworkUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback on loading topics
 */
class TopicsLoadCallback extends RequestCallBack {

    final ReviewListController owner;


    TopicsLoadCallback(ReviewListController owner) {

        this.owner = owner;
    }


    @Override
    public void onFailure(HttpException e, String s) {

        DialogUtils.dismissProgress();
        NetworkUtils.hideLoading(owner.loadingView);
        // A later page that did not load is asked for again by the next pull-up.
        if (owner.page > 1) {
            // For example, a failure on page 3 leaves page at 2, while a failure on page 1 keeps
            // it at 1.
            owner.page -= 1;
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {

        try {

            JSONObject jsonObject = new JSONObject((String) responseInfo.result);
            // getJSONArray throws when "root" is missing, so such a reply adds no rows and sends
            // no message 4.
            JSONArray jsonArray = jsonObject.getJSONArray("root");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                owner.replies.add(object);
            }

            // An empty page still sends message 4, so refreshView can show the no-data view when
            // replies is empty.
            owner.handler.sendEmptyMessage(4);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {

            // The loading image is hidden whether or not parsing succeeded.
            NetworkUtils.hideLoading(owner.loadingView);
        }
    }

}
