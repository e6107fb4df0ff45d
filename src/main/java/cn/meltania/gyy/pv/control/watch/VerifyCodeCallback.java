/*
 * Receives the text entered in the SMS code dialog opened by showVerifyCodeDialog, closes the tip,
 * and passes the text unchanged to verifyCode; the tag argument is ignored.
 */
package cn.meltania.gyy.pv.control.watch;

import cn.meltania.gyy.pv.api.value.ValueApplier;
import cn.meltania.gyy.pv.util.DialogUtils;

class VerifyCodeCallback implements ValueApplier {
	final BindWatchActivity2 activity;

	VerifyCodeCallback(BindWatchActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void apply(String content, int tag) {
		// 验证码检测
		DialogUtils.dismissTip();

		activity.verifyCode(content);
	}
}
