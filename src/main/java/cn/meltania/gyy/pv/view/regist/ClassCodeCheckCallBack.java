/*
 * Handles the server's reply to a class-code check for RegistClassCodePresenter. It records the
 * checked code and the verified flag on the presenter. View changes go to the presenter's handler
 * as message 1 with the class object or message 2 with an error text. The progress dialog is
 * dismissed on every path.
 */
package cn.meltania.gyy.pv.view.regist;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ClassCodeCheckCallBack extends RequestCallBack<String> {
    final RegistClassCodePresenter host;
    /**
     * The code as it was when sent, so later edits do not change what is recorded as checked.
     */
    private final String classCode;

    ClassCodeCheckCallBack(RegistClassCodePresenter host, String classCode) {
        super();
        this.host = host;
        this.classCode = classCode;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure leaves verified as it was and sends no handler message.
        ToastUtils.showToast(host.activity, "网络连接失败");
        DialogUtils.dismissProgress();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject((String) responseInfo.result);
            Logger.debug("reg checkClassCode", json.toString());
            String code = JsonHelper.getString(json, "code");
            // Only the string "200" in "code" is success. Any other value, including a missing
            // one, takes the error branch.
            if ("200".equals(code)) {
                host.checkedClassCode = classCode;
                // The "root" object travels as msg.obj to ClassCodeHandler, which fills the class
                // fields from it.
                host.handler.sendMessage(host.handler.obtainMessage(1, JsonHelper.getObject(json, "root")));
                host.verified = true;
            } else {
                host.verified = false;
                host.handler.sendMessage(host.handler.obtainMessage(2, "班级编号有误，请核对并重新填写"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            host.verified = false;
            // Unparsable JSON is handled like a rejected code but with its own message.
            host.handler.sendMessage(host.handler.obtainMessage(2, "服务器返回数据异常"));
        } finally {
            DialogUtils.dismissProgress();
        }
    }
}
