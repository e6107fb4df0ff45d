/*
 * Callback that receives the index of the photo to delete, taken from PhotoPagerView's
 * currentPosition.
 */
package cn.meltania.gyy.pv.view.photo;

public interface OnDeleteListener{
		public void onDelete(int position);
	}
