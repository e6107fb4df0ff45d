/*
 * Renders the comments on a homework item. Each row has a formatted time, an avatar, emoji-aware
 * text and a name line that reads A回复B when the comment answers someone. Tapping a row's comment
 * icon makes ReplyClickListener post a what 1 message to the handler given at construction, so the
 * owning screen decides how to reply. setRecords swaps the array and refreshes the list.
 */
package cn.meltania.gyy.pv.view.homework;

import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.view.myview.EmojiTextView;

import com.personal.view.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveMsgAdapter extends BaseAdapter {

	Context context;
	/**
	 * Supplied by the caller; ReplyClickListener sends to it.
	 */
	Handler handler;
	private JSONArray records;

	public LeaveMsgAdapter(Context context, JSONArray array,
			Handler handler) {
		this.context = context;
		this.records = array;
		this.handler = handler;
	}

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
		LayoutInflater inflater = LayoutInflater.from(context);
		// Each row is inflated fresh and convertView is ignored.
		View view = inflater.inflate(R.layout.adi_leave_msg, null);

		TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
		TextView tvLeaveMsgName = (TextView) view
				.findViewById(R.id.tvLeaveMsgName);
		ImageView ivComment = (ImageView) view.findViewById(R.id.ivComment);
		RoundedImageView rivHead = (RoundedImageView) view
				.findViewById(R.id.rivHead);
		EmojiTextView emjtvMsgContent = (EmojiTextView) view
				.findViewById(R.id.emjtvMsgContent);

		JSONObject item = (JSONObject) getItem(position);
		String reviewName = JsonHelper.getString(item, "reviewName");
		String headPicture = JsonHelper.getString(item, "headPictureUrl");
		String reviewContent = JsonHelper.getString(item, "reviewContent");
		String preReviewName = JsonHelper.getString(item, "preReviewName");
		String rejact_time = JsonHelper.getString(item, "reviewTime");

		tvTime.setText(DateUtils.formatChineseDateTime(rejact_time));
		emjtvMsgContent.setEmojiText(reviewContent);
		ImageLoader2.displayImage(headPicture, rivHead, ImageLoader2.displayOptions);
		SpannableStringBuilder name = new SpannableStringBuilder(reviewName);
		// Spans for reviewName A and preReviewName B in A回复B: A is blue over [0, len A), the
		// two-character 回复 is black over [len A, len A + 2), and B is blue up to len A + len B +
		// 2. For example, A of length 3 and B of length 2 give spans 0–3, 3–5 and 5–7. Without a
		// preReviewName the name line gets no color spans.
		if (!StringUtils.isEmpty(preReviewName)) {
			name.append("回复").append(preReviewName);
			name.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.main_blue)), 0, reviewName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			name.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.black)), reviewName.length(),
					reviewName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			name.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.main_blue)), reviewName.length() + 2,
					reviewName.length() + preReviewName.length() + 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		tvLeaveMsgName.setText(name);
		// The listener keeps the row position and reads the item again at click time.
		ivComment.setOnClickListener(new ReplyClickListener(this, position));

		return view;
	}
}
