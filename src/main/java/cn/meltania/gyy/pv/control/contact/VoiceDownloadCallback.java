/*
 * Handles an xUtils download of a voice file: on success it plays the file at filePath with the
 * given completion listener, and on failure it shows a toast. The path is fixed at construction,
 * so it has to be the same path the download writes to.
 */
package cn.meltania.gyy.pv.control.contact;

import android.media.MediaPlayer;

import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

// 下载录音文件
class VoiceDownloadCallback extends RequestCallBack {

    final ChatTActivity activity;
    private final String filePath;
    private final MediaPlayer.OnCompletionListener completionListener;
    
    VoiceDownloadCallback(ChatTActivity activity,
    		String filePath, MediaPlayer.OnCompletionListener completionListener) {
        this.activity = activity;
        this.filePath = filePath;
        this.completionListener = completionListener;
    }

    @Override
    public void onFailure(HttpException arg0, String paramString) {
        // After a failure, no playback is attempted.
        ToastUtils.showToast(activity.getBaseContext(), "文件获取失败");
    }

    @Override
    public void onSuccess(ResponseInfo paramResponseInfo) {
        activity.playAudio(filePath, completionListener);
    }
}
