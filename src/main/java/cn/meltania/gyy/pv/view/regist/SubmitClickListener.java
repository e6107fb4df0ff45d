/*
 * Forwards taps on the submit button to the view's submit, which validates and posts the form.
 */
package cn.meltania.gyy.pv.view.regist;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	SubmitClickListener(ThirdStepRegistView view) {
		this.view = view;
	}

	private final ThirdStepRegistView view;

	@Override
	public void onClick(View v) {
		view.submit();
	}
}
