/*
 * Receives the confirm page's form as a JSON string through the "kings" bridge. It checks the
 * required fields in a fixed order and passes the order to submitOrder. The buyer's name and
 * mobile come from stored preferences instead of from the page. The first empty required field
 * shows a toast and stops the submission.
 */
package cn.meltania.gyy.pv.control.watch;

import android.webkit.JavascriptInterface;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import org.json.JSONObject;

// 获取网页展示的数据
class OrderJsInterface {
	final ConfirmOrderActivity activity;

    OrderJsInterface(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
	public void setInfo(String data) {
		Logger.debug("kingsjsinterface", "data:" + data);
		// Malformed data is treated as an empty object.
		JSONObject dataJsonObject = JsonHelper.parseJsonObjectOrDefault(data,
				new JSONObject());

		String receivername = JsonHelper.getString(dataJsonObject, "receivername");
        String receivermobile = JsonHelper.getString(dataJsonObject, "receivermobile");
        String receiveraddress = JsonHelper.getString(dataJsonObject, "receiveraddress");
        String ordercode = JsonHelper.getString(dataJsonObject, "ordercode");
        String totalprice = JsonHelper.getString(dataJsonObject, "totalprice");
        JsonHelper.getString(dataJsonObject, "expenses");
        String invoicetype = JsonHelper.getString(dataJsonObject, "invoicetype");
        String invoiceheader = JsonHelper.getString(dataJsonObject,
                "invoiceheader");
        String mark = JsonHelper.getString(dataJsonObject, "mark");
        // The buyer name is the "name" field of the stored "parentinfo" JSON. The buyer mobile is
        // the stored "username" preference.
        JSONObject parentInfo = PrefsManager.getInstance()
                .getJsonObject(activity, "parentinfo");

        String username = JsonHelper.getString(parentInfo, "name");
        String userMobile = PrefsManager.getInstance().getString(activity, "username");

        // Checks run receiver, mobile, then address, so only the first missing field is reported
        // per click.
        if (StringUtils.isEmpty(receivername)) {
            ToastUtils.showToast(activity, "请填写收货人");
        } else if (StringUtils.isEmpty(receivermobile)) {
            ToastUtils.showToast(activity, "请填写手机");
        } else if (StringUtils.isEmpty(receiveraddress)) {
            ToastUtils.showToast(activity, "请填写收货地址");
        } else {
            // Only an invoice type of exactly "0" skips the header and remark checks. Any other
            // value, an empty one included, requires both.
            if (!"0".equals(invoicetype)) {
                if (StringUtils.isEmpty(invoiceheader)) {
                    ToastUtils.showToast(activity, "请填写发票头");
                } else if (StringUtils.isEmpty(mark)) {
                    ToastUtils.showToast(activity, "请填写备注信息");
                } else {

                    activity.submitOrder(ordercode, receivername, receivermobile,
                            receiveraddress, invoicetype, invoiceheader, mark, username,
                            userMobile, totalprice);
                }
            } else {

                activity.submitOrder(ordercode, receivername, receivermobile,
                        receiveraddress, invoicetype, invoiceheader, mark, username,
                        userMobile, totalprice);
            }
        }
	}
}
