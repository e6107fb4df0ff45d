/*
 * Loads a student's homework history for a period, flattens it into one record per task and
 * switches a pull-to-refresh list between data, empty and error states. loadRecords reads the
 * student, class and token from preferences and sends the request. RecordCallBack then resets
 * records and either calls processRecords or posts to RecordHandler, which binds the adapter or
 * shows the error panel. filter holds the last period requested, and every reload click or pull
 * repeats it. The constructor runs initView, which needs the jilu_list and rlNoData views and
 * starts the first load.
 */
package cn.meltania.gyy.pv.view.homework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.student.StudentHttpApi;
import cn.meltania.gyy.pv.api.student.StudentApi;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manages the homework record list with pull-to-refresh and its empty and error states.
 */
public class HomeworkRecordView {

	Activity activity;
	private View rootView;
	private RelativeLayout noDataLayout = null;
	String filter = "";
	@SuppressLint("HandlerLeak")
	Handler handler = new RecordHandler(this);
	HomeworkRecordAdapter adapter;
	/**
	 * Replaced by RecordCallBack with a new empty array on each successful response, then filled
	 * by processRecords.
	 */
	JSONArray records;
	ListView listView;
	PullToRefreshListView refreshListView;
	ImageView loadingView;

	public HomeworkRecordView(Activity activity, View rootView, String filter,
			ImageView loadingView) {
		this.activity = activity;
		this.loadingView = loadingView;
		this.rootView = rootView;
		this.filter = filter;
		initView();
	}

	/**
	 * Flattens groups of the form name plus list into one object per task. Each object gets the
	 * group's name as workTime, plus courseId, taskContent, reviewnums and uuid; contentPic is
	 * copied only when it is non-empty. For example, two groups with 3 and 2 tasks give 5 records.
	 * This method appends to records, so the array must be reset first.
	 */
	void processRecords(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject groupItem = JsonHelper.getJsonObjectAt(array, i);
			String workTime = JsonHelper.getString(groupItem, "name");
			JSONArray dailyItems = JsonHelper.getJsonArray(groupItem, "list");

			for (int j = 0; j < dailyItems.length(); j++) {
				JSONObject item = JsonHelper.getJsonObjectAt(dailyItems, j);
				JSONObject newItem = new JSONObject();

				String courseId = JsonHelper.getString(
						JsonHelper.getJsonObjectAt(dailyItems, j), "courseId");
				String taskContent = JsonHelper.getString(
						JsonHelper.getJsonObjectAt(dailyItems, j),
						"taskContent");
				String reviewCount = JsonHelper.getString(
						JsonHelper.getJsonObjectAt(dailyItems, j), "reviewnums");
				String recordId = JsonHelper.getString(
						JsonHelper.getJsonObjectAt(dailyItems, j), "uuid");

				JsonHelper.putValue(newItem, "workTime", workTime);
				JsonHelper.putValue(newItem, "courseId", courseId);
				JsonHelper.putValue(newItem, "taskContent", taskContent);
				JsonHelper.putValue(newItem, "reviewnums", reviewCount);
				JsonHelper.putValue(newItem, "uuid", recordId);

				if (item.has("contentPic")) {
					JSONArray contentPic = JsonHelper.getJsonArray(item, "contentPic");
					if (contentPic.length() > 0) {
						JsonHelper.putValue(newItem, "contentPic",
								contentPic);
					}
				}

				records.put(newItem);
			}
		}

