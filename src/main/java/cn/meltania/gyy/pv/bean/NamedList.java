package cn.meltania.gyy.pv.bean;

import java.util.List;

public class NamedList {

	private String name;

	private List items;

	public NamedList(String name, List items) {
		super();
		this.name = name;
		this.items = items;
	}

	public List getItems() {
		return this.items;
	}

}
