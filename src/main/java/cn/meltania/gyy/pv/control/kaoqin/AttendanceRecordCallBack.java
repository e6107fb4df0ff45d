/*
 * Parses one page of attendance records and groups it for the record list. Each record goes into
 * recordsByMonth under its month and then its day, and items is rebuilt from the month groups. The
 * outcome is posted to the fragment's handler, 1 to refresh the view and 2 to show an error, and
 * the activity's loading indicator is hidden on every path.
 */
package cn.meltania.gyy.pv.control.kaoqin;

import cn.meltania.gyy.pv.util.JsonHelper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AttendanceRecordCallBack extends RequestCallBack<String> {

    final AttendanceRecordFragment fragment;

    AttendanceRecordCallBack(AttendanceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        // A transport failure shows the error view and stops the loading indicator.
        fragment.handler.sendEmptyMessage(2);
        fragment.loadingListener.accept(1);
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        boolean failed = false;
        try {
            JSONObject reply = new JSONObject(arg0.result);
            // Any code other than "200" is raised as an exception carrying the server's "msg", so
            // it takes the error path below.
            if (!"200".equals(reply.getString("code"))) {
                throw new Exception(reply.getString("msg"));
            }
            if (reply.has("root")) {
                JSONArray roots = reply.getJSONArray("root");
                // An empty page returns here, but the finally block still posts 1 and hides the
                // loading indicator, so the view refreshes with the groups it already had.
                if (roots.length() < 1) {
                    return;
                }
                // 先将考勤记录按月分组
                String day = null, month = null;
                // Groups are LinkedHashMaps and day lists are LinkedLists, so months, days and
                // records keep the order the server sent them. recordsByMonth is not cleared here,
                // so later pages extend the groups of earlier ones. For example, two records on
                // one day and one on another day of the same month give one month map holding
                // lists of sizes 2 and 1.
                for (int i = 0; i < roots.length(); i++) {
                    JSONObject record = roots.getJSONObject(i);
                    // An unparseable createTime throws ParseException, which aborts the whole page
                    // through the outer catch.
                    Date time = fragment.dateTimeFormat.parse(JsonHelper.getString(record, "createTime"));
                    try {
                        day = fragment.dayFormat.format(time);
                        month = fragment.monthFormat.format(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 然后按日分组
                    if (fragment.recordsByMonth.containsKey(month)) {
                        // 月份已存在
                        Map groupByDays = (Map) fragment.recordsByMonth.get(month);
                        if (groupByDays.containsKey(day)) {
                            // 日期也已存在
                            List groupByDays_items = (List) groupByDays.get(day);
                            groupByDays_items.add(record);
                        } else {
                            // 日期不存在
                            List groupByDays_items = new LinkedList();
                            groupByDays_items.add(record);
                            groupByDays.put(day, groupByDays_items);
                        }
                    } else {
                        // 月份不存在
                        Map groupByDays = new LinkedHashMap();
                        List groupByDays_items = new LinkedList();
                        groupByDays_items.add(record);
                        groupByDays.put(day, groupByDays_items);
                        fragment.recordsByMonth.put(month, groupByDays);
                    }
                }
                // items holds one day map per month, in first-seen month order, rebuilt in full
                // from all groups collected so far.
                fragment.items.clear();
                fragment.items.addAll(new ArrayList(fragment.recordsByMonth.values()));
            }
        } catch (Exception e) {
            // 出错时通知界面显示错误
            e.printStackTrace();
            // failed keeps the finally block from posting a refresh after the error message.
            failed = true;
            fragment.handler.sendEmptyMessage(2);
        } finally {
            if (!failed) {
                fragment.handler.obtainMessage(1).sendToTarget();
            }
            // Runs on every path, including the early return, to hide the loading indicator.
            fragment.loadingListener.accept(1);
        }
    }
}
