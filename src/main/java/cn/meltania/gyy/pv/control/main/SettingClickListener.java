/*
 * Before it opens settings, sets the "XTXX" tip in the main_tip_info JSON to "0" and writes it
 * back, creating an empty object first if none is stored.
 */
package cn.meltania.gyy.pv.control.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

import cn.meltania.gyy.pv.control.setting.SettingActivity_;
import cn.meltania.gyy.pv.util.PrefsManager;

import org.json.JSONException;
import org.json.JSONObject;

class SettingClickListener implements View.OnClickListener {

	final MainActivity activity;

	SettingClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			SharedPreferences sp = activity.getSharedPreferences("meltania",
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			JSONObject tipJson = PrefsManager.getInstance().getJsonObject(
					activity, "main_tip_info");
			if (tipJson == null) {
				tipJson = new JSONObject();
			}
			try {
				tipJson.put("XTXX", "0");
			} catch (JSONException e1) {
				// If put fails, the key is removed, so a stale value is not kept.
				tipJson.remove("XTXX");
			}
			editor.putString("main_tip_info", tipJson.toString());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.startActivity(new Intent(activity, SettingActivity_.class));
	}

}
