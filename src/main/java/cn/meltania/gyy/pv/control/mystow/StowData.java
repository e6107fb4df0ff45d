package cn.meltania.gyy.pv.control.mystow;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state. pageNo starts at 1, keyword starts empty, and items build up across pages until
 * clearItems.
 */
public class StowData {
    private int pageNo = 1;
    private String keyword = "";
    private List items = new ArrayList();

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(final String key) {
        this.keyword = key;
    }

    public void addItems(List newItems) {
        this.items.addAll(newItems);
    }

    public int getPageNo() {
        return pageNo;
    }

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

    /**
     * Returns the live list, not a copy.
     */
    public List getItems() {
        return this.items;
    }

    public void clearItems() {
        items.clear();
    }
}
