/*
 * Fills the picture grid of the given activity. showPics installs a SelectPhotoAdapter over the
 * list, plus a click listener that toggles selections in that same list and reports them to the
 * callback.
 */
package cn.meltania.gyy.pv.view.circle;

import android.app.Activity;
import android.widget.GridView;

import cn.meltania.gyy.pv.R;

import java.util.List;

public class PicGridPresenter {
	Activity activity;
	SelectPhotoAdapter gridAdapter;
	private GridView gridView;

	public PicGridPresenter(Activity activity) {
		this.activity = activity;
		gridView = (GridView)activity.findViewById(R.id.pic_grid);
	}

	public void showPics(List pics, SelectionListener callback) {
		gridAdapter = new SelectPhotoAdapter(activity, pics, gridView);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new PicClickListener(this, pics, callback));
	}
}
