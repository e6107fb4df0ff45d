/*
 * Receives the course dictionary reply. Only a "200" code with an object under root changes the
 * stored value; a network failure, another code or a JSON error all leave it as it was.
 */
package cn.meltania.gyy.pv.control.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches the course dictionary under "dict_course" in the "meltania" preferences.
 */
class CourseDictCallback extends RequestCallBack {

	final MainActivity activity;

	CourseDictCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo info) {
		SharedPreferences sp = activity.getSharedPreferences("meltania",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		try {
			JSONObject json = new JSONObject((String) info.result);
			if ("200".equals(json.getString("code"))) {
				// getJSONObject throws when root is missing or is not an object. The empty catch
				// then swallows it, so nothing is stored.
				editor.putString("dict_course", json.getJSONObject("root")
						.toString());
			}
		} catch (JSONException e) {
		} finally {
			// The commit runs even when nothing was put, which makes it a no-op.
			editor.commit();
		}
	}

}
