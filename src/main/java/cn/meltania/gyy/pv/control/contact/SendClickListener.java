/*
 * Sends the input box's current text through the activity's sendText, then empties the box; this
 * listener passes the text on unchanged, even when it is empty.
 */
package cn.meltania.gyy.pv.control.contact;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final ChatTActivity activity;

    SendClickListener(ChatTActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public void onClick(View paramView) {
        String content = activity.inputEditText.getText().toString();
        activity.sendText(content);
        
        activity.inputEditText.setText("");
    }
}
