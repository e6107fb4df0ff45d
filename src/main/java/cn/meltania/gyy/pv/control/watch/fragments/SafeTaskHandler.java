/*
 * Runs SafeTaskFragment's view work on the handler's thread for messages posted by the worker
 * runnables. Codes: 0 toggles the layouts with a Boolean, 1 draws an Integer star count, 2 sets a
 * String status, 3 shows an Integer target, 4 adds a star, 5 increments the drawn count, 6 ends
 * the task, and 7 shows finishedLayout.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SafeTaskHandler extends Handler {
    final SafeTaskFragment fragment;

    SafeTaskHandler(SafeTaskFragment fragment) { this.fragment = fragment; }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:

                // The sender must attach the type each code casts to, or the cast throws
                // ClassCastException here.
                boolean unfinished = (Boolean) msg.obj;
                fragment.setCompleted(unfinished);
                break;

            case 1:

                int curStar = (Integer) msg.obj;

                fragment.updateStarDigits(curStar);
                break;

            case 2:

                String tasks = (String) msg.obj;

                fragment.setStatusText(tasks);
                break;

            case 3:

                int star = (Integer) msg.obj;

                fragment.showStarCount(star);
                break;

            case 4:

                fragment.addStar();
                break;

            case 5:

                fragment.incrementStar();
                break;

            case 6:

                fragment.onTaskCompleted();
                break;

            case 7:

                // 更新界面状态
                fragment.unfinishedLayout.setVisibility(View.GONE);
                fragment.finishedLayout.setVisibility(View.VISIBLE);

                break;
        }
    }
}
