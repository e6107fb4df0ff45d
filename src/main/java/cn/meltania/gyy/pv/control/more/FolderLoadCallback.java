/*
 * On a loader result, stores the album names in the activity's folders field, then passes them
 * with the result map to the folder list presenter.
 */
package cn.meltania.gyy.pv.control.more;

import java.util.Map;

class FolderLoadCallback implements ResultCallback {
    final SelectPicFolderActivity activity;

    FolderLoadCallback(SelectPicFolderActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onResult(Map map) {
        activity.folders = activity.imageAlbumLoader.getAlbumNames();
        activity.folderListPresenter.showFolders(map, activity.folders);
    }
}
