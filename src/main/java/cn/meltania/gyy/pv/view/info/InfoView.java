/*
 * Drives the information screen: a pager of banners above a pull-to-refresh list of items, both
 * filled from one paged JSON request. The constructor creates the shared lists and calls
 * initViews, which sizes the banner, starts the rotation timer and wires the list, refresh and
 * click listeners. loadByType or loadPage sends the request. InfoListCallback then calls
 * parseBanners, appendList and showBanners in that order, so the banner views see the freshly
 * parsed list. The helper classes in this package keep a reference to this object and read or
 * write its package-private fields, notably bannerIndex, banners, infoItems, pageNo and typeId.
 */
package cn.meltania.gyy.pv.view.info;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.control.notice.recommend.RecommendPagerAdapter;
import cn.meltania.gyy.pv.util.DisplayUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.myview.NoScrollListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯列表视图模块
 */
public class InfoView {
	/** activity对象 */
	Activity activity = null;
	/** 头部幻灯片 */
	ViewPager banner;
	/**
	 * Created on the first showBanners call and kept afterwards, so its visibility and dot setup
	 * reflect the banner list at that moment.
	 */
	private BannerPageChangeListener pageListener;
	/**
	 * Created once with the shared banners and infoItems lists; later calls only notify it.
	 */
	private RecommendPagerAdapter bannerAdapter;
	/** 幻灯片索引 */
	int bannerIndex;
	/** 下拉刷新 */
	PullToRefreshScrollView refreshScrollView;
	/** 列表显示控件 */
	private NoScrollListView infoList;
	/** 无数据提示层 */
	private RelativeLayout noDataLayout = null;
	/** 列表适配器 */
	private NoticeListAdapter listAdapter = null;
	/** 资讯列表数据源 */
	List infoItems = null;
	/** 幻灯片数据源 */
	List banners;
	/** 当前资讯类型id */
	String typeId = "";
	/** 当前资讯类型名称 */
	String typeName = "";
	/** 当前资讯页号 */
	int pageNo = 1;
	/** 每页显示数量 */
	private int pageSize = 10;
	/** 模块标记 */
	String model;
	/** 错误处理句柄 */
	Handler errorHandler = new ErrorHandler(this);
	/** 幻灯片处理句柄 */
	Handler bannerHandler = new BannerHandler(this);
	/** 加载图 */
	ImageView loadingView;
	/** 幻灯片定时器 */
	private Timer bannerTimer;

	/**
	 * 默认构造函数
	 * 
	 * @param source
	 *            模块标记
	 */
	public InfoView(Activity activity, String source, ImageView loadingView,
			Timer timer) {
		this.activity = activity;
		this.loadingView = loadingView;
		this.bannerTimer = timer;
		this.model = source;
		// Both lists must exist before initViews, which hands infoItems to the list adapter; later
		// updates change these same objects in place.
		this.infoItems = new ArrayList();
		banners = new ArrayList();
		initViews();
	}

	/** 更多列表加载处理 */
	final void appendList(JSONObject root, String absUrl) {
		try {
			// A missing or null list is treated as the end of the data, the same as an empty
			// array.
			if (root.isNull("list")) {
				ToastUtils.showToast(activity, "已经到底了");
				return;
			}
			JSONArray data = root.getJSONArray("list");
			if (data.length() > 0) {
				JSONObject item;
				for (int i = 0; i < data.length(); i++) {
					item = data.getJSONObject(i);
					// Each item is stored as the JSON object itself with absurl added, and
					// ItemClickListener2 reads that value back.
					item.put("absurl", absUrl);
					infoItems.add(item);
				}
				listAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.showToast(activity, "已经到底了");
			}
		} catch (Exception e) {
		}
	}

	/** 显示幻灯片 */
	final void showBanners() {
		if (pageListener == null) {
			pageListener = new BannerPageChangeListener(this);
			banner.setOnPageChangeListener(pageListener);
		}
		if (bannerAdapter == null) {
			bannerAdapter = new RecommendPagerAdapter(activity, model, banners,
					infoItems);
			banner.setAdapter(bannerAdapter);
		} else {
			// parseBanners changes banners in place, so notifying the existing adapter is enough.
			bannerAdapter.notifyDataSetChanged();
		}
	}

