/*
 * Posted 500 ms after HistoryScrollListener reaches the top; runs the activity's loadHistory on
 * that handler's thread.
 */
package cn.meltania.gyy.pv.control.contact;

class LoadEarlierRunnable implements Runnable {

	final HistoryScrollListener parent;
	
    LoadEarlierRunnable(HistoryScrollListener parent) {
    	this.parent = parent;
    }
    
    @Override
    public void run() {
        parent.activity.loadHistory();
    }
}
