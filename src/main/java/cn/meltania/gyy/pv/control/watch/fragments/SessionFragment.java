/*
 * Shows the message history for the watch device saved in preferences, paging older history in
 * from WatchSessionDb, and sends text and pulls recordings through the CSS API. Network work runs
 * on new threads, which hand results back through handler as what 0 (sent text), 1 (received
 * recording) or 2 (redraw), so SessionHandler edits messages and the database on the handler's
 * thread. initViews must run after the views are bound: it reads the ids, sets up cssApi and the
 * 30-second poll, then loads page 1 before the first fetch. The poll timer runs until
 * onDestroyView cancels it.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.watch.BindedWatchMainActivity;
import cn.meltania.gyy.pv.control.watch.adapter.SessionAdapter;
import cn.meltania.gyy.pv.control.watch.db.WatchSessionDb;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.myview.NoScrollListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zendatro.API.HttpAsyncCallBack;
import com.zendatro.csslibrary.CssHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@SuppressLint("DefaultLocale")
@EFragment(R.layout.fragment_safe_session)
public class SessionFragment extends Fragment {
    /**
     * SessionHandler calls the no-argument Handler constructor, so this handler is bound to the
     * looper of the thread that constructs the fragment; worker threads post to it instead of
     * touching views.
     */
    Handler handler = new SessionHandler(this);

    @ViewById(R.id.mPtsv)
    PullToRefreshScrollView refreshLayout;
    @ViewById(R.id.mSession_et)
    EditText inputEdit;
    @ViewById(R.id.mSession_nlv)
    NoScrollListView listView;

    String deviceId = null;

    String parentId = null;
    ListView listViewCompat = null;
    /**
     * 1-based page of stored history; RefreshListener increments it before each older-page load.
     */
    int page = 1;
    /**
     * A page that returns fewer rows than this is treated as the last one.
     */
    int pageSize = 10;

    /**
     * Backs the adapter in display order: older pages are inserted at the front, and new sent or
     * received messages are appended at the end.
     */
    List messages = new ArrayList();
    SessionAdapter adapter = null;

    /**
     * 录音文件的本地目录
     */
    String audioDir = MyApplication.getWatchDir();

    /**
     * Screen y of the input box at its first layout, the reference for updateStickyVisibility.
     */
    private int scrollTopY;

    /**
     * 仅在首次布局时记录输入框的位置
     */
    private boolean firstLayout = true;
    /**
     * 用于记录已下载过的录音id
     */
    List downloadedRecords = new ArrayList();

    /**
     * Set in initCssApi; SendTextTask, RecordSyncTask and DownloadTask read it, so it must be set
     * before any of them starts.
     */
    CssHttpUtils cssApi = null;

    private Timer pollTimer = null;


    private HttpAsyncCallBack resultCallback = new ResultCallback(this);

    @AfterViews
    void initViews() {
        Logger.debug("perform", "SessionFragment中的@AfterViews执行了");
        inputEdit.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        deviceId = PrefsManager.getInstance().getString(getActivity(), "watch_device_id");
        parentId = PrefsManager.getInstance().getString(getActivity(), "parent_id");
       // Must come before fetchRecordList below, whose RecordSyncTask calls cssApi.
       initCssApi();
        // Clearing the list and dropping the adapter makes loadSessionData rebuild the list from
        // page 1 whenever the view is created again.
        messages.clear();
        adapter = null;
        page = 1;
        loadSessionData(page);

        //首次请求后台查询下
        fetchRecordList();
    }

    private void initCssApi() {
        // CSS分配的API请求帐号
        String username = PrefsManager.getInstance().getString(getActivity(), "username");
        String api_uid = "cqjs_" + username;
        // The account name is the username with a fixed prefix; the password is the first ten
        // characters of the upper-cased Md5Utils.md5 string of the username.
        String api_psw = Md5Utils.md5(username).toUpperCase().substring(0, 10);

        cssApi = CssHttpUtils.getInstance(getActivity()).
                setupCSSApiWithUnamePsw(api_uid, api_psw);

        //设置接口的回调
        cssApi.registerCallBack(resultCallback);
        // Polling starts here, so each view creation starts its own timer; onDestroyView cancels
        // it.
        schedulePolling();
    }

    @Click({R.id.mSessionSend_btn, R.id.mSession_et})
    void onSendClick(View v) {
        switch (v.getId()) {
            case R.id.mSessionSend_btn:
                String msg = inputEdit.getEditableText().toString();
                // Empty text, or text whose StringUtils.getChineseLength exceeds 18, is refused
                // with a toast and not sent; the input keeps its text.
                if (StringUtils.isEmpty(msg)) {
                    ToastUtils.showToast(getActivity(), "不能发送空内容");
                } else if (StringUtils.getChineseLength(msg) > 18) {
                    ToastUtils.showToast(getActivity(), "发送内容不能超过18个汉字");
                } else {
                    sendText(msg);
                }
                break;
            case R.id.mSession_et:
                // Clicks on the input box itself are accepted and ignored.
                break;
        }
    }

    void sendText(final String msg) {
        new Thread(new SendTextTask(this, msg)).start();
    }

    void initList() {
        adapter = new SessionAdapter(getActivity(), messages);

        refreshLayout.getLoadingLayoutProxy(true, false).setLoadingDrawable(null);

        // Pauses ImageLoader's loading while the list scrolls or flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        // Only the pull from the top is enabled; that gesture loads older history through
        // RefreshListener.
        refreshLayout.setMode(Mode.PULL_FROM_START);
        refreshLayout.getLoadingLayoutProxy(false, true)
                .setPullLabel(getString(R.string.pull_to_load_more));
        refreshLayout.getLoadingLayoutProxy(true, false)
                .setPullLabel(getString(R.string.pull_to_load_more));
        refreshLayout.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(getString(R.string.refresh_doing));
        refreshLayout.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("松开加载更多");
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        listView.setAdapter(adapter);
        ((ScrollView) refreshLayout.getRefreshableView()).fullScroll(View.FOCUS_DOWN);
    }

    final void fetchRecordList() {
        new Thread(new RecordSyncTask(this)).start();
    }

    /**
     * 轮询检查后台是否有宝贝的语音
     */
    private void schedulePolling() {
        pollTimer = new Timer();
        // The first run comes 30 s after scheduling, then one every 30 s; each tick runs on the
        // Timer's thread and starts yet another thread.
        pollTimer.schedule(new PollTask(this), 30000, 30000);
    }

    void loadSessionData(int page) {
        Logger.debug("session loadSessionData", page + ":" + parentId);
        List data = WatchSessionDb.getInstance(getActivity()).queryPage(deviceId, parentId, page);
        // A short page means the history is used up: e.g. page 3 returning 4 rows (fewer than 10)
        // ends the current refresh and switches to MANUAL_REFRESH_ONLY, so further pulls stop
        // loading.
        if (data.size() < pageSize) {
            int newPage = page - 1;
            refreshLayout.onRefreshComplete();
            refreshLayout.setMode(Mode.MANUAL_REFRESH_ONLY);
        }
        // Inserting each row at index 0 reverses this page's row order and puts it before
        // everything already shown.
        for (Iterator it = data.iterator(); it.hasNext(); ) {
            Object temp = it.next();
            messages.add(0, temp);
        }
        // The first load builds the adapter and list; later loads post what 2, so SessionHandler
        // redraws and scrolls to the bottom.
        if (adapter == null) {
            initList();
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    final void downloadAudio(final String filename, final String resource, final String fn) {
        // The DownloadTask constructor takes remote name, resource id, then local name, so
        // resource, fn and filename fill those three slots in that order.
        new Thread(new DownloadTask(this, resource, fn, filename)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("perform", "SessionFragment中的onCreate执行了");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("perform", "SessionFragment中的onResume执行了");
    }

    @Override
    public void onDestroyView() {
        // Stops further polls once the view is gone.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        super.onDestroyView();
    }

    final void updateStickyVisibility() {
        int[] location = new int[2];
        inputEdit.getLocationOnScreen(location);
        // The first call captures the reference position; later calls compare against it.
        if (firstLayout) {
            scrollTopY = location[1];
            firstLayout = false;
        }
        // At or below the reference y the bottom bar shows; above it (e.g. a first y of 1500 and
        // now 900) the bar is hidden.
        if (location[1] >= scrollTopY) {
            BindedWatchMainActivity.bottomBar.setVisibility(View.VISIBLE);
        } else if (location[1] < scrollTopY) {
            BindedWatchMainActivity.bottomBar.setVisibility(View.GONE);
        }
    }

}
