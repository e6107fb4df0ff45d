/*
 * Pull-down resets the detail state and reloads the album; pull-up does nothing, and DetailHandler
 * enables only the pull-from-start mode.
 */
package cn.meltania.gyy.pv.view.album;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final AlbumDetailView owner;

    DetailRefreshListener(AlbumDetailView owner) {
        this.owner = owner;
    }

    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // loadPhotos clears the same collections again, so the reload starts empty either way.
        this.owner.lastPhotoId = "0";
        this.owner.groupedPhotos.clear();
        this.owner.photoList.clear();
        this.owner.groups.clear();
        this.owner.loadPhotos();
    }

    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
}
