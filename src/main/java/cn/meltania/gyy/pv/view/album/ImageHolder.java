/*
 * Caches the single image view of one photo cell.
 */
package cn.meltania.gyy.pv.view.album;

import android.widget.ImageView;

class ImageHolder {

    ImageView image;

    final AlbumDetailView owner;

    ImageHolder(AlbumDetailView owner) {
        this.owner = owner;
    }
}
