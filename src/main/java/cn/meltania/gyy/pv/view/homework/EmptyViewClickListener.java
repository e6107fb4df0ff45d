/*
 * Click handler for the empty-state panel; it reloads the homework records with the view's current
 * filter.
 */
package cn.meltania.gyy.pv.view.homework;

import android.view.View;

class EmptyViewClickListener implements View.OnClickListener {
	final HomeworkRecordView view;

	EmptyViewClickListener(HomeworkRecordView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.loadRecords(view.filter);
	}

}
