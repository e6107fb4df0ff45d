/*
 * Shows a pull-to-refresh list of the student's appraisals, fetched five at a time. onCreateView
 * builds the views and requests the current page. LatestCallback appends the results to items and
 * posts to the handler, which calls refreshView or showError on this fragment. Pulling down clears
 * items and restarts at page 1, pulling up asks for the next page, and the retry listeners request
 * the current page again.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.api.count.CountConsumer;
import cn.meltania.gyy.pv.api.student.StudentApi;
import cn.meltania.gyy.pv.control.common.BaseFragment;
import cn.meltania.gyy.pv.net.student.StudentHttpApi;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import org.json.JSONObject;

/**
 * 在校表现最新
 */
@SuppressLint("SimpleDateFormat")
public class LatestFragment extends BaseFragment {
    private View rootView;

    /**
     * Package-visible so RefreshListener can end the pull animation.
     */
    PullToRefreshListView refreshList;
    private ListView listView;
    /**
     * Set in onAttach; a host activity that does not implement CountConsumer makes that cast throw
     * ClassCastException.
     */
    CountConsumer listener;
    private RelativeLayout noDataLayout = null;
    /**
     * Notified by refreshView and by a pull-down clear so the list matches items.
     */
    TeacherAppraiseAdapter adapter = null;

    /**
     * Loaded from preferences in onCreate and replaced by an empty object when absent, so it is
     * non-null from onCreate on.
     */
    JSONObject teacherDict = null;

    /**
     * 1-based page number sent with each request. RefreshListener and NoDataClickListener change
     * it, while the retry listeners reuse whatever value it holds.
     */
    int page = 1;
    private int pageSize = 5;

    /**
     * Created with Handler's no-argument constructor, so it is bound to the looper of the thread
     * that constructs the fragment; the callbacks route UI updates through it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new LatestHandler(this);

    /**
     * Must run after rootView is inflated. Sets the pull-up footer labels and the pull-down label,
     * pauses image loading during scrolls and flings, wires the refresh and retry listeners, and
     * attaches the adapter.
     */
    private void initViews() {
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.zuixin);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rlNoData);

        refreshList.setShowIndicator(false);
        listView = refreshList.getRefreshableView();

        refreshList.getLoadingLayoutProxy(false, true).setPullLabel(getActivity().getString(R.string.pull_to_refresh_footer_pull_label));
        refreshList.getLoadingLayoutProxy(true, false).setPullLabel(getActivity().getString(R.string.pull_to_refresh));
        refreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(getActivity().getString(R.string.refresh_doing));
        refreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(getActivity().getString(R.string.pull_to_refresh_footer_release_label));

        refreshList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // BOTH enables pull-down (reload from page 1) and pull-up (next page), both handled by
        // RefreshListener.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(new RefreshListener(this));

        // Until an empty state is shown, tapping the placeholder retries the current page;
        // refreshView later swaps in NoDataClickListener.
        noDataLayout.setOnClickListener(new RetryClickListener(this));

        adapter = new TeacherAppraiseAdapter(this, getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * Reads the stored student id, class id and token (null when missing) and requests the current
     * page. The listener gets 0 first so the loading indicator stays up until LatestCallback sends
     * 1.
     */
    @Override
    public void loadData() {
        SharedPreferences sp = getActivity().getSharedPreferences("meltania", Context.MODE_PRIVATE);
        String studentId = sp.getString("studentid", null);
        String classId = sp.getString("classid", null);
        String token = sp.getString("token", null);

        StudentApi api = new StudentHttpApi();
        listener.accept(0);
        api.getStudentAppraise(studentId, classId, token, page, pageSize, new LatestCallback(this));
    }

    /**
     * Fills the placeholder with the error layout, whose reload button requests the current page
     * again, and hides the list.
     */
    public void showError() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_err_info, null);
        Button btnReload = (Button) layout.findViewById(R.id.btnReload);
        btnReload.setOnClickListener(new ReloadClickListener(this));
        // Clearing first keeps repeated errors from stacking layouts inside the placeholder.
        noDataLayout.removeAllViews();
        noDataLayout.addView(layout, layoutParams);
        noDataLayout.setVisibility(View.VISIBLE);

        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between the empty-state view and the list by items.size(). Zero inflates the no-data
     * layout, whose click resets to page 1 and reloads; any other size shows the list and redraws
     * the adapter.
     */
    public void refreshView() {
        if (items.size() == 0) {
            if (listView != null) listView.setVisibility(View.GONE);
            if (refreshList != null) refreshList.setVisibility(View.GONE);
            View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_nodata_info, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            TextView info = (TextView) layout.findViewById(R.id.tvInfo);
            info.setText("没有在校表现信息");
            ImageView icon = (ImageView) layout.findViewById(R.id.ivIcon);
            icon.setImageResource(R.drawable.nodata_common);
            // Clearing first keeps repeated empty results from stacking layouts.
            noDataLayout.removeAllViews();
            noDataLayout.addView(layout, layoutParams);
            noDataLayout.setOnClickListener(new NoDataClickListener(this));
            if (noDataLayout != null) noDataLayout.setVisibility(View.VISIBLE);
        } else {
            if (listView != null) listView.setVisibility(View.VISIBLE);
            if (refreshList != null) refreshList.setVisibility(View.VISIBLE);
            if (noDataLayout != null) noDataLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (CountConsumer) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        teacherDict = PrefsManager.getInstance().getJsonObject(getActivity(), "dict_teacher");
        if (null == teacherDict) teacherDict = new JSONObject();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zaixiaobiaoxian_zuixin, null);

        initViews();
        // initViews must run first because the request's callback uses the adapter, the
        // placeholder and the list views.
        loadData();

        return rootView;
    }
}
