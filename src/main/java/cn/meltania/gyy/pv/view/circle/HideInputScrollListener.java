/*
 * Hides the reply input row and the soft keyboard whenever the list's scroll state changes.
 * initViews wraps it in a PauseOnScrollListener, so image-load pausing and input hiding both run.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;
import android.widget.AbsListView;

import cn.meltania.gyy.pv.util.KeyboardUtils;

/**
 * Used when list scrolled
 */
class HideInputScrollListener implements AbsListView.OnScrollListener {

    final ReviewListController owner;


    HideInputScrollListener(ReviewListController owner) {

        this.owner = owner;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // This fires on every scroll state change, so an open reply box closes as soon as
        // scrolling starts.
        owner.replyInputLayout.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(owner.activity, owner.replyInput);
    }

}
