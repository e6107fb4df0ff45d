/*
 * Focus listener that sets one fixed background resource on the stored TextView on every focus
 * change it receives, whether focus was gained or lost.
 */
package cn.meltania.gyy.pv.util;

import android.view.View;
import android.widget.TextView;

class TextViewFocusBackground implements View.OnFocusChangeListener {

	private final TextView	textView;
	private final int	backgroundResId;

	TextViewFocusBackground(TextView textView,int backgroundResId) {
		this.textView = textView;
		this.backgroundResId = backgroundResId;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		textView.setBackgroundResource(backgroundResId);
	}
}
