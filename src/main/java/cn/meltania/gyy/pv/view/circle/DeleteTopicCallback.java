/*
 * Handles the server's reply to a topic deletion started by deleteTopic, which opened the progress
 * dialog that this callback dismisses. When the reply's "code" is "200", it schedules a
 * DelayedReloadRunnable. After 500 ms that clears replies and fetches the list again from page
 * one.
 */
package cn.meltania.gyy.pv.view.circle;

import android.os.Handler;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback on deleting a circle topic
 */
class DeleteTopicCallback extends RequestCallBack {

    final ReviewListController owner;


    DeleteTopicCallback(ReviewListController owner) {

        this.owner = owner;
    }


    @Override
    public void onFailure(HttpException e, String s) {

        // dismiss dialog on failure
        DialogUtils.dismissProgress();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {

        try {

            JSONObject jsonObject = new JSONObject((String) responseInfo.result);
            // 200 -> success
            if ("200".equals(JsonHelper.getString(jsonObject, "code"))) {

                // A Handler built with no arguments binds to the calling thread's Looper, so the
                // delayed reload runs on the thread that receives this callback.
                new Handler().postDelayed(new DelayedReloadRunnable(this), 500);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached after success, a non-200 code and a JSON parse error alike, so the dialog always
        // closes once a reply arrives.
        DialogUtils.dismissProgress();
    }

}
