/*
 * Dismisses whichever dialog DialogUtils.tipDialog currently holds.
 */
package cn.meltania.gyy.pv.util;

import android.view.View;

class TipDismissListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
        DialogUtils.tipDialog.dismiss();
    }

}
