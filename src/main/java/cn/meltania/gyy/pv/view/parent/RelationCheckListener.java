/*
 * Keeps a single selection across ParentForm's six relation radios: a newly checked radio unchecks
 * the previous one, while a radio whose relation is already bound is unchecked again with a toast.
 */
package cn.meltania.gyy.pv.view.parent;

import android.widget.CompoundButton;

import cn.meltania.gyy.pv.util.ToastUtils;

/**
 * 关系选择监听器
 */
class RelationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ParentForm parentForm;

	/**
	 * 构造函数注入依赖的父对象
	 */
	RelationCheckListener(ParentForm parentForm) {
		this.parentForm = parentForm;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecking, including the setChecked(false) calls made below, re-enters this method and
		// stops here.
		if (!isChecked) {
			return;
		}

		// 如果已经绑定了这个关系,就弹出提示,并取消选择
		Object code = this.parentForm.relationCodes.get(button
				.getText().toString());
		if (this.parentForm.boundRelations.containsKey(code)) {
			ToastUtils
					.showToast(this.parentForm.activity, "您不能选择这个关系");
			button.setChecked(false);
			return;
		}

		// 如果已经选过一项了,就单选只保留最后一个选项
		if (this.parentForm.selectedRadio != null) {
			this.parentForm.selectedRadio.setChecked(false);
		}
		this.parentForm.selectedRelation = button.getText().toString();
		this.parentForm.selectedRadio = button;
	}
}
