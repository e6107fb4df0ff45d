/*
 * Click handler for a row's single picture; it opens the image viewer for that row at picture
 * index 0.
 */
package cn.meltania.gyy.pv.view.homework;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
	final HomeworkRecordAdapter adapter;

	ImageClickListener(HomeworkRecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public void onClick(View arg0) {
		adapter.openImage(position, 0);
	}

}
