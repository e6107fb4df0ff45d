/*
 * Holds a folder row's icon, name and count views so recycled rows skip repeated lookups.
 */
package cn.meltania.gyy.pv.view.circle;

import android.widget.ImageView;
import android.widget.TextView;

class FolderItemHolder {
	final FolderAdapter owner;
	ImageView icon;
	TextView infoText;
	TextView numText;

	FolderItemHolder(FolderAdapter owner) {
		this.owner = owner;
	}
}
