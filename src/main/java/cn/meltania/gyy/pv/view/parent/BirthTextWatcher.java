package cn.meltania.gyy.pv.view.parent;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Saves the pupil's details once the birth date shown has been changed.
 */
class BirthTextWatcher implements TextWatcher {

	private final StudentInfoHolder holder;

	BirthTextWatcher(StudentInfoHolder holder) {
		this.holder = holder;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		holder.updateStudentInfo();
	}
}
