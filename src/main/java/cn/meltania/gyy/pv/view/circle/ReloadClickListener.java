/*
 * Retries the topic request from the error view's reload button, keeping the current page number.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;

/**
 * Click listener on reloading view
 */
class ReloadClickListener implements View.OnClickListener {

    final ReviewListController owner;


    ReloadClickListener(ReviewListController owner) {

        this.owner = owner;
    }


    @Override
    public void onClick(View v) {

        // false selects the timestamped request URL.
        owner.loadTopics(false);
    }

}
