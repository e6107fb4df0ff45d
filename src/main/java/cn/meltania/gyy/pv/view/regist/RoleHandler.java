/*
 * Applies a role chosen in the role dialog. Message 1 carries the role name, which is shown in the
 * role view and looked up in roleCodes to set relationType.
 */
package cn.meltania.gyy.pv.view.regist;

import android.os.Handler;
import android.os.Message;
import android.widget.RadioButton;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.StringUtils;

class RoleHandler extends Handler {
	RoleHandler(ThirdStepRegistView view) {
		this.view = view;
	}
	
	private final ThirdStepRegistView view;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String role = (String) msg.obj;
			view.relationType = (String) view.roleCodes.get(role);
			view.roleView.setText(role);
			RadioButton sex = (RadioButton) view.activity.findViewById(view.sexGroup.getCheckedRadioButtonId());
			// Role is not rechecked here because it was just set; the button turns green only if
			// student name, birthday, parent name and sex text are also non-empty.
			if (!StringUtils.isEmpty(view.stuNameEdit.getEditableText().toString()) && !StringUtils.isEmpty(view.stuBirthView.getText().toString())
					&& !StringUtils.isEmpty(view.parNameEdit.getEditableText().toString())
					&& !StringUtils.isEmpty(sex.getText().toString())) {
				view.submitButton.setBackgroundResource(R.drawable.selector_green);
			} else {
				view.submitButton.setBackgroundResource(R.drawable.selector_dark_gray);
			}
			break;
		}
	}
}
