/*
 * Runs the paged system-message list on an activity screen. Construction finds the views, wires
 * the pull, item-click and no-data listeners and loads page 1. loadPage sends a request whose
 * SysMsgListCallback fills items and posts to SysMsgHandler, which then calls updateEmptyState or
 * showError. The listeners and the callback share pageNo and items: pull-down resets to page 1,
 * pull-up increments, and an empty later page steps back. The list and noDataLayout swap
 * visibility, and noDataLayout holds either the no-data view or the error view.
 */
package cn.meltania.gyy.pv.view.parent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class SysMsgListView {
	PullToRefreshListView pullListView = null;
	private ListView innerListView = null;
	private RelativeLayout noDataLayout = null;
	SysMsgAdapter adapter = null;
	// Raw list of JSONObject rows; the adapter casts each element, so adding anything else here
	// would fail in getView.
	List items = new ArrayList();
	// Parses pubTime in seconds form; minuteFormat below prints it without seconds, and
	// SysMsgAdapter uses both.
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	// 1-based page number sent as pageNo; on page 1, loadPage also clears items first.
	int pageNo = 1;
	// Rows requested per page, sent as pageSize.
	private int pageSize = 10;
	Activity activity = null;
	// Created while the view is constructed, so messages are handled on the looper of the thread
	// that constructs it.
	Handler handler = new SysMsgHandler(this);
	ImageView loadingView;

	public SysMsgListView(Activity activity, ImageView loadingView) {
		this.activity = activity;
		this.loadingView = loadingView;
		// initView ends with reload, so constructing the view already starts a request for page 1.
		initView();
	}

	public void initView() {
		pullListView = (PullToRefreshListView) activity.findViewById(R.id.sysMsglist);
		noDataLayout = (RelativeLayout) activity.findViewById(R.id.rlNoData);
		// Once the empty state is shown, updateEmptyState replaces this listener with
		// NoDataReloadClickListener.
		noDataLayout.setOnClickListener(new NoDataClickListener(this));
		pullListView.setShowIndicator(false);
		innerListView = pullListView.getRefreshableView();

		if (activity != null) {
			pullListView.getLoadingLayoutProxy(false, true).setPullLabel(
					activity.getString(R.string.pull_to_refresh_footer_pull_label)); // 刚刚开始拖动时
			pullListView.getLoadingLayoutProxy(true, false).setPullLabel(activity.getString(R.string.pull_to_refresh));
			pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					activity.getString(R.string.refresh_doing)); // 刷新时
			pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
					activity.getString(R.string.pull_to_refresh_footer_release_label));
		}
		// Image loading pauses while the list scrolls and while it flings, as both flags are true.
		pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// BOTH turns on pull-down and pull-up, and both are routed to PullRefreshListener.
		pullListView.setMode(Mode.BOTH);
		pullListView.setOnRefreshListener(new PullRefreshListener(this));
		innerListView.setOnItemClickListener(new SysMsgItemClickListener(this));
		adapter = new SysMsgAdapter(this);

		innerListView.setAdapter(adapter);

		// The first load asks for page 1 without a time parameter.
		reload();
	}

	/**
	 * 读取新数据
	 */
	public void loadPage(boolean appendTimeTicket) {
		// Items are cleared only on page 1, so later pages append: page 2's ten rows follow page
		// 1's ten.
		if (pageNo == 1) {
			items.clear();
		}
		// The token is read from preferences again on each load.
		String token = PrefsManager.getInstance().getString(activity, "token");

		Map map = new HashMap();
		map.put("versionType", "2");
		// Parameters are sent as strings; for page 2 this sends pageNo "2" and pageSize "10".
		map.put("pageNo", String.valueOf(pageNo));
		map.put("pageSize", String.valueOf(pageSize));

		StringBuilder sb = new StringBuilder("https://admin.parentapp.example/ws/json/sys/sysMsgList");

		// Only pull-down passes true, and the appended current-millis value makes each of those
		// URLs different.
		if (appendTimeTicket) {
			sb.append("?t=");
			sb.append(System.currentTimeMillis());
		}

		String url = sb.toString();

		// SysMsgListCallback hides the loading view again on every outcome.
		NetworkUtils.showLoading(loadingView);

		RequestHelper.REQUEST_OBJ.getWithToken(url, token, map, new SysMsgListCallback(this));
	}

	public void reload() {
		loadPage(false);
	}

	/**
	 * 加载出错
	 */
	public void showError() {
		// Both the inner list and its pull wrapper are hidden so that only the error view in
		// noDataLayout shows.
		if (innerListView != null) {
			innerListView.setVisibility(View.GONE);
		}
		if (pullListView != null) {
			pullListView.setVisibility(View.GONE);
		}
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View errInfoView = activity.getLayoutInflater().inflate(R.layout.dialog_err_info, null);
		Button btnReload = (Button) errInfoView.findViewById(R.id.btnReload);
		// The retry button reloads the same pageNo.
		btnReload.setOnClickListener(new ErrorReloadClickListener(this));
		// Old content is removed first so that repeated errors do not stack views.
		noDataLayout.removeAllViews();
		noDataLayout.addView(errInfoView, layoutParams);
		noDataLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新界面是否有消息状态
	 */
	public void updateEmptyState() {
		// Empty items, as after page 1 comes back with no rows, swaps the list for the no-data
		// view.
		if (items.size() == 0) {
			// 如果没有记录，则显示无数据的界面
			if (innerListView != null) {
				innerListView.setVisibility(View.GONE);
			}
			View dataLayout = activity.getLayoutInflater().inflate(R.layout.dialog_nodata_info, null);
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			((TextView) dataLayout.findViewById(R.id.tvInfo)).setText("没有系统信息");
			((ImageView) dataLayout.findViewById(R.id.ivIcon)).setImageResource(R.drawable.nodata_common);
			noDataLayout.removeAllViews();
			noDataLayout.addView(dataLayout, layoutParams);
			// From here on, a tap on the empty view reloads the current pageNo instead of
			// resetting it to 1.
			noDataLayout.setOnClickListener(new NoDataReloadClickListener(this));
			if (innerListView != null) {
				innerListView.setVisibility(View.GONE);
			}
			if (noDataLayout != null) {
				noDataLayout.setVisibility(View.VISIBLE);
			}
			if (pullListView != null) {
				pullListView.setVisibility(View.GONE);
			}
		} else {
			// 显示数据
			if (innerListView != null) {
				// With rows present, both list layers become visible again and noDataLayout is
				// hidden, whether it held the no-data view or the error view.
				innerListView.setVisibility(View.VISIBLE);
			}
			if (noDataLayout != null) {
				noDataLayout.setVisibility(View.GONE);
			}
			if (pullListView != null) {
				pullListView.setVisibility(View.VISIBLE);
			}

		}
	}

}