		// Posting through the handler runs the UI update on the handler's Looper thread.
		handler.sendMessage(handler.obtainMessage(0, records));
		Logger.debug("处理后的作业历史记录", records.toString());
	}

	private void initView() {
		refreshListView = (PullToRefreshListView) activity
				.findViewById(R.id.jilu_list);
		refreshListView.setShowIndicator(false);
		listView = refreshListView.getRefreshableView();

		if (activity != null) {
			// The footer proxy gets pull, refreshing and release labels; the header proxy gets
			// only its pull label.
			refreshListView
					.getLoadingLayoutProxy(false, true)
					.setPullLabel(
							activity.getString(R.string.pull_to_refresh_footer_pull_label));
			refreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
					activity.getString(R.string.pull_to_refresh));
			refreshListView
					.getLoadingLayoutProxy(false, true)
					.setRefreshingLabel(
							activity.getString(R.string.refresh_doing));
			refreshListView
					.getLoadingLayoutProxy(false, true)
					.setReleaseLabel(
							activity.getString(R.string.pull_to_refresh_footer_release_label));
		}

		// Pauses image loading while the list is scrolled or flung.
		refreshListView
				.setOnScrollListener(new PauseOnScrollListener(ImageLoader
						.getInstance(), true, true));
		// Only pull-down is enabled, so RefreshListener's onPullUpToRefresh is not triggered in
		// this mode.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new RefreshListener(this));

		noDataLayout = (RelativeLayout) rootView
				.findViewById(R.id.rlNoData);
		noDataLayout.setOnClickListener(new NoDataClickListener(this));
		loadRecords(filter);
	}

	/**
	 * Chooses between the list and the panel from the length of records. With zero records it
	 * rebuilds the panel from the no-data layout and replaces the panel's click listener with one
	 * that reloads.
	 */
	public void updateEmptyState() {
		if (records.length() == 0) {
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}

			LayoutInflater inflater = activity.getLayoutInflater();
			View emptyView = inflater.inflate(
					R.layout.dialog_nodata_info, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			TextView tvInfo = (TextView) emptyView
					.findViewById(R.id.tvInfo);
			tvInfo.setTextColor(activity.getResources().getColor(
					R.color.gray_noData));
			tvInfo.setTextSize(18);
			tvInfo.setText("暂无记录");

			ImageView ivIcon = (ImageView) emptyView
					.findViewById(R.id.ivIcon);
			ivIcon.setImageResource(R.drawable.nodata_common);
			// Clearing first keeps an earlier error or empty view from staying in the panel under
			// the new one.
			noDataLayout.removeAllViews();
			noDataLayout.addView(emptyView, params);
			noDataLayout.setOnClickListener(new EmptyViewClickListener(this));

			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
			if (refreshListView != null) {
				refreshListView.setVisibility(View.GONE);
			}
			if (noDataLayout != null) {
				noDataLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
			}
			if (refreshListView != null) {
				refreshListView.setVisibility(View.VISIBLE);
			}
			if (noDataLayout != null) {
				noDataLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The period becomes the new filter before the request is sent, so later reloads repeat it
	 * even if this request fails.
	 */
	public void loadRecords(String period) {
		StudentApi api = new StudentHttpApi();
		String studentId = PrefsManager.getInstance().getString(
				activity, "studentid");
		String classId = PrefsManager.getInstance().getString(activity,
				"classid");
		String token = PrefsManager.getInstance().getString(
				activity, "token");
		this.filter = period;

		NetworkUtils.showLoading(loadingView);
		api.getHomework(token, classId, studentId, period, new RecordCallBack(
				this));
	}

	/**
	 * Replaces the panel content with the error layout, whose reload button re-requests the
	 * current filter, and hides the list. The panel's own click listener is left as it was.
	 */
	public void showErrorState() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = activity
				.getLayoutInflater();
		View errView = inflater.inflate(
				R.layout.dialog_err_info, null);
		Button btnReload = (Button) errView
				.findViewById(R.id.btnReload);
		btnReload.setOnClickListener(new ErrorReloadClickListener(this));

		noDataLayout.removeAllViews();
		noDataLayout.addView(errView, params);
		noDataLayout.setVisibility(View.VISIBLE);

		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
		if (refreshListView != null) {
			refreshListView.setVisibility(View.GONE);
		}
	}
}
