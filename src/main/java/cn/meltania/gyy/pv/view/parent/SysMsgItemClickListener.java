/*
 * Opens SysMsgDetailActivity for a tapped message and passes its messageId as an intent extra.
 */
package cn.meltania.gyy.pv.view.parent;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.meltania.gyy.pv.control.setting.SysMsgDetailActivity;
import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONObject;

class SysMsgItemClickListener implements OnItemClickListener {
	SysMsgItemClickListener(final SysMsgListView sysMsgListView) {
		this.owner = sysMsgListView;
	}

	final SysMsgListView owner;

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent intent = new Intent(owner.activity, SysMsgDetailActivity.class);
		// The message comes from the tag that SysMsgAdapter set on the row view, not from a lookup
		// by position.
		JSONObject jo = (JSONObject) v.getTag();
		intent.putExtra("messageId", JsonHelper.getString(jo, "messageId"));
		owner.activity.startActivity(intent);
	}

}
