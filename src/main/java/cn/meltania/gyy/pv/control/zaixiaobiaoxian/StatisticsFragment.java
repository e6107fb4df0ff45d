/*
 * Shows counts and percentages of the student's appraisals in three categories for one of four
 * periods. Tab clicks highlight one tab and post its period type to the handler, which calls
 * loadStatistics, and StatisticsCallback writes the reply into the six text views. Creating the
 * view starts no request; loadData must be called for that, as the activity does on a tab change
 * when the fragment's items are empty.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.api.count.CountConsumer;
import cn.meltania.gyy.pv.control.common.BaseFragment;
import cn.meltania.gyy.pv.net.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 在校表现统计
 */
public class StatisticsFragment extends BaseFragment {
    /**
     * Cast from the host in onAttach; receives 0 before a request and 1 after its reply.
     */
    CountConsumer listener;

    /**
     * Written by StatisticsCallback and null until onCreateView runs, so a reply must not arrive
     * before the view exists.
     */
    TextView goodCountView = null;
    TextView goodPercentView = null;
    TextView midCountView = null;
    TextView midPercentView = null;
    TextView badCountView = null;
    TextView badPercentView = null;

    /**
     * Period tabs; each tab listener restyles all four so exactly one appears selected.
     */
    Button tabAll = null;
    Button tabCurMonth = null;
    Button tabCurYear = null;
    Button tabCurTerm = null;

    /**
     * Bound to the constructing thread's looper; message 1 with an Integer period type in obj
     * triggers loadStatistics.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new StatisticsHandler(this);

    /**
     * 0/1/2/3:总体/当月/当年/当前学期统计
     */
    public void loadStatistics(int type) {
        // Uses the same stored credentials as LatestFragment; any missing value goes into params
        // as null.
        SharedPreferences sp = getActivity().getSharedPreferences("meltania", Context.MODE_PRIVATE);
        String studentId = sp.getString("studentid", null);
        String classId = sp.getString("classid", null);
        String token = sp.getString("token", null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", studentId);
        params.put("classId", classId);
        params.put("type", String.valueOf(type));

        // Shows the loading indicator; StatisticsCallback sends 1 to hide it on every outcome.
        listener.accept(0);
        RequestHelper.REQUEST_OBJ.getWithToken("https://admin.school-portal.example/ws/json/stu/studentAppraiseStatistics", token, params, new StatisticsCallback(this));
    }

    @Override
    public void loadData() {
        // Overall statistics (type 0); the tab highlight is not changed here.
        loadStatistics(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        listener = (CountConsumer) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views and wires the tabs; no request starts here.
        View view = inflater.inflate(R.layout.zaixiaobiaoxian_tongji, null);

        goodCountView = (TextView) view.findViewById(R.id.tv_biaoxian_good_count);
        goodPercentView = (TextView) view.findViewById(R.id.tv_biaoxian_good_per);
        midCountView = (TextView) view.findViewById(R.id.tv_biaoxian_mid_count);
        midPercentView = (TextView) view.findViewById(R.id.tv_biaoxian_mid_per);
        badCountView = (TextView) view.findViewById(R.id.tv_biaoxian_bad_count);
        badPercentView = (TextView) view.findViewById(R.id.tv_biaoxian_bad_per);

        tabAll = (Button) view.findViewById(R.id.btnTabAll);
        tabCurMonth = (Button) view.findViewById(R.id.btnTabCurMonth);
        tabCurYear = (Button) view.findViewById(R.id.btnTabCurYear);
        tabCurTerm = (Button) view.findViewById(R.id.btnTabCurTerm);

        tabAll.setOnClickListener(new TabAllClickListener(this));
        tabCurYear.setOnClickListener(new TabCurYearClickListener(this));
        tabCurMonth.setOnClickListener(new TabCurMonthClickListener(this));
        tabCurTerm.setOnClickListener(new TabCurTermClickListener(this));

        return view;
    }

    /**
     * Sets every count to 0 and every percentage to 0% before a reply's rows are applied.
     */
    final void resetCounts() {
        goodCountView.setText("0");
        goodPercentView.setText("0%");
        midCountView.setText("0");
        midPercentView.setText("0%");
        badCountView.setText("0");
        badPercentView.setText("0%");
    }
}
