/*
 * Refreshes the folder grid on message 1, then shows the grid when albums has entries and the
 * empty message otherwise; other messages are ignored.
 */
package cn.meltania.gyy.pv.view.album;

import android.os.Handler;
import android.os.Message;

class FolderHandler extends Handler {

    final AlbumFolderView owner;

    FolderHandler(AlbumFolderView owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The adapter is null until initView has run.
                if (this.owner.folderAdapter != null) {
                    this.owner.folderAdapter.notifyDataSetChanged();
                }

                if (this.owner.albums.size() > 0) {
                    this.owner.showGrid();
                } else {
                    this.owner.showNoData();
                }
        }
    }
}
