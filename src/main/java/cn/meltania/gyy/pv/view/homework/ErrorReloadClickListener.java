/*
 * Click handler for the error panel's reload button; it repeats the request with the view's
 * current filter.
 */
package cn.meltania.gyy.pv.view.homework;

import android.view.View;

class ErrorReloadClickListener implements View.OnClickListener {
	final HomeworkRecordView view;

	ErrorReloadClickListener(HomeworkRecordView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.loadRecords(view.filter);
	}

}
