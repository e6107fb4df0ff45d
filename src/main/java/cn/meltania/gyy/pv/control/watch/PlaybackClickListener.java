/*
 * Starts playback of the record whose token was captured when the info window was built, and sets
 * playing so that repeated taps do nothing.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class PlaybackClickListener implements View.OnClickListener{

    final LocateHistoryActivity activity;
    private final String recordId;

    PlaybackClickListener(final LocateHistoryActivity activity, final String recordId) {
        this.activity = activity;
        this.recordId = recordId;
    }

    @Override
    public void onClick(final View v) {
        if(!activity.playing) {
            activity.playing = true;
            activity.playLocalRecord(recordId);
        }

    }
}