	/** 解析幻灯片数据 */
	void parseBanners(JSONObject root, String absUrl) {
		try {
			// A missing, null or empty imagelist leaves the current banners untouched; only a
			// non-empty array replaces them.
			if (root.isNull("imagelist")) {
				return;
			}
			JSONArray data = root.getJSONArray("imagelist");
			if (data.length() > 0) {
				banners.clear();
				Map banner;
				JSONObject object;
				for (int i = 0; i < data.length(); i++) {
					// Each banner is a Map with id, titleImage, title and absurl;
					// BannerPageChangeListener reads the title.
					banner = new HashMap();
					object = data.getJSONObject(i);
					banner.put("id", JsonHelper.getString(object, "id"));
					banner.put("titleImage",
							JsonHelper.getString(object, "titleImage"));
					banner.put("title", JsonHelper.getString(object, "title"));
					banner.put("absurl", absUrl);
					banners.add(banner);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 启动定时切换幻灯片子线程 */
	private void startBannerTimer() {
		// A null timer means no automatic rotation; the pager can still be swiped by hand.
		if (bannerTimer != null) {
			// The first switch comes after 3 seconds, then one every 3 seconds. initViews is the
			// only caller, so each initViews call adds another task to the timer.
			bannerTimer.schedule(new BannerTask(this), 3000L, 3000L);
		}
	}

	/** 初始化列表视图 */
	public void initViews() {
		infoList = (NoScrollListView) activity
				.findViewById(R.id.info_lv_list);
		banner = (ViewPager) activity.findViewById(R.id.info_vp_recommend);
		// 计算幻灯片高度
		String statusBarHeight = PrefsManager.getInstance().getString(
				activity, "statusBarHeight");
		String actionBarHeight = PrefsManager.getInstance().getString(
				activity, "actionBarHeight");
		int bannerHeight = 0;
		// If either stored bar height is missing, the banner takes 30% of the screen height.
		// Otherwise it takes two fifths of the height left after the status bar, the action bar
		// and 50dp. Example: a 1920px screen with status 72, action 168 and 50dp = 150px gives 2 *
		// (1920 - 390) / 5 = 612px.
		if (StringUtils.isEmpty(statusBarHeight)
				|| StringUtils.isEmpty(actionBarHeight)) {
			bannerHeight = (int) (0.3 * DisplayUtils.getScreenHeight(activity));
		} else {
			// The stored heights must be integer strings, or Integer.valueOf throws
			// NumberFormatException.
			int statusBarHeightInt = Integer.valueOf(statusBarHeight);
			int actionBarHeightInt = Integer.valueOf(actionBarHeight);
			int fiftyDp = DisplayUtils.dp2px(
					activity, 50.0F);
			bannerHeight = 2 * (DisplayUtils.getScreenHeight(activity)
					- (statusBarHeightInt + actionBarHeightInt + fiftyDp)) / 5;
		}
		android.widget.LinearLayout.LayoutParams bpm = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
		banner.setLayoutParams(bpm);
		banner.setCurrentItem(0);
		startBannerTimer();
		refreshScrollView = (PullToRefreshScrollView) activity
				.findViewById(R.id.infolist_PullToRefreshScrollView);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
		// RefreshListener2 handles both.
		refreshScrollView.setMode(Mode.BOTH);
		refreshScrollView
				.setOnRefreshListener(new RefreshListener2(this));
		noDataLayout = (RelativeLayout) activity.findViewById(R.id.rlNoData);
		listAdapter = new NoticeListAdapter(activity, infoItems);
		infoList.setAdapter(listAdapter);
		// 列表项点击事件
		infoList
				.setOnItemClickListener(new ItemClickListener2(this));
	}

	/**
	 * 加载指定类型至首页
	 * 
	 * @param typeId
	 *            类型id
	 * @param typeName
	 *            类型名称
	 */
	public void loadByType(String typeId, String typeName) {
		// Switching type restarts at page 1 and empties the list first, so appendList rebuilds it
		// from the new response. Banners stay until a response with images replaces them.
		this.typeId = typeId;
		this.typeName = typeName;
		this.pageNo = 1;
		infoItems.clear();
		listAdapter.notifyDataSetChanged();
		loadPage(true);
	}

	/**
	 * 加载指定页号的数据
	 * 	@param loadAll 是否在地址后附加时间戳
	 */
	public void loadPage(boolean loadAll) {
		String token = PrefsManager.getInstance().getString(activity,
				"token");
		Map params = new HashMap();
		params.put("typeId", typeId);
		// pageNo is read when this runs, so RefreshListener2 raises it before calling here.
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize",
				String.valueOf(pageSize));
		String areaCode = PrefsManager.getInstance().getString(activity, "areaCode");
		params.put("areaCode", areaCode);
		String url = "https://admin.campusportal.example/ws/json/cms/InfoList";
		// true and false differ only in this time-stamp query; every other value travels in
		// params.
		if(loadAll) {
			url += "?t=" + System.currentTimeMillis();
		}
		// InfoListCallback hides the loading image again on both success and failure.
		NetworkUtils.showLoading(loadingView);

		RequestHelper.REQUEST_OBJ.getWithToken(url, token,
				params, new InfoListCallback(this));
	}

	/** 显示错误信息 */
	public void showError() {
		// Hides the list and puts a full-size error layout with a reload button into noDataLayout.
		if (refreshScrollView != null) {
			refreshScrollView.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				-1, -1);
		View dlg = activity.getLayoutInflater().inflate(
				R.layout.dialog_err_info, null);
		Button reload = (Button) dlg.findViewById(R.id.btnReload);
		// Reload requests the current type and page again through ReloadListener.
		reload.setOnClickListener(new ReloadListener(this));
		// Clearing first keeps only one error layout when errors repeat.
		noDataLayout.removeAllViews();
		noDataLayout.addView(dlg, param);
		noDataLayout.setVisibility(View.VISIBLE);
	}

}
