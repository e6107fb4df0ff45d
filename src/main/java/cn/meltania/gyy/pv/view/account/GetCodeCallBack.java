/*
 * Handles the reply to a verification-code request. The body is parsed as JSON, and only a code of
 * "200" counts as success. Success locks the mobile field and starts the countdown; any other code
 * shows a number-already-exists toast. Network and parse failures show a connection-failure toast.
 * The progress dialog opened by requestCode is dismissed on every path.
 */
package cn.meltania.gyy.pv.view.account;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class GetCodeCallBack extends RequestCallBack {
    final ChangePhoneWatcher owner;

    GetCodeCallBack(ChangePhoneWatcher owner) {
        this.owner = owner;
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
                // 验证码发送成功--------->禁止输入,禁止点击获取,开始倒计时
                this.owner.mobileEdit.setCursorVisible(false);
                this.owner.mobileEdit.setFocusable(false);
                this.owner.mobileEdit.setFocusableInTouchMode(false);
                this.owner.mobileEdit.setInputType(8);
                ToastUtils.showToast(this.owner.activity, "验证码发送成功,请及时查看");
                this.owner.startCountdown();
            } else {
                ToastUtils.showToast(this.owner.activity, "该手机号已存在");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(this.owner.activity, "网络连接失败");
        } finally {
            DialogUtils.dismissProgress();
        }
    }
}
