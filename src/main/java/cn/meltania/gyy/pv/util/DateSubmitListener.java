/*
 * Copies the last accepted date string into the target view on click and closes the shared date
 * picker dialog.
 */
package cn.meltania.gyy.pv.util;

import android.view.View;
import android.widget.TextView;

class DateSubmitListener implements View.OnClickListener {
	private final TextView textView;

	DateSubmitListener(TextView textView) {
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		textView.setText(DialogUtils.selectedDate);
		DialogUtils.datePickerDialog.dismiss();
	}
}
