/*
 * Handles the publish button of the review dialog. It reads the typed text at click time and, if
 * StringUtils.isEmpty says it is not empty, passes it with the dialog to
 * InfoDetailView.submitReview. Empty text shows only a centered toast and leaves the dialog open.
 */
package cn.meltania.gyy.pv.view.info;

import android.app.Dialog;
import android.view.View;

import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.myview.EmojiEditText;

class ReviewSubmitListener implements View.OnClickListener {
	final InfoDetailView owner;
	private final EmojiEditText input;
	private final Dialog dialog;

	ReviewSubmitListener(InfoDetailView owner, EmojiEditText input, Dialog dialog) {
		this.owner = owner;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String reviewContent = this.input.getEditableText().toString();
		if (!StringUtils.isEmpty(reviewContent)) {
			this.owner.submitReview(reviewContent, this.dialog);
		} else {
			ToastUtils.showToastCentered(this.owner.activity, "评论内容不能为空！");
		}
	}
}
