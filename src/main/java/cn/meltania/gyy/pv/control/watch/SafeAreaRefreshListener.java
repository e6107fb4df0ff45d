/*
 * Reloads the safe areas when the list is pulled down from the top; SafeAreaHandler ends the
 * refresh state on both success and failure.
 */
package cn.meltania.gyy.pv.control.watch;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class SafeAreaRefreshListener implements OnRefreshListener<ListView> {
	final SafeAreaActivity activity;

	SafeAreaRefreshListener(SafeAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadSafeAreas();
	}
}
