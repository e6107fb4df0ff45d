/*
 * Refreshes the full-screen image pager from the activity's imageList and currentPosition. It
 * redraws the pages and rewrites the indicator text built from the position and the list size, or
 * closes the activity when no images remain.
 */
package cn.meltania.gyy.pv.control.image;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.R;

class BigImgHandler extends Handler {

    final BigImgShowActivity activity;

    BigImgHandler(BigImgShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 0 is handled; other messages are ignored.
        switch (msg.what) {
            case 0:
                if(activity.imageList.size() > 0) {
                    activity.imageController.getAdapter().notifyDataSetChanged();
                    CharSequence text = "";
                    // While currentPosition is a valid index it is shown one-based, so position 1
                    // in a list of 3 passes (2, 3). Once it points past the end, as after the last
                    // item is removed, the raw value is passed, so position 3 in a list of 3
                    // passes (3, 3).
                    if(activity.currentPosition < activity.imageList.size()) {
                        text = activity.getString(R.string.viewpager_indicator, activity.currentPosition + 1, activity.imageList.size());
                        activity.imageController.setIndicatorText(text.toString());
                    } else {
                        text = activity.getString(R.string.viewpager_indicator, activity.currentPosition, activity.imageList.size());
                        activity.imageController.setIndicatorText(text.toString());
                    }
                } else {
                    // An empty list leaves nothing to show, so the viewer closes.
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
