/*
 * Holds one notice row's child views, found once in NoticeAdapter.getView and kept as the row's
 * tag.
 */
package cn.meltania.gyy.pv.view.info;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	ImageView iconView;

	TextView iconDescView;

	TextView titleView;

	TextView timeView;
	
	TextView contentView;
	
	LinearLayout rootLayout;
}
