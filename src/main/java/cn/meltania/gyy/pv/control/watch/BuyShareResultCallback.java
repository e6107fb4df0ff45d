/*
 * Handles the reply to BuyWatchActivity's share request. The progress dialog is dismissed on
 * failure and after every success path, and a toast appears only when the JSON code is "200".
 */
package cn.meltania.gyy.pv.control.watch;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

//分享请求回调函数
class BuyShareResultCallback extends RequestCallBack {
	final BuyWatchActivity activity;

    BuyShareResultCallback(BuyWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DialogUtils.dismissProgress();
    }

    @Override
    public void onSuccess(ResponseInfo rs) {
        try {
            // A body that is not valid JSON only prints a stack trace; finally still dismisses the
            // dialog, and any other code shows nothing.
            JSONObject root = new JSONObject((String) rs.result);
            String code = JsonHelper.getString(root, "code");
            if ("200".equals(code)) {
                ToastUtils.showToast(activity, "分享成功,请到班级圈查看.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            DialogUtils.dismissProgress();
        }
    }
}
