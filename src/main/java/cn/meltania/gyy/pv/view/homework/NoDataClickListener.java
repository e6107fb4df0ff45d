/*
 * Click handler set on the no-data panel at startup; it reloads the records with the current
 * filter.
 */
package cn.meltania.gyy.pv.view.homework;

import android.view.View;

class NoDataClickListener implements View.OnClickListener {
	final HomeworkRecordView view;

	NoDataClickListener(HomeworkRecordView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.loadRecords(view.filter);
	}

}
