/*
 * Handles the result of one attachment download for ParentMeetingActivity: success hands the
 * stored path to the activity for playback, and failure shows a toast.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FileDownloadCallback extends RequestCallBack {

    final ParentMeetingActivity activity;
    private final String filePath;

    FileDownloadCallback(ParentMeetingActivity parentMeetingActivity, String filePath) {
        activity = parentMeetingActivity;
        // The path is fixed when the callback is built, so playDownloaded always gets that path
        // and the response object is never read.
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(ResponseInfo paramResponseInfo) {
        activity.playDownloaded(filePath);
    }

    @Override
    public void onFailure(HttpException paramHttpException, String paramString) {
        ToastUtils.showToast(activity.getBaseContext(), "文件获取失败");
    }
}
