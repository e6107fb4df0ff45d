/*
 * Dismisses whichever dialog DialogUtils.tipDialog holds at click time.
 */
package cn.meltania.gyy.pv.util;

import android.view.View;

class InputDismissListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
        DialogUtils.tipDialog.dismiss();
    }

}
