/*
 * Applies parsed photo data on message 1: for a non-empty groupedPhotos it flattens the groups,
 * shows the list with pull-down only and refreshes the adapter; otherwise it hides the list and
 * clears busy. Other messages are ignored.
 */
package cn.meltania.gyy.pv.view.album;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DetailHandler extends Handler {

    final AlbumDetailView owner;

    DetailHandler(AlbumDetailView owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.owner.groupedPhotos.size() > 0) {
                    // Runs once per response; loadPhotos empties groups and photoList before each
                    // request so this does not duplicate them.
                    this.owner.flattenGroups(this.owner.groupedPhotos);
                    this.owner.listView.setVisibility(View.VISIBLE);
                    this.owner.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (this.owner.adapter != null) {
                        this.owner.adapter.notifyDataSetChanged();
                    }
                } else {
                    this.owner.listView.setVisibility(View.GONE);
                    this.owner.busy = false;
                }
            default:
        }
    }
}
