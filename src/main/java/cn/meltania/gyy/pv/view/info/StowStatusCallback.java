/*
 * Receives the initial saved state requested by InfoDetailView.loadStowStatus. On code "200", it
 * copies the reply's root value into stowStatus and sends handler message 0, so InfoHandler draws
 * the icon and sets its tag. Failures and other codes leave the tag null, which keeps
 * StowClickListener inactive.
 */
package cn.meltania.gyy.pv.view.info;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class StowStatusCallback extends RequestCallBack<String> {
    final InfoDetailView owner;

    StowStatusCallback(InfoDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException exception, String message) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        try {
            JSONObject jsonObj = new JSONObject(result);
            String code = jsonObj.getString("code");
            if ("200".equals(code)) {
                owner.stowStatus = jsonObj.getString("root");
                owner.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
        }
    }
}
