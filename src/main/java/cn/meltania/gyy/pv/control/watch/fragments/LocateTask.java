/*
 * Blocking server calls for the locate screen whose results reach the fragment only as messages on
 * fragment.handler; a failed command send ends the run before any position request.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.zendatro.API.CSSResult;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import org.json.JSONObject;

/**
 * 向手表发送指令 (为空则不发送), 再获取手表的最新位置 (消息0), 失败时提示 (消息-1).
 */
class LocateTask implements Runnable {
	final LocateFragment2 fragment;
	private final String command;

	LocateTask(LocateFragment2 fragment, String command) {
		this.fragment = fragment;
		this.command = command;
	}

	@Override
	public void run() {
		// A null command skips straight to reading the position.
		if (command != null) {
			CSSResult sent = fragment.cssHttpUtils.sendCommand(fragment.deviceId, command);
			Logger.debug("locate " + command, sent.getStatus() + " - " + sent.getResp());
			// Any status other than 200 posts -1 and returns, so no position is read after a
			// failed command.
			if ((Integer) sent.getStatus() != 200) {
				fragment.handler.sendMessage(fragment.handler.obtainMessage(-1, "指令发送失败,请稍候重试"));
				return;
			}
		}
		CSSResult result = fragment.cssHttpUtils.getGPSLoc(fragment.deviceId, true);
		Logger.debug("locate getGPSLoc", result.getStatus() + " - " + result.getResp());
		if ((Integer) result.getStatus() == 200) {
			// An unparsable body falls back to an empty JSONObject rather than failing the run.
			JSONObject position = JsonHelper.parseJsonObjectOrDefault((String) result.getResp(), new JSONObject());
			fragment.handler.sendMessage(fragment.handler.obtainMessage(0, position));
		} else {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(-1, "暂无手表的定位信息"));
		}
	}
}
