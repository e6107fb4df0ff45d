/*
 * Handles a request whose success should trigger a reload. A "200" reply calls resetAndReload on
 * the activity, while a transport failure or any other code just dismisses the progress dialog.
 */
package cn.meltania.gyy.pv.control.homework;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class LeaveRefreshCallBack extends RequestCallBack<String> {

    final LeaveMsgBaseActivity fragment;

    LeaveRefreshCallBack(LeaveMsgBaseActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        DialogUtils.dismissProgress();
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        // An unparseable body becomes an empty object and so takes the dismiss branch.
        JSONObject reply = JsonHelper.parseJsonObjectOrDefault(arg0.result, new JSONObject());
        if ("200".equals(JsonHelper.getString(reply, "code"))) {
            // On this branch the progress dialog stays up; only the other two paths dismiss it
            // here.
            fragment.resetAndReload();
        } else {
            DialogUtils.dismissProgress();
        }
    }
}
