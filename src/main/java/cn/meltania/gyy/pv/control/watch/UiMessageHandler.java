/*
 * Runs on the UI thread the steps posted by worker tasks and listeners, with what selecting the
 * step. 1 is a search with a keyword and 2 is a radius change. 3 reverse geocodes a LatLng, 4
 * refreshes the labels, 5 means saved and 6 saves under a name.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

class UiMessageHandler extends Handler {
	
	final SetOrModSafeZoneActivity activity;
	UiMessageHandler(SetOrModSafeZoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.searchPoi((String) msg.obj);
			break;
		case 2:
			activity.updateCircle();
			activity.showRadius();
			break;
		case 3: 
			LatLng loc = (LatLng)msg.obj;
			activity.resolveAddress(loc.latitude, loc.longitude);
			break;
		case 4:
			activity.showAddress();
			activity.showRadius();
			break;
			
		case 5:
			ToastUtils.showToast(activity.getBaseContext(), "保存成功");
			DialogUtils.dismissProgress();
			
			// Returns result code 6 to the launching activity before this screen finishes.
			activity.setResult(6);
			activity.finish();
			break;
		case 6: 
			String alias = (String)msg.obj;
			activity.saveSafeZone(alias);
			break;
		}
	}
	
}
