/*
 * Holds a name alongside a list of items; the list alone has a getter.
 */
package cn.meltania.gyy.pv.bean;

import java.util.List;

public class NamedList<T> {

	private String name;

	private List<T> items;

	public NamedList(String name, List<T> items) {
		super();
		this.name = name;
		this.items = items;
	}

	public List<T> getItems() {
		return this.items;
	}

}
