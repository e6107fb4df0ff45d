/*
 * Manages a pull-to-refresh list of notices inside a given root view and switches between a
 * loading layer, an error layer, an empty layer and the list. initViews hides the list, sets the
 * refresh labels and listeners and attaches a NoticeAdapter. showNotices is then called with each
 * result: null means the request failed and an empty list means there are no notices. Pull
 * gestures go to RefreshListener, and refreshTabs reloads page 1 through the hosting
 * NoticeActivity.
 */
package cn.meltania.gyy.pv.view.info;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.api.ui.PageActionListener;
import cn.meltania.gyy.pv.api.ui.PageSelectListener;
import cn.meltania.gyy.pv.control.notice.NoticeActivity;
import cn.meltania.gyy.pv.util.DialogUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeListView {
	private View rootView;
	
	
	/**
	 * showNotices hides this layer on every call.
	 */
	private RelativeLayout loadingLayout;
	
	private NoticeAdapter adapter;

	private PullToRefreshListView refreshList;
	private ListView listView;
	/** Activity对象 */
	Activity activity;
	/** 无数据提示层 */
	private RelativeLayout noDataLayout = null;
	/** 提示层中当前显示的视图 */
	private View noDataTipView = null;
	/** 通知列表数据源 */
	private List notices;
	/** 页面动作监听 */
	PageActionListener callback;
	/** 页面加载回调 */
	PageSelectListener loader;
	
	/**
	 * 默认构造函数
	 * @param activity Activity
	 * @param view 页面根视图
	 * @param actionListener 页面功能按钮监听器
	 * @param pageSelectListener 页面加载活动
	 */
	public NoticeListView(Activity activity, View view, PageActionListener actionListener,PageSelectListener pageSelectListener){
		this.activity = activity;
		this.rootView = view;
		this.callback = actionListener;
		this.loader = pageSelectListener;
		notices = new ArrayList();
		initViews();
	}

	private void initViews(){
		refreshList = (PullToRefreshListView) rootView.findViewById(R.id.haved_notice_list);
		noDataLayout = (RelativeLayout)rootView.findViewById(R.id.rlNoData);
		 // The list stays hidden until showNotices receives a non-empty list.
		 refreshList.setVisibility(View.GONE);
		refreshList.setShowIndicator(false);
		loadingLayout = (RelativeLayout)rootView.findViewById(R.id.loading_lay);
		listView = refreshList.getRefreshableView();
		if (activity != null) {
			// Proxy (false, true) targets the pull-up footer and (true, false) the pull-down
			// header. The footer gets pull, refreshing and release labels; the header gets only a
			// pull label.
			refreshList.getLoadingLayoutProxy(false, true).setPullLabel(
					activity.getString(R.string.pull_to_refresh_footer_pull_label));
			refreshList.getLoadingLayoutProxy(true, false).setPullLabel(
					activity.getString(R.string.pull_to_refresh));
			refreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					activity.getString(R.string.refresh_doing));
			refreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(
					activity.getString(R.string.pull_to_refresh_footer_release_label));
		}
		
		// Image loading pauses while the list is dragged and while it flings.
		refreshList
				.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		
		refreshList.setMode(Mode.BOTH);
		refreshList.setOnRefreshListener(new RefreshListener(this));
		
		// The adapter starts on the empty notices list; showNotices later points it at the
		// caller's list instead.
		adapter = new NoticeAdapter(activity, notices);
		listView.setAdapter(adapter);
		// 列表项点击事件
		listView	.setOnItemClickListener(new ItemClickListener(this));
	}
	
	public void stopRefresh(){
		// Ends the pull-to-refresh animation started by a pull gesture.
		refreshList.onRefreshComplete();
	}
	
	/**
	 * 显示记录列表
	 * 
	 * @param data
	 *            记录列表
	 */
	public void showNotices(List data) {
		loadingLayout.setVisibility(View.GONE);
		// The previous tip view is removed first, so the error and empty layers never stack.
		if (noDataTipView != null) {
			noDataLayout.removeView(noDataTipView);
			noDataTipView = null;
		}
		// 请求数据错误
		if (data == null) {
			// A full-size error view whose reload button goes through EvaluateClickListener.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-1, -1);
			refreshList.setVisibility(View.GONE);
			View dlg = activity.getLayoutInflater().inflate(R.layout.dialog_err_info, null);
			Button reload = (Button) dlg.findViewById(R.id.btnReload);
			reload.setOnClickListener(new EvaluateClickListener(this));
			noDataLayout.addView(dlg, param);
			noDataTipView = dlg;
			noDataLayout.setVisibility(View.VISIBLE);
		}else if(data.size()==0){
			View dlg = activity.getLayoutInflater().inflate(R.layout.dialog_nodata_info, null);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-1, -1); 
			((TextView) dlg.findViewById(R.id.tvInfo)).setText("没有通知信息");
			((ImageView) dlg.findViewById(R.id.ivIcon))
					.setImageResource(R.drawable.nodata_common);
			noDataLayout.addView(dlg, param);
			noDataTipView = dlg;
			
			noDataLayout.setOnClickListener(new ReplyClickListener(this));
			
			refreshList.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}else {
			refreshList.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			// The adapter now holds the caller's list itself rather than a copy, so later changes
			// to it appear on the next notify.
			adapter.notices = data;
			adapter.notifyDataSetChanged();
		}
		
		// The progress dialog is dismissed for all three outcomes.
		DialogUtils.dismissProgress();
	}
	
	public void refreshTabs(){
		// The activity must be a NoticeActivity or the cast throws; the page resets to 1 before
		// loading.
		NoticeActivity theAc = (NoticeActivity) activity;
		theAc.setPageNo(1);
		theAc.loadNotices();
	}
	
}
