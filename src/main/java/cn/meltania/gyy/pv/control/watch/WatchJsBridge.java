/*
 * Bridge for the buy-watch page: it receives the chosen item data as JSON and opens the order
 * confirmation activity with it.
 */
package cn.meltania.gyy.pv.control.watch;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

//购买手表页面的网页交互类 获取网页传来的信息并跳转到确认订单页面
class WatchJsBridge {

    final BuyWatchActivity activity;

    WatchJsBridge(BuyWatchActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void setInfo(String data) {
        Logger.debug("KingsJsInterface ", "data:" + data);
        JSONObject dataJsonObject = JsonHelper.parseJsonObjectOrDefault(data,
                new JSONObject());
		Intent intent = new Intent(activity,
				ConfirmOrderActivity_.class);
        // Re-serialising means malformed input arrives as "{}", which initWeb turns into a settle
        // URL with no parameters.
        intent.putExtra("dataJsonObject", dataJsonObject.toString());
        activity.startActivity(intent);
        // Finishing the buy page keeps it off the back stack behind the confirmation page.
        activity.finish();
    }
}
