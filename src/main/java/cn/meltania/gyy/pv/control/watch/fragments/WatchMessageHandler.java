/*
 * Dispatches posted messages onto StepCountFragment on the handler's thread. what 1 shows a string
 * message, 2 starts an animation with a string, 3 renders a chart from a JSON object, and 4 puts
 * arg1 followed by 步 into summaryText; other codes are ignored.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class WatchMessageHandler extends Handler {
    final StepCountFragment owner;

    WatchMessageHandler(StepCountFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.showMessage((String) msg.obj);
                break;
            case 2:
                owner.startAnimation((String) msg.obj);
                break;
            case 3:
                owner.renderChart((JSONObject) msg.obj);
                break;
            case 4:
                owner.summaryText.setText(msg.arg1 + "步");
                break;
        }
    }
}
