/*
 * Shows a watch's step statistics as a trend chart of daily counts and a ranking message. After
 * the views are bound, initViews sizes the chart from the screen, reads the stored watch device
 * id, and sets up the CSS HTTP client. It then starts StepInfoTask for today's date and StepsTask
 * for a comma-separated list of recent dates, each on its own thread. renderChart turns a JSON
 * object of per-key counts into chart points and dismisses the progress dialog that loadStatistics
 * shows.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.DisplayUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.view.myview.TrendChartView;

import com.zendatro.API.HttpAsyncCallBack;
import com.zendatro.csslibrary.CssHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_safe_countstep)
public class StepCountFragment extends Fragment {
	
	@ViewById
	LinearLayout chartContainer;
	
	@ViewById
	TextView summaryText;

	@ViewById
	TextView messageView;
	
	TrendChartView chart;

	float screenWidth, chartHeight;
	
	/**
	 * counts keeps the values in key order for drawing, while sortedCounts is a descending copy
	 * used only to read the maximum.
	 */
	private List counts, sortedCounts;

	private float[] points;

	private float[] originalPoints;

	private List labels;

	int dayCount = 28;
	
	int pageIndex = 1;
	
	String watchDeviceId = null;
	
	CssHttpUtils cssHttp = null; 
	
	Handler handler = new WatchMessageHandler(this);

	private HttpAsyncCallBack callBack = new HttpLogCallback(this);

	private void requestStepsForDays(int dayCount) {
		String days[] = recentDates(dayCount);
		String param = null;
		StringBuilder dayList = new StringBuilder();
		for (String day : days) {
			dayList.append(",").append(day);
		}
		// Each date gets a leading comma and the first comma is cut off, so three dates become
		// d0,d1,d2. A dayCount of 0 leaves param null, and no task starts.
		if (dayList.length() > 0) {
			param = dayList.substring(1);
		}
		if (param != null) {
			new Thread(new StepsTask(this, param)).start();
		}
	}

	void startAnimation(String content) {
		int value = Integer.valueOf(content);
		Timer timer = new Timer();
		// A new Timer thread runs ProgressTimerTask every 10 ms after a 10 ms delay; content must
		// parse as an int, or Integer.valueOf throws.
		timer.schedule(new ProgressTimerTask(this, value), 10, 10);
	}
	
	void renderChart(JSONObject data) {
		sortedCounts.clear();
		counts.clear();
		labels.clear();
		List infoNames = new ArrayList();
		for (Iterator iterator = data.keys(); iterator.hasNext(); infoNames
				.add((String) iterator.next()))
			;
		Collections.sort(infoNames); //对key值进行排序
		String name;
		int value;
		for (Iterator iterator1 = infoNames.iterator(); iterator1.hasNext(); counts
				.add(Integer.valueOf(value))) {
			name = (String) iterator1.next();
			String item = JsonHelper.getString(data, name);
			if (StringUtils.isEmpty(item))
				item = "0";
			// A decimal count is truncated, so 1234.7 becomes 1234, and negatives are clamped to
			// 0.
			if (item.indexOf(".") > 0)
				item = item.substring(0, item.indexOf("."));
			value = Integer.valueOf(item).intValue();
			if (value < 0)
				value = 0;

			// Keys longer than five characters drop their first five, so a yyyy-MM-dd key is
			// labelled MM-dd.
			if (name.length() > 5) {
				name = name.substring(5);
			}
			labels.add(name);
		}
		sortedCounts.addAll(counts);
		points = new float[counts.size() * 2];

		Collections.sort(sortedCounts, new IntegerDescComparator());

		// data needs at least one key, because the maximum is read from the first entry of the
		// descending sort.
		int max = ((Integer) sortedCounts.get(0)).intValue();
		int avgWidth = (int) (screenWidth / 7);
		int pos = 0;
		for (int i = 0; i < counts.size(); i++) {
			float ratio = 0;
			if (max != 0) {
				ratio = (float) ((Integer) counts.get(i)).intValue() / max;
			}
			// Each point sits mid-column in a seventh of the screen: with screenWidth 1080,
			// avgWidth is 154 and point 2 is at x 385. A count of 500 against a max of 1000 with
			// chartHeight 550 gives y 305, and a max of 0 puts every point on the baseline.
			float x = (float) (avgWidth * i + (avgWidth * 0.5));
			float y = chartHeight - ratio * chartHeight;

			points[i + pos] = x;
			points[1 + (i + pos)] = (y + 30); //坐标点下移30
			pos = i + 1;
		}

		originalPoints = points;

		List floats = new ArrayList();
		for (int i = 0; i < points.length; i++) {
			// Interior points are written twice to form segment pairs, so x0,y0,x1,y1,x2,y2
			// becomes x0,y0,x1,y1,x1,y1,x2,y2.
			if (i <= 1 || i >= points.length - 2) {
				floats.add(Float.valueOf(points[i]));
				continue;
			}
			floats.add(Float.valueOf(points[i]));
			floats.add(Float.valueOf(points[i + 1]));
			floats.add(Float.valueOf(points[i]));
			floats.add(Float.valueOf(points[i + 1]));
			i++;
		}

		points = new float[floats.size()];
		for (int i = 0; i < floats.size(); i++) {
			points[i] = ((Float) floats.get(i)).floatValue();
		}

		chart = new TrendChartView(this.getActivity());
		chart.setData(points, originalPoints, counts, labels);
		chartContainer.addView(chart);

		DialogUtils.dismissProgress();
	}

	private void connectCss() {
		
		String username = PrefsManager.getInstance().getString(getActivity(), "username");
		// The CSS login is the stored username prefixed with cqjs_, and its password is the first
		// ten characters of the upper-cased Md5Utils.md5 result for the username.
		String password = Md5Utils.md5( username ).toUpperCase().substring(0, 10);
    	String uname = "cqjs_"+username;
		cssHttp = CssHttpUtils.getInstance(getActivity()).setupCSSApiWithUnamePsw(uname, password);
		cssHttp.registerCallBack(callBack);
	}
	
	void showMessage(String message) {
		String msg = StringUtils.isEmpty(message)? "0" : message;
		messageView.setText( "您家宝贝已打败全国"+msg+"%的小伙伴");
	}
	
	private String[] recentDates(int dayCount) {
		String days[] = new String[dayCount];
		long time = System.currentTimeMillis();
		for (int i = 0; i < dayCount; i++) {
			// Index 0 is today, and each later entry is one more day of 86,400,000 ms back.
			days[i] = DateUtils.formatTimeMillis(time - i * 24 * 60 * 60 * 1000L, "yyyy-MM-dd");
		}
		return days;
	}
	
	private void loadStatistics() {
		DialogUtils.showProgress(getActivity(), "");
		String dates = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
		new Thread(new StepInfoTask(this, dates)).start();
	}
	
    @AfterViews
	void initViews() {
		// The lists are created here, so renderChart, which clears them, must not run before
		// initViews.
		counts = new ArrayList();
		sortedCounts = new ArrayList();
		labels = new ArrayList();
		screenWidth = (float) DisplayUtils.getScreenWidth(getActivity());
		chartHeight = DisplayUtils.getScreenHeight(getActivity()) / 3 - 90; //留出空间
		
		watchDeviceId = PrefsManager.getInstance().getString(getActivity(), "watch_device_id");
    	
		connectCss();
		loadStatistics();
		requestStepsForDays(dayCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("perform", "CountStepFragment中的onCreate执行了");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
        Logger.debug("perform","CountStepFragment中的onResume执行了");
    }
    
}
