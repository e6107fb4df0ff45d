/*
 * Closes the current date picker without copying the selected date.
 */
package cn.meltania.gyy.pv.util;

import android.view.View;

class PickerCancelListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		DialogUtils.datePickerDialog.dismiss();
	}
}
