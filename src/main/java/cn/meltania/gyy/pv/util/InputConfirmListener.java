/*
 * On click, passes the edit text's current contents and 0 to the callback. It does not dismiss the
 * dialog.
 */
package cn.meltania.gyy.pv.util;

import android.view.View;
import android.widget.EditText;

import cn.meltania.gyy.pv.api.value.ValueApplier;

class InputConfirmListener implements android.view.View.OnClickListener {

    private final ValueApplier callback;
    private final EditText editText;

    InputConfirmListener(ValueApplier callback, EditText editText) {
        this.callback = callback;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        callback.apply(editText.getEditableText().toString(), 0);
    }

}
