/*
 * Shows teacher appraisals as list rows, one per JSON object in the fragment's items list, which
 * is read on every call rather than copied. The constructor indexes the saved teacher address book
 * by id. getView recycles rows through an ItemViewHolder and looks up each row's teacher for the
 * avatar and course label. It then takes the name from the fragment's teacherDict, reformats the
 * time and picks a face icon from the level.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.JsonListParser;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;

import com.personal.view.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TeacherAppraiseAdapter extends BaseAdapter {

	SimpleDateFormat sourceDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	SimpleDateFormat displayDateFormat =new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

	final LatestFragment fragment;

	/**
	 * Filled once in the constructor. If the saved JSON can't be parsed, every row gets the
	 * default avatar and an empty subtitle.
	 */
	Map teacherInfoById = new HashMap();

	public TeacherAppraiseAdapter(LatestFragment fragment, Activity activity) {
		this.fragment = fragment;
		String s = PrefsManager.getInstance().getString(activity,
				"tea_addr_book");
		try {
			List<Map> maps = JsonListParser.parseJsonToMaps(s);
			for (Map map : maps) {
				teacherInfoById.put((String) map.get("teaid"), map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return fragment.items == null ? 0 : fragment.items.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.items == null ? null : fragment.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (convertView == null) {
			holder = new ItemViewHolder(fragment);
			convertView = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.zaixiaobiaoxian_zui_item, null);
			holder.avatar = (RoundedImageView) convertView
					.findViewById(R.id.iv_teacher_head);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_teacher_name);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.tv_teacher_role);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.tv_appraise_time);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_appraise_content);

			holder.badgeView = (ImageView) convertView
					.findViewById(R.id.ivFace);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		JSONObject item = (JSONObject) this.getItem(position);
		if (item != null) {
			Map teacherData = (Map) teacherInfoById.get(JsonHelper.getString(
					item, "teaId"));
			String url = null;
			String subtitle = "";
			// courses is read as a JSON array string, and its first entry plus 老师 is taken.
			// Anything over two characters is then cut to two plus 老师, so ["English"] becomes
			// En老师. A string that is not an array skips the first step and is only cut.
			if (teacherData != null && teacherData.size() > 0) {
				url = (String) teacherData.get("headPictureUrl");
				subtitle = (String) teacherData.get("courses");
				if (!StringUtils.isEmpty(subtitle)) {
					JSONArray arr;
					try {
						arr = new JSONArray(subtitle);
						subtitle = arr.getString(0) + "老师";
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (subtitle != null && subtitle.length() > 2) {
					subtitle = subtitle.substring(0, 2) + "老师";
				}
			}

			if (!StringUtils.isEmpty(url)) {
				holder.avatar.setTag(url);
				ImageLoader2.displayImage(url, holder.avatar, ImageLoader2.buildOptions(R.drawable.set_jiaoshi_b));
			} else {
				holder.avatar.setImageResource(R.drawable.set_jiaoshi_b);
			}

			holder.subtitleView.setText(subtitle);

			// The name comes from teacherDict, which is separate from the address book, so a row
			// can have a name without an avatar.
			String name = JsonHelper.getString(fragment.teacherDict, JsonHelper.getString(item, "teaId"));
			holder.nameView.setText(name);
			
			String time = JsonHelper.getString(item, "appraiseTime");
			// A time that doesn't match the source pattern is shown raw. A matching time is shown
			// without its seconds.
			try {
				time = displayDateFormat.format(sourceDateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// detailView is bound to the time view and timeView to the content view, so the
			// formatted time goes to detailView.
			holder.detailView.setText(time);
			holder.timeView.setText(JsonHelper.getString(item, "appraiseContent"));

			String level = JsonHelper.getString(item, "appraiseLevel");
			// Level 1 shows the good face and 3 the medium one. Any other value, a missing level
			// included, shows the bad face.
			if("1".equals(level)){
				holder.badgeView.setImageResource(R.drawable.set_good);
			}else if("3".equals(level)){
				holder.badgeView.setImageResource(R.drawable.set_medium);
			}else{
				holder.badgeView.setImageResource(R.drawable.set_bad);
			}
		}

		return convertView;
	}
}
