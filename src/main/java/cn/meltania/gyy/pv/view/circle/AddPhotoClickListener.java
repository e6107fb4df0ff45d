/*
 * Routes taps on the publisher's photo grid. Cell zero opens the add-photo dialog, unless nine or
 * more pictures are already chosen, in which case a toast is shown instead. Any other cell goes to
 * the page-select listener.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.util.ToastUtils;

class AddPhotoClickListener implements AdapterView.OnItemClickListener {
	final DynamicPublisher owner;

	AddPhotoClickListener(DynamicPublisher owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// the first cell opens the add-photo dialog
		if(position == 0 && owner.selectedPics.size() >= 9) {
			ToastUtils.showToast(owner.activity, "\u6700\u591A\u652F\u63019\u5F20\u56FE\u7247");
		} else if(position == 0) {
			owner.showPhotoDialog();
		} else {
			owner.photoSource.onPageSelected(position);
		}
	}
}
