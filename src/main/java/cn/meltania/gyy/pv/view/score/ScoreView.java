/*
 * Drives the score screen: it wires four tab buttons and a list to a shared exams list, requests
 * scores for a type code, and switches between the list, a no-data panel and an error panel.
 * loadScores sends the request with a ScoreRequestCallback, which fills exams and posts to the
 * ScoreHandler; the handler then calls refreshContent or showError. The first request, type "0",
 * is made while the constructor runs.
 */
package cn.meltania.gyy.pv.view.score;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ScoreView {

	Activity activity;

	ListView scoreList;
	RelativeLayout noDataLayout = null;
	/**
	 * Shared with the adapter and refilled by ScoreRequestCallback; it must exist before initViews
	 * builds the adapter.
	 */
	List exams = null;

	private ExamScoreAdapter adapter = null;
	Button tabAll = null;
	Button tabCurMonth = null;
	Button tabCurYear = null;
	Button tabCurTerm = null;
	LinearLayout typeBar = null;

	private View rootView;
	/**
	 * Created with the field declarations, so it already exists when the constructor's initViews
	 * triggers the first request.
	 */
	Handler handler = new ScoreHandler(this);

	ImageView progressView;

	public ScoreView(Activity a, View v, ImageView pv) {
		activity = a;
		progressView = pv;
		rootView = v;

		exams = new ArrayList();

		initViews();

	}

	private void initViews() {
		// Tab buttons and the type bar are looked up in the activity, while the list and no-data
		// panel come from rootView.
		tabAll = (Button) activity.findViewById(R.id.btnTabAll);
		tabCurMonth = (Button) activity.findViewById(R.id.btnTabCurMonth);
		tabCurYear = (Button) activity.findViewById(R.id.btnTabCurYear);
		tabCurTerm = (Button) activity.findViewById(R.id.btnTabCurTerm);
		typeBar = (LinearLayout) activity.findViewById(R.id.llTypeBar);

		scoreList = (ListView) rootView.findViewById(R.id.score_list);
		noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rlNoData);
		// 初始化数据适配器
		adapter = new ExamScoreAdapter(activity, exams);
		// 给ListView设置数据适配器
		scoreList.setAdapter(adapter);

		tabAll.setOnClickListener(new TabAllClickListener(this));

		tabCurYear.setOnClickListener(new TabYearClickListener(this));

		tabCurMonth.setOnClickListener(new TabMonthClickListener(this));

		tabCurTerm.setOnClickListener(new TabTermClickListener(this));

		
		// Runs last so the adapter and tab listeners are in place before the request goes out.
		loadScores("0");
	}

	
	
	// 获取成绩
	final void loadScores(String type) {
		// Student, class and school ids and the token are read from preferences on every call and
		// sent with type; the type returns to refreshContent through the callback.
		String stuId = PrefsManager.getInstance().getString(activity, "studentid");
		String classId = PrefsManager.getInstance().getString(activity, "classid");
		
		
		String token = PrefsManager.getInstance().getString(activity, "token");

		String shoId = PrefsManager.getInstance().getString(activity, "schoolid");
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("stuId", stuId);
		params.put("classId", classId);
		params.put("type", type);
		params.put("shoId", shoId);
		
		// Hidden again by the callback on both success and failure.
		NetworkUtils.showLoading(this.progressView);

		RequestHelper.REQUEST_OBJ.getWithToken("http://admin.school-portal.example/ws/json/exam/stuScoreU", token, params,  new ScoreRequestCallback(this,type));

	}

	/**
	 * Replaces the no-data panel's children with the error layout, whose reload button requests
	 * type "0", and hides the list and type bar.
	 */
	public void showError() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View layout = activity.getLayoutInflater().inflate(R.layout.dialog_err_info, null);
		Button btnReload = (Button) layout.findViewById(R.id.btnReload);
		btnReload.setOnClickListener(new ReloadClickListener(this));

		noDataLayout.removeAllViews();
		noDataLayout.addView(layout, params);
		noDataLayout.setVisibility(View.VISIBLE);

		if (scoreList != null) {
			scoreList.setVisibility(View.GONE);
		}
		if (typeBar != null) {
			typeBar.setVisibility(View.GONE);
		}
	}

	public void refreshContent(String type) {
		// With no exams the no-data layout replaces the panel's children, while the type bar keeps
		// its current visibility.
		if (exams.size() == 0) {
			if (scoreList != null) {
				scoreList.setVisibility(View.GONE);
			}

			View layout = activity.getLayoutInflater().inflate(R.layout.dialog_nodata_info, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			TextView tv = (TextView) layout.findViewById(R.id.tvInfo);
			ImageView iv = (ImageView) layout.findViewById(R.id.ivIcon);

			tv.setText("没有成绩信息");
			iv.setImageResource(R.drawable.nodata_common);

			noDataLayout.removeAllViews();
			noDataLayout.addView(layout, params);

			if (noDataLayout != null) {
				noDataLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (scoreList != null) {
				scoreList.setVisibility(View.VISIBLE);
			}

			if (noDataLayout != null) {
				noDataLayout.setVisibility(View.GONE);
			}

			if (typeBar != null) {
				typeBar.setVisibility(View.VISIBLE);
			}

			// Makes the list redraw from the exams list the callback just filled.
			adapter.notifyDataSetChanged();
		}
	}

}
