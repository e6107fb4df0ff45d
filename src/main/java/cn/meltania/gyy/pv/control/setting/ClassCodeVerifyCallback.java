/*
 * Handles the class-code lookup reply. A "200" code sends the reply's root object with message 1
 * and marks the code verified. Any other code clears the flag and sends message 2, and a failed
 * request only shows a network toast. All three paths close the progress dialog opened before the
 * request.
 */
package cn.meltania.gyy.pv.control.setting;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ClassCodeVerifyCallback extends RequestCallBack {
    ClassCodeVerifyCallback(StudentAddClassActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        // A failed request leaves verified unchanged; the watcher already cleared it when the code
        // was typed.
        ToastUtils.showToast(activity, "网络连接失败");
        DialogUtils.dismissProgress();
    }

    @Override
    public void onSuccess(ResponseInfo responseinfo) {
        try {
            String resultStr = (String) responseinfo.result;
            JSONObject reply = new JSONObject(resultStr);
            Logger.debug("reg checkClassCode", reply.toString());
            String code = JsonHelper.getString(reply, "code");
            // Only the exact string "200" counts as success; a missing code or any other value
            // takes the rejection branch.
            if ("200".equals(code)) {
                activity.handler.sendMessage(activity.handler.obtainMessage(1,
                        JsonHelper.getObject(reply, "root")));
                activity.verified = true;
            } else {
                activity.verified = false;
                activity.handler.sendMessage(activity.handler.obtainMessage(2,
                        "班级编号有误，请核对并重新填写"));
            }
        } catch (JSONException jsonexception) {
            // A malformed reply clears verified and posts message 2. The finally block still
            // closes the progress dialog.
            jsonexception.printStackTrace();
            activity.verified = false;
            activity.handler.sendMessage(activity.handler.obtainMessage(2, "服务器返回数据异常"));
            return;
        } finally {
            DialogUtils.dismissProgress();
        }
    }

    final StudentAddClassActivity activity;
}
