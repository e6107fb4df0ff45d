package cn.meltania.gyy.pv.control.contact;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.ToastUtils;

// 图片下载监听器
class ImageDownloadCallback extends RequestCallBack {
	
	final ChatTActivity activity;
	private final String payload;
	
	ImageDownloadCallback(ChatTActivity activity, String payload) {
		this.activity = activity;
		this.payload = payload;
	}

    /**
     * On failure no message reaches the handler and the viewer does not open; the user is told the download failed.
     */
    @Override
    public void onFailure(HttpException paramHttpException,
			String paramString) {
    	ToastUtils.showToast(activity, "文件下载失败");
	}

	@Override
	public void onSuccess(ResponseInfo info) {
    	Message msg = activity.uiHandler.obtainMessage(7);
    	msg.obj = payload;
    	activity.uiHandler.sendMessage(msg);
	}
	
}
