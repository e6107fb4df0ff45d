/*
 * Attendance statistics tab. loadData requests the statistics with the student, class and token
 * from preferences. AttendanceStatsCallBack fills items, and AttendanceStatsHandler then calls
 * updateView or showError on this fragment. Both the error view and the empty view offer a reload
 * that calls loadData again. The hosting activity must implement CountConsumer, which drives its
 * loading indicator.
 */
package cn.meltania.gyy.pv.control.kaoqin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.api.count.CountConsumer;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.control.common.BaseFragment;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.view.attendance.StatisticsListController;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AttendanceStatsFragment extends BaseFragment {

    /**
     * Sent with every request as the pageNo and pageSize parameters.
     */
    int pageNo = 1;
    int pageSize = 5;
    Handler handler = new AttendanceStatsHandler(this);
    /**
     * Recreated by the callback after each successful load.
     */
    StatisticsListController adapter;
    CountConsumer loadingListener;
    View rootView;

    private ListView listView = null;
    private RelativeLayout noDataView = null;

    @Override
    public void loadData() {
        // 获取学生考勤统计记录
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
        RequestHelper.REQUEST_OBJ.getWithToken("http://admin.campus.example/ws/json/stu/studentAttendanceStatistics", token, params, new AttendanceStatsCallBack(this));
    }

    /**
     * Replaces whatever noDataView holds with the error layout, whose reload button calls
     * loadData, and hides the list. onCreateView must have run first, since noDataView is used
     * without a check.
     */
    public void showError() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        View err = getActivity().getLayoutInflater().inflate(R.layout.dialog_err_info, null);
        Button reload = (Button) err.findViewById(R.id.btnReload);
        reload.setOnClickListener(new StatsReloadListener(this));
        noDataView.removeAllViews();
        noDataView.addView(err, params);
        noDataView.setVisibility(View.VISIBLE);
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    public void updateView() {
        // With no records, the list is hidden and noDataView gets the no-data layout with its text
        // and icon; tapping anywhere in it reloads.
        if (items.size() == 0) {
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }

            View nodata = getActivity().getLayoutInflater().inflate(R.layout.dialog_nodata_info, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            TextView txInfo = (TextView) nodata.findViewById(R.id.tvInfo);
            txInfo.setText("没有考勤统计信息");
            ImageView icon = (ImageView) nodata.findViewById(R.id.ivIcon);
            icon.setImageResource(R.drawable.nodata_common);
            // Old content is removed first, so repeated calls never stack layouts.
            noDataView.removeAllViews();
            noDataView.addView(nodata, params);
            noDataView.setOnClickListener(new NoDataClickListener(this));

            if (noDataView != null) {
                noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            // With data, the list is shown and the placeholder is hidden.
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            if (noDataView != null) {
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Same cast as in the record tab; the activity must implement CountConsumer.
        loadingListener = (CountConsumer) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tongji, null);
        // Kept so updateView and showError can switch between the list and the placeholder.
        listView = (ListView) rootView.findViewById(R.id.tongji_list);
        noDataView = (RelativeLayout) rootView.findViewById(R.id.rlNoData);
        return rootView;
    }

}
