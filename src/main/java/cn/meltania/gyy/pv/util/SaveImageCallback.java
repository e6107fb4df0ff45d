/*
 * Download callback created by SaveImageClickListener. On success it passes the saved path to
 * PhotoUtils.scanMediaFile and reports success. Both success and failure show a toast and dismiss
 * the popup.
 */
package cn.meltania.gyy.pv.util;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 下载并保存图片回调
 */
class SaveImageCallback extends RequestCallBack {

    private final Context context;
    private final String fileName;
    private final Activity activity;
    private final PopupWindow popupWindow;
    final SaveImageClickListener parent;

    SaveImageCallback(SaveImageClickListener parent, Context context, String fileName, Activity activity, PopupWindow popupWindow) {
        this.parent = parent;
        this.context = context;
        this.fileName = fileName;
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showToast(activity, "保存图片失败");
        // The popup is closed on failure as well, so retrying means opening it again.
        popupWindow.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        // fileName is the full target path chosen by SaveImageClickListener.
        PhotoUtils.scanMediaFile(context, fileName);
        ToastUtils.showToast(activity, "保存图片成功！");
        popupWindow.dismiss();
    }

}
