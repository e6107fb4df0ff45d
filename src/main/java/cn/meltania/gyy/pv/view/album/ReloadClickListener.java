/*
 * Reruns AlbumFolderView.loadAlbums when the reload button is tapped, which checks the network
 * again before requesting.
 */
package cn.meltania.gyy.pv.view.album;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final AlbumFolderView albumFolderView;

    ReloadClickListener(AlbumFolderView albumFolderView) {
        this.albumFolderView = albumFolderView;
    }

    public void onClick(View v) {
        this.albumFolderView.loadAlbums();
    }
}
