/*
 * Runs the UI side of BindFacilityActivity's background work on the main thread, chosen by
 * msg.what. Case 0 toasts a non-empty text. Case 1 completes an unbind by clearing the stored
 * device id and opening MoreActivity. Case 2 closes the progress dialog and draws the QR code
 * string into qrImage.
 */
package cn.meltania.gyy.pv.control.watch;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.control.more.MoreActivity;
import cn.meltania.gyy.pv.qrcode.QrCodeGenerator;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

class BindFacilityHandler extends Handler {
    final BindFacilityActivity activity;

    BindFacilityHandler(final BindFacilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0: {
                final String text = (String) msg.obj;
                if (!StringUtils.isEmpty(text)) {
                    ToastUtils.showToast(this.activity.getBaseContext(), text);
                }
            }
            break;
            case 1:
                // Clearing watch_device_id means a later initViews reads an empty device id.
                PrefsManager.getInstance().putString(
                        this.activity, "watch_device_id", "");
                ToastUtils.showToast(this.activity.getBaseContext(), "解绑成功!");
                this.activity.startActivity(new Intent(this.activity,
                        MoreActivity.class));
                break;
            case 2: {
                // QrCodeRunnable closes the dialog itself only on failure; on success it leaves
                // that to this case.
                DialogUtils.dismissProgress();
                final String code = (String) msg.obj;
                final QrCodeGenerator qr = new QrCodeGenerator();
                qr.generate(code, this.activity.qrImage);

                // qrImage becomes visible only after the code has been drawn into it.
                this.activity.qrImage.setVisibility(View.VISIBLE);
            }
            break;
        }
    }
}
