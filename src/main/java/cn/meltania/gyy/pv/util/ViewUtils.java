package cn.meltania.gyy.pv.util;

import android.widget.EditText;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

/**
 * Input-field helpers: focus, error marking, backgrounds, a clear button and hiding the
 * keyboard.
 */
public class ViewUtils {

	/**
	 * Moves the focus to the field, with the cursor after its text.
	 */
	public static void focus(TextView view) {
		view.requestFocus();
		if (view instanceof EditText) {
			((EditText) view).setSelection(view.length());
		}
	}

	/**
	 * Focuses the field and shows the highlighted background until the focus moves on.
	 */
	public static void markError(EditText editText) {
		focus(editText);
		editText.setBackgroundResource(R.drawable.edittext_focus_radius);
	}

	/**
	 * Sets the normal background and restores it whenever the focus changes, which clears an
	 * error mark.
	 */
	public static void initBackground(TextView view, int backgroundResId) {
		view.setBackgroundResource(backgroundResId);
		if (view instanceof EditText) {
			view.setOnFocusChangeListener(new EditTextFocusBackground((EditText) view, backgroundResId));
		} else {
			view.setOnFocusChangeListener(new TextViewFocusBackground(view, backgroundResId));
		}
	}

	/**
	 * initBackground with the plain grey field background.
	 */
	public static void initEditText(EditText editText) {
		initBackground(editText, R.drawable.edittext_normal_gray_radius);
	}

	/**
	 * Shows a clear icon at the right end while the field holds text; touching it empties the
	 * field.
	 */
	public static void enableClear(EditText editText) {
		ClearButtonListener listener = new ClearButtonListener(editText);
		editText.addTextChangedListener(listener);
		editText.setOnTouchListener(listener);
		listener.afterTextChanged(editText.getText());
	}

	/**
	 * Touching the view hides the soft keyboard, for fields filled from pickers.
	 */
	public static void hideKeyboardOnTouch(TextView view) {
		view.setOnTouchListener(new HideKeyboardTouchListener());
	}
}
