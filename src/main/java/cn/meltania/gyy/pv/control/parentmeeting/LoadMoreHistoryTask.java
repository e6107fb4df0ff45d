package cn.meltania.gyy.pv.control.parentmeeting;

// Loads the next page of messages when triggered
class LoadMoreHistoryTask implements Runnable {
    final HistoryScrollListener listener;
    LoadMoreHistoryTask(HistoryScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs 500 ms after the scroll listener advanced the offset.
        listener.activity.loadHistory();
    }

}
