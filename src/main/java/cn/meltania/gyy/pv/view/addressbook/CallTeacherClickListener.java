/*
 * Dials the number shown in the controller's mobile view directly, or shows a toast when there is
 * none.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.meltania.gyy.pv.util.ToastUtils;

/**
 * Calls the teacher's mobile number shown on the screen.
 */
class CallTeacherClickListener implements View.OnClickListener {
	final TeacherInfoController controller;

	CallTeacherClickListener(TeacherInfoController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		String mobile = controller.mobileView.getText().toString().trim();
		// Only digits, plus and hyphen are accepted, so any other text in the view counts as no
		// number.
		if (mobile.length() == 0 || !mobile.matches("[0-9+\\-]+")) {
			ToastUtils.showToast(controller.activity, "暂无联系电话");
			return;
		}
		// ACTION_CALL places the call without the dialer step and needs the CALL_PHONE permission.
		controller.activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
	}
}
