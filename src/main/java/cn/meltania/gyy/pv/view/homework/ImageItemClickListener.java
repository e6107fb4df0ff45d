/*
 * Grid cell click handler for a row with several pictures; it opens the viewer for the row
 * captured at construction, at the tapped cell's index picPosition.
 */
package cn.meltania.gyy.pv.view.homework;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

	final HomeworkRecordAdapter adapter;

	ImageItemClickListener(HomeworkRecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int picPosition,
			long id) {
		adapter.openImage(position, picPosition);
	}

}
