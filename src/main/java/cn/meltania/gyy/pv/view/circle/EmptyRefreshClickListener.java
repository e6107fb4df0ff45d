/*
 * Restarts paging at the first page when the user taps the no-data placeholder that refreshView
 * shows.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;

/**
 * Click listener on refreshing empty view
 */
class EmptyRefreshClickListener implements View.OnClickListener {

    final ReviewListController owner;


    EmptyRefreshClickListener(ReviewListController owner) {

        this.owner = owner;
    }


    @Override
    public void onClick(View v) {

        owner.page = 1;
        // false selects the timestamped request URL.
        owner.loadTopics(false);
    }

}
