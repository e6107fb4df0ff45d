/*
 * Handles a tap on a notice list row. It paints the row's root layout with the read gray color,
 * then tells the owner's loader which item was chosen.
 */
package cn.meltania.gyy.pv.view.info;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.meltania.gyy.pv.R;

//内容列表子项的点击事件
class ItemClickListener implements AdapterView.OnItemClickListener {
	final NoticeListView owner;

	ItemClickListener(NoticeListView owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A null row or a missing root layout skips the recoloring, but the loader is still
		// notified.
		if (view != null) {
			LinearLayout llRootView = (LinearLayout) view.findViewById(R.id.llRoot);
			if (llRootView != null) {
				llRootView.setBackgroundColor(this.owner.activity.getResources().getColor(R.color.gray_commonReaded));
			}
		}

		// The loader receives position minus one; for example, a tap at position 3 passes 2.
		owner.loader.onPageSelected(position - 1);
	}
}
