/*
 * Handles the reply to a save or unsave request from InfoDetailView.toggleStow. On code "200", it
 * sets the owner's stowStatus to "0" when stowAction is "0" and to "1" otherwise, then shows a
 * toast. Any other code leaves stowStatus unchanged. The finally block runs for every onSuccess
 * outcome: it sends handler message 0 and closes the progress dialog, so the icon is redrawn from
 * stowStatus even after a rejected or unparsable reply.
 */
package cn.meltania.gyy.pv.view.info;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class StowCallback extends RequestCallBack<String> {
    final InfoDetailView owner;
    private final String stowAction;

    StowCallback(InfoDetailView owner, String stowAction) {
        this.owner = owner;
        this.stowAction = stowAction;
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        DialogUtils.dismissProgress();
        ToastUtils.showToast(this.owner.activity, "添加收藏失败");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;

        try {
            JSONObject jsonObj = new JSONObject(result);
            String code = jsonObj.getString("code");
            if ("200".equals(code)) {
                if ("0".equals(stowAction)) {
                    owner.stowStatus = "0";
                    ToastUtils.showToast(owner.activity, "已取消收藏");
                } else {
                    owner.stowStatus = "1";
                    ToastUtils.showToast(owner.activity, "已收藏");
                }
            } else {
                ToastUtils.showToast(owner.activity, "添加收藏失败");
            }
        } catch (Exception e) {

        } finally {
            this.owner.handler.sendEmptyMessage(0);
            DialogUtils.dismissProgress();
        }
    }
}
