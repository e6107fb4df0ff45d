/*
 * Completes a voice download started by a tap in VoiceClickListener. Success forwards the prepared
 * animation message to the adapter's animHandler, and failure clears the playing flag so another
 * clip can be tapped.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VoiceMessageDownloadCallback extends RequestCallBack {

	final VoiceClickListener owner;

	private final Message message;

	VoiceMessageDownloadCallback(VoiceClickListener listener, Message downloadMessage) {
		owner = listener;
		message = downloadMessage;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		owner.owner.playing = false;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		owner.owner.animHandler.sendMessage(message);
	}
}
