/*
 * Runs off the UI thread to send a watch bind request with the device id and bind code, then turns
 * the reply into a message on the activity's bindHandler. A 200 reply is parsed as JSON. Its id is
 * stored on the activity first, and then its state field picks the outcome: what -1 carries an
 * error text, what 1 is sent for state 1, and what 0 means success. A non-200 status closes the
 * progress dialog and sends a retry error text.
 */
package cn.meltania.gyy.pv.control.watch;

import android.util.Log;

import com.zendatro.API.CSSResult;

import org.json.JSONObject;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.StringUtils;

/**
 * 绑定设备
 *
 */
class BindDeviceTask implements Runnable {
	final BindWatchActivity activity;
	
	private final String deviceId, bindCode;
	
	BindDeviceTask(BindWatchActivity activity, String deviceId, String bindCode) {
		super();
		this.activity = activity;
		
		this.deviceId = deviceId;
		this.bindCode = bindCode;
	}
	
	@Override
	public void run() {
		CSSResult result = activity.cssHttpUtils.bindDeviceByid(deviceId, bindCode);
		
		Log.d("bind by id ", result.getStatus() + " - " + ((String) result.getResp()));
		
		if (((Integer) result.getStatus()) == 200) {
			
			Logger.debug("BindWatchActivity bindDevice ", "bind 200" + ((String) result.getResp()));

			// A body that fails to parse becomes an empty object, so no state branch matches and
			// the outcome falls to the id check.
			JSONObject json = JsonHelper.parseJsonObjectOrDefault(((String) result.getResp()), new JSONObject());
			
			((BindWatchActivity) activity).deviceId = JsonHelper.getString(json, "id");
			
			if ("2".equals(JsonHelper.getString(json, "state"))) {
				
				activity.bindHandler.sendMessage(activity.bindHandler.obtainMessage(-1, "手表未登记"));
				
			} else if ("3".equals(JsonHelper.getString(json, "state"))) {
				
				activity.bindHandler.sendMessage(activity.bindHandler.obtainMessage(-1, "手表已被其他人绑定"));
				
			} else if ("4".equals(JsonHelper.getString(json, "state"))){
				
				activity.bindHandler.sendMessage(activity.bindHandler.obtainMessage(-1, "二维码格式错误"));
				
			} else if (StringUtils.isEmpty(((BindWatchActivity) activity).deviceId)) {
				
				activity.bindHandler.sendMessage(
						activity.bindHandler.obtainMessage(-1, "绑定请求失败"));
				
			} else {
				
				// State 0, or no state at all, counts as success, and state 1 sends what 1. Any
				// other state that reaches here sends no message. For example,
				// {"id":"7","state":"1"} sends 1 and {"id":"7"} sends 0.
				if(json.has("state") && !"0".equals(JsonHelper.getString(json, "state"))) {
					if ("1".equals(JsonHelper.getString(json, "state"))) {
						activity.bindHandler.sendEmptyMessage(1);
					}
				} else {
					// 绑定成功
					activity.bindHandler.sendEmptyMessage(0);
				}
				
			}
		} else {
			Logger.debug("BindWatchActivity bindDevice ", "resp:::" + ((String) result.getResp()));
			
			DialogUtils.dismissProgress();
			
			activity.bindHandler.sendMessage(activity.bindHandler.obtainMessage(-1, "绑定请求失败,请稍候重新尝试"));
		}
	}
	
}
