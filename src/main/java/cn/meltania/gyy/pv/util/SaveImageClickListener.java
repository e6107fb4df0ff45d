/*
 * Click handler that saves the image at position in images. It first copies the file from the
 * image loader's disk cache with PhotoUtils.saveFileToDownloads. Only if that reports failure does
 * it download the URL over HTTP into the download directory, and SaveImageCallback then reports
 * the result. The popup is dismissed after a successful cache copy or by the callback.
 */
package cn.meltania.gyy.pv.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 保存图片按钮监听器
 */
class SaveImageClickListener implements View.OnClickListener {

    /**
     * Each element is a Map whose "path" entry holds the image URL, and position must be a valid
     * index into the list.
     */
    private final List images;
    private final int position;
    private final Activity activity;
    private final Context context;
    private final PopupWindow popupWindow;

    SaveImageClickListener(List images, int position, Activity activity, Context context, PopupWindow popupWindow) {
        this.images = images;
        this.position = position;
        this.activity = activity;
        this.context = context;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        String imgUrl = (String) ((Map) images.get(position)).get("path");
        if (StringUtils.isBlank(imgUrl)) {
            ToastUtils.showToast(activity, "保存图片失败");
        } else {
            DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            // The cache lookup result is passed on as is, whether or not the image is cached.
            File cachedFile = diskCache.get(imgUrl);
            // 优先从缓存拷贝
            if (PhotoUtils.saveFileToDownloads(context, cachedFile)) {
                ToastUtils.showToast(activity, "保存图片成功！");
                popupWindow.dismiss();
            } else {
                // 从网络
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    // When offline, only a toast is shown and the popup stays open.
                    ToastUtils.showToast(activity, "当前网络不可用，请检查你的网络设置");
                } else {
                    String downloadDir = PhotoUtils.getDownloadDir();
                    // The current millisecond count names the file and is appended directly to
                    // downloadDir, so that directory string must already end with a separator.
                    String fileName = downloadDir + System.currentTimeMillis() + ".jpg";
                    new HttpUtils().download(imgUrl, fileName, true, true, new SaveImageCallback(this, context, fileName, activity, popupWindow));
                }
            }
        }
    }

}
