/*
 * Handles the reply to a change-phone submission. A "200" code in the parsed JSON counts as
 * success. On success the submitted number is written as "username" into the "meltania"
 * preferences and a success toast is shown. The activity is then finished one second later through
 * FinishActivityRunnable. Otherwise the server's msg is shown, falling back to a generic failure
 * text when msg is empty; parse errors also show that text. The progress dialog is dismissed on
 * every path.
 */
package cn.meltania.gyy.pv.view.account;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号回调
 */
class UpdatePhoneCallBack extends RequestCallBack {
    final ChangePhoneWatcher owner;
    /**
     * The number that was submitted, kept so success stores exactly the value the server accepted.
     */
    private final String mobile;

    UpdatePhoneCallBack(ChangePhoneWatcher owner, String mobile) {
        this.owner = owner;
        this.mobile = mobile;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        ToastUtils.showToast(this.owner.activity, "网络连接失败");
        DialogUtils.dismissProgress();
    }

    @Override
    public void onSuccess(ResponseInfo arg0) {
        try {
            JSONObject object = new JSONObject((String) arg0.result);
            if ("200".equals(JsonHelper.getString(object, "code"))) {
                // 发送成功-------------->将新的手机号存起来,提示,结束当前Activity
                SharedPreferences preferences = this.owner.activity.getSharedPreferences("meltania",
                        Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("username", this.mobile);
                // commit writes synchronously, so the new username is stored before the toast
                // appears and the delayed finish is scheduled.
                editor.commit();
                ToastUtils.showToast(this.owner.activity, "修改成功");
                new Handler().postDelayed(new FinishActivityRunnable(this), 1000);
            } else {
                // Reads msg a second time only when it is non-empty. Example: an empty msg falls
                // back to the generic failure text.
                String msg = StringUtils.isEmpty(JsonHelper.getString(object, "msg")) ? "修改失败" : JsonHelper.getString(
                        object, "msg");
                ToastUtils.showToast(this.owner.activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(this.owner.activity, "修改失败");
        } finally {
            DialogUtils.dismissProgress();
        }
    }
}
