/*
 * Download callback for one image. On success it posts what 7 with the stored file path to the
 * activity's uiHandler, which opens the image full screen, and failures do nothing.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ShowImageCallback extends RequestCallBack {

    final ParentMeetingActivity activity;
    private final String filePath;

    ShowImageCallback(ParentMeetingActivity parentMeetingActivity, String path) {
        activity = parentMeetingActivity;
        this.filePath = path;
    }

    @Override
    public void onSuccess(ResponseInfo paramResponseInfo) {
        // obtainMessage returns a Message already targeted at uiHandler, so only obj needs setting
        // before sending.
        Message message = activity.uiHandler.obtainMessage(7);
        message.obj = filePath;
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public void onFailure(HttpException paramHttpException, String paramString) {
    }
}
