/*
 * Caches the cover, name, info and last-update views of one folder cell so a recycled cell skips
 * the lookups.
 */
package cn.meltania.gyy.pv.view.album;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 相册Holder
 *
 */
class FolderHolder {

    ImageView cover;

    TextView albumName;

    TextView info;

    TextView lastModify;

    final FolderAdapter owner;

    FolderHolder(FolderAdapter owner) {
        this.owner = owner;
    }
}
