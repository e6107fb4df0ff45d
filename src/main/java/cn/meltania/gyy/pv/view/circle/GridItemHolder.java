/*
 * Keeps a picture cell's thumbnail and check-mark views so SelectPhotoAdapter can reuse them.
 */
package cn.meltania.gyy.pv.view.circle;

import android.widget.ImageView;

public class GridItemHolder {
	final SelectPhotoAdapter owner;
	public ImageView thumbnail;
	public ImageView checkMark;

	public GridItemHolder(SelectPhotoAdapter owner) {
		this.owner = owner;
	}
}
