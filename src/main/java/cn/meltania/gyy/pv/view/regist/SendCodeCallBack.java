/*
 * Handles the reply to a send-verification-code request for RegistPhonePresenter. On code "200" it
 * stores the "root" token in retStr and starts the countdown. Otherwise it shows the server's
 * "msg" or a fallback text.
 */
package cn.meltania.gyy.pv.view.regist;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeCallBack extends RequestCallBack<String> {
    final RegistPhonePresenter host;

    SendCodeCallBack(RegistPhonePresenter host) {
        super();
        this.host = host;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failure only shows a toast, and the send button stays clickable because no countdown
        // has started.
        ToastUtils.showToast(host.activity, "网络连接失败");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject((String) responseInfo.result);
            Logger.debug("reg getVcode", json.toString());
            String code = JsonHelper.getString(json, "code");
            if ("200".equals(code)) { // 验证码已发送
                // submitRegistration sends this token back unchanged, so it must be stored before
                // any submit.
                host.retStr = JsonHelper.getString(json, "root");
                ToastUtils.showToast(host.activity, "验证码发送成功,请及时查看");
                host.startCountdown();
            } else {
                // The fallback text is used when "msg" is empty.
                String msg = StringUtils.isEmpty(JsonHelper.getString(json, "msg")) ? "验证码发送失败,请稍候重试" : JsonHelper.getString(json, "msg");
                ToastUtils.showToast(host.activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error shows the same fallback and starts no countdown.
            ToastUtils.showToast(host.activity, "验证码发送失败,请稍候重试");
        }
    }
}
