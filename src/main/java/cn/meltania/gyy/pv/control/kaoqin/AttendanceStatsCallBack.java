/*
 * Loads the attendance statistics. A "200" reply replaces items with the objects of the "root"
 * array, builds a new StatisticsListController over them and posts 1 so the fragment updates its
 * view. Any other code, a failure or a parse error posts 2 for the error view, and the loading
 * indicator is hidden on every path.
 */
package cn.meltania.gyy.pv.control.kaoqin;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.meltania.gyy.pv.view.attendance.StatisticsListController;

class AttendanceStatsCallBack extends RequestCallBack<String> {

    final AttendanceStatsFragment fragment;

    AttendanceStatsCallBack(AttendanceStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        fragment.handler.sendEmptyMessage(2);
        fragment.loadingListener.accept(1);
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        try {
            JSONObject reply = new JSONObject(arg0.result);
            if ("200".equals(reply.getString("code"))) {
                JSONArray array = reply.getJSONArray("root");
                // Cleared first so a reload replaces the list rather than appending to it.
                fragment.items.clear();
                for (int i = 0; i < array.length(); i++) {
                    fragment.items.add(array.getJSONObject(i));
                }
                fragment.adapter = new StatisticsListController(fragment.rootView, fragment.getActivity(), fragment.items);
                fragment.handler.obtainMessage(1).sendToTarget();
            } else {
                fragment.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            // 解析失败时提示错误
            fragment.handler.sendEmptyMessage(2);
        } finally {
            // finally runs after success, after a non-200 code and after exceptions alike.
            fragment.loadingListener.accept(1);
        }
    }

}
