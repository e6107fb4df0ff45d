/*
 * Holds the search state shared by the presenter and the listeners: the current keyword, the
 * hot-word array, a 1-based page number and the accumulated result items.
 */
package cn.meltania.gyy.pv.control.notice.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchModel {
	private String keyword = "";
	private JSONArray result;
	private int pageNo = 1;

	/**
	 * getItems returns this live list, not a copy, so clearItems and addItems change what callers
	 * hold.
	 */
	private List items = new ArrayList();

	public SearchModel() {

	}

	public List getItems() {
		return this.items;
	}

	public void setKeyword(String text) {
		this.keyword = text;
	}

	public void addItems(List list) {
		this.items.addAll(list);
	}

	public void setResult(JSONArray jsonArray) {
		this.result = jsonArray;
	}

	public void clearItems() {
		this.items.clear();
	}

	public int getPageNo() {
		return this.pageNo;
	}

	/**
	 * This is called before a pull-up request, and previousPage undoes it if that request does not
	 * load.
	 */
	public void nextPage() {
		this.pageNo++;
	}

	/** Steps back from a page that did not load, so that the next pull-up asks for it again. */
	public void previousPage() {
		if (this.pageNo > 1) {
			this.pageNo--;
		}
	}

	public void resetPage() {
		this.pageNo = 1;
	}

	public String getKeyword() {
		return this.keyword;
	}

	public JSONArray getResult() {
		return this.result;
	}
}
