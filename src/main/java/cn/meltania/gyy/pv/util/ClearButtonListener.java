/*
 * Swaps the right-hand compound drawable as the text changes and treats a release on its area as a
 * request to empty the field.
 */
package cn.meltania.gyy.pv.util;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.meltania.gyy.pv.R;

/**
 * The clear icon of ViewUtils.enableClear: shown while the field holds text, and a touch on it
 * empties the field.
 */
class ClearButtonListener implements TextWatcher, View.OnTouchListener {

	private final EditText editText;

	ClearButtonListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		Drawable[] drawables = editText.getCompoundDrawables();
		Drawable clear = s.length() > 0
				? editText.getResources().getDrawable(R.drawable.icon_clear) : null;
		if (clear != null) {
			// setCompoundDrawables draws with the drawable's own bounds, so without these the icon
			// would have no size.
			clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
		}
		// Left, top and bottom drawables are kept; only the right one changes.
		editText.setCompoundDrawables(drawables[0], drawables[1], clear, drawables[3]);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable clear = editText.getCompoundDrawables()[2];
		if (clear != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > editText.getWidth() - editText.getPaddingRight() - clear.getBounds().width()) {
			// Emptying the text triggers afterTextChanged, which removes the icon.
			editText.setText("");
			return true;
		}
		return false;
	}
}
