/*
 * A lighter base on the platform Activity with no action bar setup. It registers with
 * MyApplication on create and unregisters on destroy, sends token-carrying requests like
 * BaseActivity, and shows toasts through its handler.
 */
package cn.meltania.gyy.pv.control.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.dict.DictRemoteClient;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;

import com.lidroid.xutils.http.callback.RequestCallBack;

public class BaseSimpleActivity extends Activity {

	Handler handler = new BaseSimpleActivityHandler(this);
	
	/**
	 * Posts message 0 so that BaseSimpleActivityHandler shows the toast on the handler's looper,
	 * which lets other threads ask for one; StringUtils.isEmpty text is dropped.
	 */
	public void showMessage(String msg){
		if(!StringUtils.isEmpty(msg))
			handler.sendMessage(handler.obtainMessage(0, msg));
	}
	
	public void sendRequest(final String url, RequestCallBack callback){
		String g_token = PrefsManager.getInstance().getString(this, "token");
		if(!"".equals(g_token)){
			DictRemoteClient remoteClient = new DictRemoteClient();
			remoteClient.load(url, g_token, callback);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.registerActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.unregisterActivity(this);
	}

}
