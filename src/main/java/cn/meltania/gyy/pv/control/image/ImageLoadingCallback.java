/*
 * Load listener for ImageDetailFragment. Every callback is empty, so starting, finishing and
 * failing loads change nothing beyond what the image loader itself does to the view.
 */
package cn.meltania.gyy.pv.control.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadingCallback extends SimpleImageLoadingListener {

    final ImageDetailFragment fragment;

    ImageLoadingCallback(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // 加载失败时不做处理
        switch (failReason.getType()) {
            // Every failure type falls through to this branch and is ignored.
            default:
                break;
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
