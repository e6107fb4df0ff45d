/*
 * Calls InfoView.showError only for message 2; any other code, such as the 1 sent after each
 * successful response, is ignored.
 */
package cn.meltania.gyy.pv.view.info;

import android.os.Handler;
import android.os.Message;

/** 处理加载错误信息 */
class ErrorHandler extends Handler {
    final InfoView infoView;
    
    ErrorHandler(InfoView infoView) {
        super();
        this.infoView = infoView;
    }
    
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:// 出现错误
			infoView.showError();
			break;
		default:
			break;
		}
	}
}
