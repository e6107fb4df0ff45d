/*
 * Checks a post before publishing. With no network, empty text or more than nine pictures, it
 * shows a toast and stops. Otherwise it asks for confirmation and gives the text read at tap time
 * to ConfirmPublishListener, which starts the publish.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

class SubmitClickListener implements View.OnClickListener {
	final DynamicPublisher owner;

	SubmitClickListener(DynamicPublisher owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if(!NetworkUtils.isNetworkAvailable(owner.activity)) {
			ToastUtils.showToast(owner.activity, "\u5F53\u524D\u7F51\u7EDC\u6682\u4E0D\u53EF\u7528\uFF0C\u8BF7\u68C0\u67E5\u4F60\u7684\u7F51\u7EDC\u8BBE\u7F6E");
		} else {
			String content = owner.contentEdit.getEditableText().toString();
			if(StringUtils.isEmpty(content)) {
				ToastUtils.showToast(owner.activity, "\u52A8\u6001\u5185\u5BB9\u4E0D\u80FD\u4E3A\u7A7A");
			} else if(owner.selectedPics.size() > 9) {
				ToastUtils.showToast(owner.activity, "\u6700\u591A\u652F\u63019\u5F20\u56FE\u7247");
			} else {
				DialogUtils.showTip(owner.activity, "提示", "是否立即发布动态？", "", "", new ConfirmPublishListener(this, content));
			}
		}
	}
}
