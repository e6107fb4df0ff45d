/*
 * Callback for the read report from NoticeDetailView.reportNoticeRead. Both success and failure
 * are ignored, so the report has no visible effect.
 */
package cn.meltania.gyy.pv.view.info;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class NoticeReadCallback extends RequestCallBack<String> {
	final NoticeDetailView owner;

	NoticeReadCallback(NoticeDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
