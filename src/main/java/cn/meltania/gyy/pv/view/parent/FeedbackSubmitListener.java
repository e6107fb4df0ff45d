/*
 * Guards the submit button. An empty feedType gets a prompt toast; otherwise
 * FeedbackPage.submitFeedback runs its own field checks and sends the request.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;

import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

class FeedbackSubmitListener implements View.OnClickListener {

    final FeedbackPage page;

    FeedbackSubmitListener(FeedbackPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(page.feedType)) {
            ToastUtils.showToast(page.activity, "请选择反馈类型");
        } else {
            page.submitFeedback();
        }
    }

}
