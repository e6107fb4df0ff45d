package cn.meltania.gyy.pv.control.contact;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

// 图片下载监听器
class ImageDownloadCallback extends RequestCallBack {
	
	final ChatTActivity activity;
	private final String payload;
	
	ImageDownloadCallback(ChatTActivity activity, String payload) {
		this.activity = activity;
		this.payload = payload;
	}

    /**
     * Failures are ignored, so no message reaches the handler and the viewer never opens.
     */
    @Override
    public void onFailure(HttpException paramHttpException,
			String paramString) {
    	
	}

	@Override
	public void onSuccess(ResponseInfo info) {
    	Message msg = activity.uiHandler.obtainMessage(7);
    	msg.obj = payload;
    	activity.uiHandler.sendMessage(msg);
	}
	
}
