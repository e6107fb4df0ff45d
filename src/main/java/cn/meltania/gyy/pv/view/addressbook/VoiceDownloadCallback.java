/*
 * Makes a row's voice button clickable again once the adapter's background download of the clip
 * succeeds; getView made it unclickable when that download started.
 */
package cn.meltania.gyy.pv.view.addressbook;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VoiceDownloadCallback extends RequestCallBack {

	final ChatMessageAdapter owner;

	private final ViewHolder holder;

	VoiceDownloadCallback(ChatMessageAdapter adapter, ViewHolder viewHolder) {
		owner = adapter;
		holder = viewHolder;
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		holder.imageView.setClickable(true);
	}

}
