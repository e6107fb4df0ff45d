/*
 * Handles the reply to the push-config fetch started by PushSettingPage. A reply whose status is
 * "0" and which carries a "push" object is handed to parseConfig. Whatever the outcome, message 0
 * is posted to the page's handler, which then draws the master switch and the list.
 */
package cn.meltania.gyy.pv.view.parent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import org.json.JSONObject;

class ConfigGetCallback extends RequestCallBack<String> {

    final PushSettingPage page;

    ConfigGetCallback(PushSettingPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onFailure(HttpException e, String arg1) {
        // Failure still posts message 0, so the loading view is hidden and the list shows the
        // config loaded from local storage.
        page.handler.sendEmptyMessage(0);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        Logger.debug("推送开关状态", info.result);
        // A body that fails to parse becomes an empty object instead of throwing, and the status
        // check below decides whether anything is applied.
        JSONObject jsonObject = JsonHelper.parseJsonObjectOrDefault(info.result, new JSONObject());
        String status = JsonHelper.getString(jsonObject, "status");
        // 成功
        if ("0".equals(status)) {
            JSONObject pushJson = (JSONObject) JsonHelper.getObject(jsonObject, "push");
            if (pushJson != null) {
                page.parseConfig(pushJson);
            }
        }
        page.handler.sendEmptyMessage(0);
    }
}
