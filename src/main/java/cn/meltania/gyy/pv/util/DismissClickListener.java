/*
 * Click handler that dismisses the PopupWindow passed in at construction, whichever view was
 * clicked.
 */
package cn.meltania.gyy.pv.util;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭弹窗的按钮监听器
 */
class DismissClickListener implements View.OnClickListener {

    private final PopupWindow popupWindow;

    DismissClickListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }

}
