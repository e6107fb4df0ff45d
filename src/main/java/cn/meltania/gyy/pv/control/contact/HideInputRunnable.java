/*
 * Hides the activity's menu when one exists, then hides the soft keyboard for the chat_input view;
 * the null check covers screens without a menu.
 */
package cn.meltania.gyy.pv.control.contact;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.KeyboardUtils;

class HideInputRunnable implements Runnable {

	final ChatTActivity activity;
	
	HideInputRunnable(ChatTActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
    	if (activity.menu != null) {
    		activity.menu.hide();
    	}
    	
        KeyboardUtils.hideKeyboard(activity, activity.findViewById(R.id.chat_input));
    }
}
