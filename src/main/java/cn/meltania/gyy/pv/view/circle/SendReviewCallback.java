/*
 * Handles the result of sendReview, which opened the progress dialog that is dismissed here on
 * every path. On code "200" it closes the keyboard and the input row, clears the text, and
 * refetches the reviews of currentId so message 7 can store them in the row at position.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.KeyboardUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle send review callback message
 */
class SendReviewCallback extends RequestCallBack {

    final ReviewListController owner;


    SendReviewCallback(ReviewListController owner) {

        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException e, String s) {

        DialogUtils.dismissProgress();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {

        try {

            JSONObject jsonObject = new JSONObject((String) responseInfo.result);
            if ("200".equals(JsonHelper.getString(jsonObject, "code"))) {

                KeyboardUtils.hideKeyboard(owner.activity, owner.replyInput);

                // Clearing the text stops the next reply from starting with the content just sent.
                owner.replyInput.setText("");
                owner.replyInputLayout.setVisibility(View.GONE);

                owner.loadReviews(owner.currentId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached after success, a non-200 code and a JSON error alike.
        DialogUtils.dismissProgress();
    }

}
