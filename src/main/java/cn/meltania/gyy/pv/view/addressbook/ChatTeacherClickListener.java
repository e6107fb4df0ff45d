/*
 * Opens the chat screen for the teacher shown by a TeacherInfoController. The receiver id is "t"
 * plus the teacher id, and the receiver name is the teacher's name with a title suffix. This
 * happens only when the stored first-guardian flag is "1"; otherwise a toast is shown instead.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.control.contact.ChatTActivity;
import cn.meltania.gyy.pv.util.ToastUtils;

class ChatTeacherClickListener implements View.OnClickListener {
	final TeacherInfoController controller;

	ChatTeacherClickListener(TeacherInfoController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (!"1".equals(controller.firstGuardianFlag)) {
			ToastUtils.showToast(controller.activity, "联系老师只能第一监护人参与");
		} else {
			Intent it = new Intent(controller.activity, ChatTActivity.class);
			it.putExtra("receiverid", "t" + controller.teaId);
			it.putExtra("receivername", controller.teaName + "老师");
			controller.activity.startActivity(it);
		}
	}
}
