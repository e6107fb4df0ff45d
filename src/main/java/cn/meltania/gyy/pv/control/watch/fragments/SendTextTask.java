/*
 * Sends one text to the device through babyInteraction on a worker thread. On status 200, the
 * response body (or an empty object if it does not parse) gets the sent text added under msg and
 * is posted as what 0 to SessionHandler. Any other status is logged and nothing is shown.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.zendatro.API.CSSResult;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import org.json.JSONObject;

class SendTextTask implements Runnable {

    final SessionFragment owner;
    private final String msg;

    SendTextTask(SessionFragment fragment, String msg) {
        owner = fragment;
        this.msg = msg;
    }

    @Override
    public void run() {
        CSSResult ret = owner.cssApi.babyInteraction(owner.deviceId, msg);
        Logger.debug("session", ret.getStatus() + " - " + (String) ret.getResp());

        //发送成功后, 添加一条消息到列表
        if ((Integer) ret.getStatus() == 200) {
            JSONObject resp = JsonHelper.parseJsonObjectOrDefault((String) ret.getResp(), new JSONObject());
            JsonHelper.putValue(resp, "msg", msg);
            owner.handler.sendMessage(owner.handler.obtainMessage(0, resp));
        }
    }
}
