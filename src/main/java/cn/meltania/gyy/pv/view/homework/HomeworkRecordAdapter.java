/*
 * Turns the flattened homework records into list rows and sends taps on a row's pictures or
 * comment count to other screens. getView reads one JSON object per position and attaches
 * listeners that keep only that position. Those listeners call back into openImage or getItem, so
 * they use whatever array setRecords last installed. openImage rebuilds the row's whole picture
 * list and passes it, with the tapped index, to the big image screen.
 */
package cn.meltania.gyy.pv.view.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.ImageListBean;
import cn.meltania.gyy.pv.control.image.BigImgShowActivity;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.view.myview.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter for rendering homework record items in a ListView.
 * Each item shows a date header, subject, content preview, comment count,
 * and optional single-image or multi-image grid.
 */
public class HomeworkRecordAdapter extends BaseAdapter {

	/**
	 * Read by WorkDetailClickListener to start the details screen.
	 */
	Activity activity;
	private JSONArray records;

	public HomeworkRecordAdapter(Activity activity, JSONArray array) {
		this.activity = activity;
		this.records = array;
	}

	/**
	 * imageIdx is zero-based and indexPosition is one-based: tapping the third picture sends
	 * picPosition 2 and indexPosition 3. The whole contentPic array of the row is sent, not only
	 * the tapped picture.
	 */
	final void openImage(int position, int imageIdx) {
		Intent intent = new Intent(activity, BigImgShowActivity.class);
		JSONObject item = JsonHelper.getJsonObjectAt(records, position);
		ImageListBean bean = new ImageListBean(
				buildImageList(JsonHelper.getJsonArray(item, "contentPic")));

		Bundle bundle = new Bundle();
		bundle.putSerializable("bigList", bean);
		bundle.putInt("picPosition", imageIdx);
		bundle.putInt("indexPosition", imageIdx + 1);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Wraps each URL in a map with a path and an empty imgID, keeping array order so that list
	 * indices match picture indices.
	 */
	private List<Map<String, String>> buildImageList(JSONArray images) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < images.length(); i++) {
			Map<String, String> map = new HashMap<>();
			map.put("path", JsonHelper.getStringAt(images, i));
			map.put("imgID", "");
			list.add(map);
		}
		return list;
	}

	/**
	 * Replaces the backing array rather than merging into it, then redraws the list.
	 */
	public void setRecords(JSONArray array) {
		this.records = array;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.length();
	}

	@Override
	public Object getItem(int position) {
		return JsonHelper.getJsonObjectAt(records, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Each row is inflated fresh, so the visibility set below never carries over from another
		// row.
		View view = inflater.inflate(R.layout.adi_homework_rcd, null);

		TextView tvSubject = (TextView) view.findViewById(R.id.tvSubject);
		TextView tvWorkTime = (TextView) view.findViewById(R.id.tvWorkTime);
		ImageView ivWorkImg = (ImageView) view.findViewById(R.id.ivWorkImg);
		TextView tvWorkContent = (TextView) view
				.findViewById(R.id.tvWorkContent);
		TextView tvCommentSum = (TextView) view
				.findViewById(R.id.tvCommentSum);
		NoScrollGridView nsgvMutipleImg = (NoScrollGridView) view
				.findViewById(R.id.nsgvMutipleImg);

		JSONObject item = JsonHelper.getJsonObjectAt(records, position);
		// workTime needs at least three dash-separated parts; parts a, b and c become a年b月c日.
		String[] dateParts = JsonHelper.getString(item, "workTime").split("-");
		String formattedTime = dateParts[0] + "年" + dateParts[1] + "月"
				+ dateParts[2] + "日";
		// The subject shown is the courseId's entry in the course dictionary JSON stored in
		// preferences under dict_course.
		String subjectMap = JsonHelper.getString(
				JsonHelper.parseJsonObjectOrDefault(
						PrefsManager.getInstance().getString(activity,
								"dict_course"),
						new JSONObject()),
				JsonHelper.getString(item, "courseId"));
		String content = JsonHelper.getString(item, "taskContent");
		String reviewNums = JsonHelper.getString(item, "reviewnums");

		JSONArray contentPic = null;
		if (item.has("contentPic")) {
			contentPic = JsonHelper.getJsonArray(item, "contentPic");
		}

		tvWorkTime.setText(formattedTime);
		tvSubject.setText(subjectMap);
		tvWorkContent.setText(content);
		tvCommentSum.setText(reviewNums + "条留言");
		// Both views start hidden and at most one is shown: the grid for two or more pictures, the
		// single image for exactly one.
		ivWorkImg.setVisibility(View.GONE);
		nsgvMutipleImg.setVisibility(View.GONE);

		if (contentPic != null && contentPic.length() > 0) {
			if (contentPic.length() > 1) {
				nsgvMutipleImg.setVisibility(View.VISIBLE);
				nsgvMutipleImg.setAdapter(new AlbumImageAdapter(activity,
						contentPic));
			} else if (contentPic.length() == 1) {
				ivWorkImg.setVisibility(View.VISIBLE);
				ImageLoader2.displayImage(JsonHelper.getStringAt(contentPic, 0),
						ivWorkImg, null);
			}
		}

		// These listeners are attached even when no picture is shown.
		ivWorkImg.setOnClickListener(new ImageClickListener(this, position));
		nsgvMutipleImg.setOnItemClickListener(new ImageItemClickListener(
				this, position));
		tvCommentSum.setOnClickListener(new WorkDetailClickListener(this,
				position));

		return view;
	}
}
