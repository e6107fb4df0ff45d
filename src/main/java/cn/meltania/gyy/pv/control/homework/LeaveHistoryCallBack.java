/*
 * Handles the response of a message-history request. Failures are only logged. A successful reply
 * whose code is "200" has its "root" array posted to the activity's replyHandler, so the list is
 * updated on that handler's thread.
 */
package cn.meltania.gyy.pv.control.homework;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

class LeaveHistoryCallBack extends RequestCallBack<String> {

    final LeaveMsgBaseActivity fragment;

    LeaveHistoryCallBack(LeaveMsgBaseActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Logger.debug("留言历史",arg1);
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        Logger.debug("留言历史",arg0.result);
        // A body that does not parse falls back to an empty object, so it fails the code check
        // below and nothing is posted.
        JSONObject reply = JsonHelper.parseJsonObjectOrDefault(arg0.result, new JSONObject());
        if ("200".equals(JsonHelper.getString(reply, "code"))) {
            JSONArray replies = JsonHelper.getJsonArray(reply, "root");
            // The message carries what 0 and the JSONArray as obj; replyHandler decides how to
            // render it.
            fragment.replyHandler.sendMessage(fragment.replyHandler.obtainMessage(0, replies));
        }
    }
}
