/*
 * When run, sets status "0" through MainActivity's static xmppBinder, which must already be set by
 * then.
 */
package cn.meltania.gyy.pv.control.contact;

import cn.meltania.gyy.pv.control.main.MainActivity;

class ResetStatusRunnable implements Runnable {
	
	final ChatTActivity activity;
	
    ResetStatusRunnable(ChatTActivity activity) {
		this.activity = activity;
    }
    
    @Override
    public void run() {
        MainActivity.xmppBinder.setStatus("0");
    }
}
