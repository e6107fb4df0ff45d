/*
 * Receives the result of PushSettingPage.saveConfig and only logs the response body or the failure
 * message. Neither path touches the UI or configArray, so after a failed save the on-screen
 * switches stay as the user set them.
 */
package cn.meltania.gyy.pv.view.parent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.Logger;

class ConfigSaveCallback extends RequestCallBack<String> {

    final PushSettingPage page;

    ConfigSaveCallback(PushSettingPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onFailure(HttpException e, String arg1) {
        Logger.debug("保存推送开关结果", arg1);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        Logger.debug("保存推送开关结果", info.result);
    }
}
