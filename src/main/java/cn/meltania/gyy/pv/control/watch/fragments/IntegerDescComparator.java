/*
 * Orders Integer values from largest to smallest for sorting.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import java.util.Comparator;

class IntegerDescComparator implements Comparator {

	public int compareDescending(Integer i1, Integer i2) {
		// compare(5, 3) gives -1, so 5 sorts first; equality compares intValue, not object
		// references.
		return i1 > i2 ? -1 : i1.intValue() == i2.intValue() ? 0 : 1;
	}

	@Override
	public int compare(Object i1, Object i2) {
		return compareDescending((Integer) i1, (Integer) i2);
	}

	IntegerDescComparator() {
	}
}
