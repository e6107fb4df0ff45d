package cn.meltania.gyy.pv.view.circle;

import android.widget.ImageView;

/**
 * View holder of a grid cell
 */
class PhotoHolder {

    final ImageGridAdapter2 adapter;

    ImageView imageView;


    PhotoHolder(ImageGridAdapter2 adapter) {

        this.adapter = adapter;
    }

}
