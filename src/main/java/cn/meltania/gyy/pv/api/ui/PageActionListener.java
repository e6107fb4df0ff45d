package cn.meltania.gyy.pv.api.ui;

/**
 * The two pull actions of a paged list.
 */
public interface PageActionListener {

	/** Reloads the first page. */
	void refresh();

	/** Loads the next page. */
	void loadMore();
}
