/*
 * Turns message 1 from a tab listener into a statistics request, unboxing obj as the period type.
 * obj must be an Integer, or the cast throws.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import android.os.Handler;
import android.os.Message;

class StatisticsHandler extends Handler {
    final StatisticsFragment fragment;

    StatisticsHandler(StatisticsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                int type = (Integer) message.obj;
                fragment.loadStatistics(type);
                break;
        }
    }
}
