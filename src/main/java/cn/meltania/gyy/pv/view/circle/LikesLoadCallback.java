/*
 * Parses the like list fetched by loadLikes and forwards it to the controller's handler as message
 * 6. There, ReviewHandler stores it under "likes" in the reply at the controller's position. On a
 * failed request nothing is sent, so position is not reset.
 */
package cn.meltania.gyy.pv.view.circle;

import android.os.Message;

import cn.meltania.gyy.pv.util.JsonHelper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request callback for getting likes
 */
class LikesLoadCallback extends RequestCallBack {

    final ReviewListController owner;


    LikesLoadCallback(ReviewListController owner) {

        this.owner = owner;
    }


    @Override
    public void onFailure(HttpException e, String s) {

    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {

        try {

            JSONObject jsonObject = new JSONObject((String) responseInfo.result);
            // 200 -> success
            if ("200".equals(JsonHelper.getString(jsonObject, "code"))) {

                // ReviewHandler substitutes an empty array if this value is null.
                JSONArray jsonArray = JsonHelper.getJsonArray(jsonObject, "root");

                // Routing through the handler applies the change to replies on the handler's
                // thread instead of inside this callback.
                Message message = owner.handler.obtainMessage(6);
                message.obj = jsonArray;
                owner.handler.sendMessage(message);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
