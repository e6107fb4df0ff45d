/*
 * Binds a list of exam JSON records to list rows, each showing the exam name, the exam date and
 * one nested sub-row per subject score. The course dictionary is read once from preferences in the
 * constructor and turns each score's courseId into a display name. getView builds a fresh item
 * layout and hands the exam's "Sblist" array to addScoreRows, which appends the sub-rows.
 */
package cn.meltania.gyy.pv.view.score;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamScoreAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Elements are cast to JSONObject in getRecord; a null list makes the adapter report zero
	 * rows.
	 */
	private List records = null;

	/**
	 * Looked up by each score's courseId in addScoreRows to get the course cell text.
	 */
	private JSONObject courseDict;
	
	/**
	 * Parses the incoming examTime text, which must match this full date-and-time pattern or the
	 * parse throws into getView's catch.
	 */
	@SuppressLint("SimpleDateFormat") 
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Output pattern for the date cell, keeping only year, month and day.
	 */
	@SuppressLint("SimpleDateFormat") 
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

	public ExamScoreAdapter(Activity a, List l) {
		activity = a;
		records = l;
		
		this.courseDict = PrefsManager.getInstance().getJsonObject(activity,"dict_course");
	
	}

	public JSONObject getRecord(int position) {
		return records == null ? null : (JSONObject) records.get(position);
	}

	public int getCount() {
		return records == null ? 0 : records.size();
	}

	public Object getItem(int position) {
		return getRecord(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new layout on every call instead of using convertView, so sub-rows appended by
	 * addScoreRows never pile up on a recycled view. Any exception while reading the record is
	 * printed and the partly filled view is still returned.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.activity_score_item, null);
		LinearLayout scoreLayout = (LinearLayout) view.findViewById(R.id.tl_score_list);
		TextView examName = (TextView) view.findViewById(R.id.tv_exam_name);
		TextView examTime = (TextView) view.findViewById(R.id.tv_exam_time);

		JSONObject erd = getRecord(position);
		try {
			String examNameStr = JsonHelper.getString(erd, "examName");
			String examTimeStr = JsonHelper.getString(erd, "examTime");
			
			examName.setText(examNameStr);
			// When examTime is empty the date cell keeps its inflated text.
			if(!StringUtils.isEmpty(examTimeStr)){
				Date examTimeDate = dateTimeFormat.parse(examTimeStr);
				examTime.setText(dateFormat.format(examTimeDate));
			}

			JSONArray scoreArr = erd.getJSONArray("Sblist");

			int scoreLen = scoreArr.length();

			if (scoreLen > 0) {
				addScoreRows(scoreLayout, scoreArr);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	private void addScoreRows(LinearLayout scoreLayout, JSONArray scoreArr) {

		int len = scoreArr.length();
		for(int i=0; i< len ; i++){
			 //系统提供的布局加载，获取得到的是android.view.View类型，  
			LayoutInflater inflator = LayoutInflater.from(activity);
			View rowView = inflator.inflate(R.layout.activity_score_item_item, null);

			TextView course = (TextView) rowView.findViewById(R.id.tv_course_name);
			TextView score = (TextView) rowView.findViewById(R.id.tv_score);
			TextView max = (TextView) rowView.findViewById(R.id.tv_max);
			TextView min = (TextView) rowView.findViewById(R.id.tv_min);
			ImageView iv = (ImageView) rowView.findViewById(R.id.iv_up);

			JSONObject scoreItem = JsonHelper.getJsonObjectAt(scoreArr, i);
			
			String courseCode = JsonHelper.getString(scoreItem, "courseId");
			String courseName = JsonHelper.getString(courseDict, courseCode);
			
			course.setText(courseName);
			score.setText(StringUtils.nullToEmpty(JsonHelper.getString(scoreItem, "score")));
			max.setText(StringUtils.nullToEmpty(JsonHelper.getString(scoreItem, "maxScore")));
			min.setText(StringUtils.nullToEmpty(JsonHelper.getString(scoreItem, "minScore")));
			
			// A positive noChange shows the up arrow, a negative one the down arrow and zero the
			// level arrow; for example "-2" gives the down arrow. Text that is not an integer
			// throws, ending the loop inside getView's catch.
			int moveState = Integer.valueOf(JsonHelper.getString(scoreItem, "noChange")); // 上下移动状态位
			if (moveState > 0) {
				iv.setImageResource(R.drawable.ic_arrows_up);
			} else if (moveState < 0) {
				iv.setImageResource(R.drawable.ic_arrows_down);
			} else {
				iv.setImageResource(R.drawable.arrows_heng);
			}
			scoreLayout.addView(rowView);
		}
	}

}
