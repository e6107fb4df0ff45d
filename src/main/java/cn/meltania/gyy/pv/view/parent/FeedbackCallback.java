/*
 * Completes a feedback submission from FeedbackPage. It dismisses the progress dialog, shows a
 * toast with the outcome and, on a "200" code, closes the activity one second later through
 * FinishRunnable.
 */
package cn.meltania.gyy.pv.view.parent;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

import org.json.JSONObject;

class FeedbackCallback extends RequestCallBack<String> {

    final FeedbackPage page;

    FeedbackCallback(FeedbackPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onFailure(HttpException e, String arg1) {
        DialogUtils.dismissProgress();
        ToastUtils.showToast(page.activity, "网络连接失败");
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        // A body that is not valid JSON lands in the catch block and is reported the same way as a
        // non-200 code.
        try {
            JSONObject jsonObject = new JSONObject(info.result);
            String code = JsonHelper.getString(jsonObject, "code");
            if ("200".equals(code)) {
                ToastUtils.showToast(page.activity, "信息已接收");
                // The delay lets the confirmation toast appear before the activity finishes; this
                // Handler is bound to the looper of the thread running the callback.
                new Handler().postDelayed(new FinishRunnable(this), 1000L);
            } else {
                ToastUtils.showToast(page.activity, "提交失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(page.activity, "提交失败");
        } finally {
            // Runs on every exit from onSuccess, including the exception path, so the dialog
            // opened by submitFeedback is closed whichever branch ran.
            DialogUtils.dismissProgress();
        }
    }
}
