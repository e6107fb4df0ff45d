/*
 * Holds a row's looked-up views so recycled rows skip findViewById.
 */
package cn.meltania.gyy.pv.control.common;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	TextView nameView;
	
	ImageView checkedView;
	
	ImageView detailView;
}
