/*
 * On a worker thread, asks the CSS client for the QR view of deviceId and takes the "qr" string
 * from the JSON response. It posts that string as message 2 to bindFacilityHandler, which draws
 * it. A non-200 status only dismisses the progress dialog.
 */
package cn.meltania.gyy.pv.control.watch;

import android.util.Log;

import com.zendatro.API.CSSResult;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONObject;

class QrCodeRunnable implements Runnable {
    final BindFacilityActivity activity;

    QrCodeRunnable(final BindFacilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final CSSResult res = this.activity.cssClient.qr_view(this.activity.deviceId);
        Log.d("BindFacilityActivity getQRCode", res.getStatus() + " - "
                + (String) res.getResp());

        // A 200 reply whose body is not JSON still posts message 2, parsed from an empty object.
        if ((Integer) res.getStatus() == 200) {
            final JSONObject result = JsonHelper.parseJsonObjectOrDefault(
                    (String) res.getResp(), new JSONObject());
            final String qrCode = JsonHelper.getString(result, "qr");
            this.activity.bindFacilityHandler.sendMessage(this.activity.bindFacilityHandler
                    .obtainMessage(2, qrCode));
        } else {
            DialogUtils.dismissProgress();
        }
    }
}
