/*
 * Recolours the submit button whenever the sex selection changes.
 */
package cn.meltania.gyy.pv.view.regist;

import android.widget.RadioGroup;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.StringUtils;

class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {

	SexCheckedListener(ThirdStepRegistView view) {
		this.view = view;
	}

	private final ThirdStepRegistView view;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Sex itself is not read here; green needs student name, birthday, role text and parent
		// name all non-empty, otherwise the button turns dark gray.
		if (!StringUtils.isEmpty(view.stuNameEdit.getEditableText().toString()) && !StringUtils.isEmpty(view.stuBirthView.getText().toString())
				&& !StringUtils.isEmpty(view.roleView.getText().toString()) && !StringUtils.isEmpty(view.parNameEdit.getEditableText().toString())) {
			view.submitButton.setBackgroundResource(R.drawable.selector_green);
		} else {
			view.submitButton.setBackgroundResource(R.drawable.selector_dark_gray);
		}
	}
}
