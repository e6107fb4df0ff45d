/*
 * Adapter that renders the message list directly from SysMsgListView.items, which holds JSONObject
 * rows. Each row shows the HTML-decoded title and the pubTime value, shortened from seconds to
 * minutes precision with the owner's two date formats. Every row view is tagged with its
 * JSONObject, and SysMsgItemClickListener reads that tag to find the message id.
 */
package cn.meltania.gyy.pv.view.parent;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;

import java.text.ParseException;

import org.json.JSONObject;

class SysMsgAdapter extends BaseAdapter {
	SysMsgAdapter(final SysMsgListView sysMsgListView) {
		this.owner = sysMsgListView;
	}

	final SysMsgListView owner;

	public JSONObject getMessage(int position) {
		// The cast assumes every element of items is a JSONObject, as SysMsgListCallback adds
		// them.
		JSONObject jo = (JSONObject) owner.items.get(position);
		return jo;
	}

	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the click listener uses the view tag instead of this id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The view is inflated with a null parent, so the item layout's root layout params are
			// not applied.
			convertView = owner.activity.getLayoutInflater().inflate(R.layout.activity_sys_msg_item, null);
		}

		JSONObject jo = getMessage(position);
		// The tag is replaced on each bind, so a recycled view always carries the object of the
		// row it now shows.
		convertView.setTag(jo);
		TextView tvSysMsgTitle = (TextView) convertView.findViewById(R.id.tvSysMsgTitle);
		TextView tvSysMsgTime = (TextView) convertView.findViewById(R.id.tvSysMsgTime);
		String strDate = JsonHelper.getString(jo, "pubTime");
		try {
			// If pubTime does not parse, the raw string is shown unchanged.
			strDate = owner.minuteFormat.format(owner.dateTimeFormat.parse(strDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		tvSysMsgTitle.setText(Html.fromHtml(JsonHelper.getString(jo, "title")));
		tvSysMsgTime.setText(strDate);
		return convertView;
	}
}
