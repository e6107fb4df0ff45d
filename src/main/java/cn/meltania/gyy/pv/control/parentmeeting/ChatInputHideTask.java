/*
 * Runnable for ParentMeetingActivity that refreshes the chat presenter, when one exists, and then
 * hides the soft keyboard.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.KeyboardUtils;

// Refreshes the chat list and hides the keyboard
class ChatInputHideTask implements Runnable {
    final ParentMeetingActivity activity;
    ChatInputHideTask(ParentMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.chatPresenter != null)
            activity.chatPresenter.refresh();
        // This runs even without a presenter, so the keyboard is hidden either way.
        KeyboardUtils.hideKeyboard(activity, activity.findViewById(R.id.chat_input));
    }

}
