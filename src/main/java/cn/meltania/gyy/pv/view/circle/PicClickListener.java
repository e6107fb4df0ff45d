/*
 * Toggles a picture in the folder grid while capping the total selection at nine. It counts the
 * pictures already chosen on the publish screen and adjusts that count by this folder's pending
 * changes. It then refuses new selections at nine, refreshes the tapped cell and reports the
 * folder's list to the callback.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.bean.PicItem;
import cn.meltania.gyy.pv.control.more.AddDynamicActivity;
import cn.meltania.gyy.pv.util.ToastUtils;

import java.util.Iterator;
import java.util.List;

class PicClickListener implements AdapterView.OnItemClickListener {
	final PicGridPresenter owner;
	private final List pics;
	private final SelectionListener callback;

	PicClickListener(PicGridPresenter owner, List pics, SelectionListener callback) {
		this.owner = owner;
		this.pics = pics;
		this.callback = callback;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Starts from the size of the shared static list of chosen pictures.
		int num = AddDynamicActivity.selectedPics.size();
		Iterator temp$ = pics.iterator();
		do {
			if(!temp$.hasNext()) break;
			PicItem item = (PicItem)temp$.next();
			boolean b = false;
			int i = 0;
			do {
				if(i >= AddDynamicActivity.selectedPics.size()) break;
				// Pictures are matched by path. A chosen picture that is now unselected here
				// lowers the count, and a selected picture not yet chosen raises it. Example: 8
				// chosen, one of them unchecked here and two new ones checked gives 8 - 1 + 2 = 9.
				if(((PicItem)AddDynamicActivity.selectedPics.get(i)).getPath().equals(item.getPath())) {
					b = true;
					if(item.isSelected() == Boolean.valueOf(false).booleanValue()) {
						num--;
					}
				}
				i++;
			} while(true);
			if(b == Boolean.valueOf(false).booleanValue() && item.isSelected() == Boolean.valueOf(true).booleanValue()) {
				num++;
			}
		} while(true);
		// At nine or more, only taps that would add a picture are refused; tapping a selected
		// picture still unselects it.
		if(num >= 9 && ((PicItem)pics.get(position)).isSelected() == Boolean.valueOf(false).booleanValue()) {
			ToastUtils.showToast(owner.activity, "\u6700\u591A\u53EF\u9009\u53D69\u5F20");
		} else if(((PicItem)pics.get(position)).isSelected() == Boolean.valueOf(true).booleanValue()) {
			((PicItem)pics.get(position)).setSelected(Boolean.valueOf(false).booleanValue());
		} else {
			((PicItem)pics.get(position)).setSelected(Boolean.valueOf(true).booleanValue());
		}
		owner.gridAdapter.updateCheckState(position);
		callback.onPicsSelected(pics);
	}
}
