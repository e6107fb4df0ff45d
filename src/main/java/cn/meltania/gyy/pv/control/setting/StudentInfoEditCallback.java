/*
 * Reports the result of the student-info submit as a toast and changes no screen state. A "200"
 * code shows a success message. Any other code shows a failure message, with the server's "msg"
 * text appended when present. A network failure shows the error text passed to onFailure.
 */
package cn.meltania.gyy.pv.control.setting;

import android.util.Log;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class StudentInfoEditCallback extends RequestCallBack {
    StudentInfoEditCallback(StudentAddClassActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        ToastUtils.showToast(activity, "连接出错:" + s);
    }

    @Override
    public void onSuccess(ResponseInfo responseinfo) {
        // The raw reply is logged before parsing, so it can be seen even when parsing fails.
        Log.d("StudentAddClassActivity", (String) responseinfo.result);
        try {
            String resultStr = (String) responseinfo.result;
            JSONObject reply = new JSONObject(resultStr);

            String code = JsonHelper.getString(reply, "code");
            if ("200".equals(code)) {
                // The success toast uses the activity's base context rather than the activity
                // itself.
                ToastUtils.showToast(activity
                        .getBaseContext(), "填报成功!您的孩子已经迁移到新班级");
            } else {
                String errMsg = JsonHelper.getString(reply,
                        "msg");
                // For example, msg "x" gives "信息保存失败:x", while an empty msg gives the bare failure
                // text.
                if (StringUtils.isEmpty(errMsg)) {
                    errMsg = "信息保存失败";
                } else {
                    errMsg = "信息保存失败:" + JsonHelper.getString(reply, "msg");
                }
                ToastUtils.showToast(activity, errMsg);
            }
        } catch (JSONException jsonexception) {
            // A reply that is not JSON is printed, and the user sees a failure toast.
            jsonexception.printStackTrace();
            ToastUtils.showToast(activity, "信息保存失败");
        }
    }

    final StudentAddClassActivity activity;
}
