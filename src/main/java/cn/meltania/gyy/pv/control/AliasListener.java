/*
 * Logs the outcome of the YunBa alias request that MyApplication.setYunbaAlias starts: failures at
 * error level with the cause's message, success at debug.
 */
package cn.meltania.gyy.pv.control;

import cn.meltania.gyy.pv.util.Logger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class AliasListener implements IMqttActionListener {

	@Override
	public void onFailure(IMqttToken token, Throwable throwable) {
		Logger.error("YunBa别名设置状态", "Failure:" + throwable.getMessage());
	}

	@Override
	public void onSuccess(IMqttToken token) {
		Logger.debug("YunBa别名设置状态", "Success");
	}

}
