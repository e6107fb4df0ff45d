/*
 * A timer task that, on each tick, calls SessionFragment.fetchRecordList, which starts a
 * record-list fetch on a new thread.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import java.util.TimerTask;

class PollTask extends TimerTask {

    final SessionFragment owner;

    PollTask(SessionFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.fetchRecordList();
    }
}
