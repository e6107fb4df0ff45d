/*
 * Opens the edit screen for the tapped safe area. It takes the entry's "p" object, adds the area
 * id that SafeAreaHandler stored on the entry, and passes the result as the "loc" extra. It uses
 * request code 1, so the reload path is the same as for adding.
 */
package cn.meltania.gyy.pv.control.watch;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONObject;

class SafeAreaItemClickListener implements AdapterView.OnItemClickListener {
	final SafeAreaActivity activity;

	SafeAreaItemClickListener(SafeAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// the pull-to-refresh header takes position 0
		JSONObject json = (JSONObject) activity.safeAreas
				.get(position - 1);

		// The id is copied onto the inner object so the edit screen receives it together with the
		// location.
		JSONObject jLoc = (JSONObject) JsonHelper.getObject(json, "p");
		JsonHelper.putValue(jLoc, "id", JsonHelper.getString(json, "id"));
		Log.d("safeAreaAct onitemclick", "json:"
				+ (json == null ? "null" : json.toString()));

		Intent intent = new Intent(activity, SetOrModSafeAreaActivity_.class);

		// If the entry has no "p" object, the screen opens without a "loc" extra.
		if (jLoc != null)
			intent.putExtra("loc", jLoc.toString());

		activity.startActivityForResult(intent, 1);
	}
}
