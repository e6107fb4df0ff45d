/*
 * Focus listener that sets one fixed background resource on the stored EditText on every focus
 * change it receives, whether focus was gained or lost.
 */
package cn.meltania.gyy.pv.util;

import android.view.View;
import android.widget.EditText;

class EditTextFocusBackground implements View.OnFocusChangeListener {

	private final EditText	editText;
	private final int	backgroundResId;

	EditTextFocusBackground(EditText editText,int backgroundResId) {
		this.editText = editText;
		this.backgroundResId = backgroundResId;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		editText.setBackgroundResource(backgroundResId);
	}
}
