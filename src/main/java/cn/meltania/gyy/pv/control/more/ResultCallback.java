/*
 * Callback contract that delivers a raw Map of results to a listener.
 */
package cn.meltania.gyy.pv.control.more;

import java.util.Map;

public interface ResultCallback {
    void onResult(Map map);
}
