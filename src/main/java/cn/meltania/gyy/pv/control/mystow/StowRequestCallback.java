/*
 * Turns the reply to a saved-items request into loader actions and keeps stowData's page number in
 * step with what really loaded. A network failure also calls previousPage, so a pull-up that
 * failed asks for the same page next time; previousPage never goes below 1.
 */
package cn.meltania.gyy.pv.control.mystow;

import android.content.Intent;

import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Code "200" parses root, and "301" opens the login screen. Any other code only stops the
 * indicator. Every answer but "200" steps the page back.
 */
class StowRequestCallback extends RequestCallBack {
    final StowLoader loader;

    StowRequestCallback(StowLoader parent) {
        this.loader = parent;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        NetworkUtils.hideLoading(this.loader.loadingView);
        this.loader.stowData.previousPage();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        String result = (String) responseInfo.result;
        // A body that is not JSON or has no code is swallowed by the empty catch before
        // previousPage runs, so the page number stays advanced; the finally still hides the
        // indicator.
        try {
            JSONObject obj = new JSONObject(result);
            String code = obj.getString("code");
            if (!"200".equals(code)) {
                this.loader.stowData.previousPage();
            }
            // A 200 reply without root throws before parseResponse, so no item is added and
            // MyStowHandler gets no message.
            if ("200".equals(code)) {
                JSONObject resultJO = obj.getJSONObject("root");
                this.loader.parseResponse(resultJO);
            } else if ("301".equals(code)) {
                this.loader.activity.startActivity(new Intent(this.loader.activity, LoginActivity.class));
                ToastUtils.showToast(this.loader.activity, "登录信息已过期，请重新登录");
            }
        } catch (Exception e) {
        } finally {
            NetworkUtils.hideLoading(this.loader.loadingView);
        }
    }
}
