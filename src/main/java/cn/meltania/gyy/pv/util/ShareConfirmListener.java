/*
 * Calls the callback with an empty string and 0, then dismisses the current tip dialog, so the
 * callback runs before the dialog closes.
 */
package cn.meltania.gyy.pv.util;

import android.view.View;

import cn.meltania.gyy.pv.api.value.ValueApplier;

class ShareConfirmListener implements android.view.View.OnClickListener {

    private final ValueApplier callback;

    ShareConfirmListener(ValueApplier callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.apply("", 0);
        DialogUtils.tipDialog.dismiss();
    }

}
