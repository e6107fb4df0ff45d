/*
 * Receives a grid's picture list, with selected flags updated, after each tap in the picker.
 */
package cn.meltania.gyy.pv.view.circle;

import java.util.List;

public interface SelectionListener {
	public abstract void onPicsSelected(List list);
}
