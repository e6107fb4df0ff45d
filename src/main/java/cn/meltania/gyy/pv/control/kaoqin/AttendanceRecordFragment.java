/*
 * Attendance record tab. loadData reads the student, class and token from preferences, shows the
 * activity's loading indicator and requests one page. Its callback groups the records by month and
 * day into recordsByMonth and items. AttendanceRecordHandler then refreshes the list or shows
 * errors through the AttendanceListController built in onResume. The hosting activity must
 * implement CountConsumer, which onAttach casts it to.
 */
package cn.meltania.gyy.pv.control.kaoqin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.api.count.CountConsumer;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.control.common.BaseFragment;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.view.attendance.AttendanceListController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class AttendanceRecordFragment extends BaseFragment {

    public int pageNo = 1;
    public int pageSize = 10;

    // createTime must match this pattern; dayFormat and monthFormat turn the parsed time into the
    // day and month keys.
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    Handler handler = new AttendanceRecordHandler(this);
    AttendanceListController attendanceView;
    // Maps each month key to a day-keyed map of record lists, keeping insertion order.
    Map recordsByMonth = new LinkedHashMap();
    CountConsumer loadingListener;

    private View rootView;

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public void loadData() {
        // Page 1 starts over, so earlier groups are dropped; other pages add to them.
        if (pageNo == 1) {
            // 如果从第一页重新加载数据，则首先要清空数据
            recordsByMonth.clear();
        }
        // items is inherited from BaseFragment and is created here on first use.
        if (items == null) {
            items = new ArrayList();
        }

        // 获取考勤记录数据
        final String userId = PrefsManager.getInstance().getString(getActivity(), "studentid");
        String classId = PrefsManager.getInstance().getString(getActivity(), "classid");
        String token = PrefsManager.getInstance().getString(getActivity(), "token");
        // 请求参数
        Map params = new HashMap();
        params.put("id", userId);
        params.put("classId", classId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // 请求服务器数据
        loadingListener.accept(0);
        RequestHelper.REQUEST_OBJ.getWithToken("http://admin.campus.example/ws/json/stu/studentAttendance", token, params, new AttendanceRecordCallBack(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement CountConsumer.
        loadingListener = (CountConsumer) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_jilu, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request starts before the controller exists, and the handler reaches attendanceView
        // only when the response message arrives. A new controller over the same items list is
        // built on each resume.
        loadData();
        attendanceView = new AttendanceListController(this, rootView, items);
    }
}
