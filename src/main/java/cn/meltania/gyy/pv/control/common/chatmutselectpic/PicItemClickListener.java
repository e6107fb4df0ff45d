/*
 * Toggles the selected flag of the tapped picture and asks the adapter to refresh that cell.
 */
package cn.meltania.gyy.pv.control.common.chatmutselectpic;

import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.bean.PicItem;

class PicItemClickListener implements AdapterView.OnItemClickListener {
	
	final ChatImgSelectActivity activity;

	PicItemClickListener(ChatImgSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Flips the flag on the shared PicItem. For example, a selected item at position 3 becomes
		// unselected, and updateCheckState(3) then redraws that position.
		if (((PicItem) activity.picItems.get(position)).isSelected()) {
			((PicItem) activity.picItems.get(position)).setSelected(false);
		} else {
			((PicItem) activity.picItems.get(position)).setSelected(true);
		}
		
		activity.picAdapter.updateCheckState(position);
	}
}
