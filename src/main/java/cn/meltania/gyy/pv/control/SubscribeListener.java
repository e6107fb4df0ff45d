/*
 * Logs the outcome of the YunBa channel subscription started by MyApplication.subscribeChannels;
 * unlike alias failures, subscription failures are logged at debug level.
 */
package cn.meltania.gyy.pv.control;

import cn.meltania.gyy.pv.util.Logger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class SubscribeListener implements IMqttActionListener {

	@Override
	public void onFailure(IMqttToken token, Throwable throwable) {
		Logger.debug("YunBa订阅频道状态", "Failure:" + throwable.getMessage());
	}

	@Override
	public void onSuccess(IMqttToken token) {
		Logger.debug("YunBa订阅频道状态", "Success");
	}

}
