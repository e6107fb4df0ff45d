/*
 * Handles the reply to the add-review request from InfoDetailView.submitReview. When the reply's
 * code is "200", it shows the server's msg, cancels the input dialog and schedules a reload of the
 * article. Any other code, or a network failure, shows a failure toast and leaves the dialog open.
 */
package cn.meltania.gyy.pv.view.info;

import android.app.Dialog;
import android.os.Handler;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class ReviewCallback extends RequestCallBack<String> {
    final InfoDetailView owner;
    private final Dialog dialog;

    ReviewCallback(InfoDetailView owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        DialogUtils.dismissProgress();
        ToastUtils.showToast(owner.activity, "添加评论失败");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        try {
            JSONObject jsonObj = new JSONObject(result);
            String code = jsonObj.getString("code");
            if ("200".equals(code)) {
                ToastUtils.showToast(owner.activity, jsonObj.getString("msg"));

                StringBuilder urlBuilder = new StringBuilder("http://admin.school-portal.example");
                // The t timestamp makes the URL differ from earlier loads, and the #location
                // fragment targets that anchor in the page. For example, detailPath "/a.htm" and
                // infoId "7" give host + "/a.htm?id=7&t=<millis>#location".
                urlBuilder.append(owner.detailPath).append("?id=").append(owner.infoId).append("&t=")
                        .append(System.currentTimeMillis()).append("#location");

                // Cancel, rather than dismiss, so that DialogCancelListener also runs and shows
                // the prompt bar again.
                this.dialog.cancel();

                DialogUtils.showProgress(owner.activity, "");
                final String url = urlBuilder.toString();
                // The no-argument Handler binds to the calling thread's looper, and the reload
                // runs there 500 ms later.
                new Handler().postDelayed(new ReloadRunnable(this, url), 500L);
            } else {
                ToastUtils.showToast(owner.activity, "添加评论失败");
            }
        } catch (Exception e) {
        } finally {
            DialogUtils.dismissProgress();
        }
    }
}
