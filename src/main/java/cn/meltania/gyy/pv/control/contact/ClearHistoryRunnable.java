/*
 * Posted with a delay by ClearHistoryClickListener; when run, it calls checkConnection on that
 * listener's activity.
 */
package cn.meltania.gyy.pv.control.contact;

class ClearHistoryRunnable implements Runnable {
	
	final ClearHistoryClickListener parent;
	
	ClearHistoryRunnable(ClearHistoryClickListener parent) {
		this.parent = parent;
	}
	
    @Override
    public void run() {
		parent.activity.checkConnection();
    }
    
}
