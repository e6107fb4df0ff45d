/*
 * Caches the teacher department dictionary, the root object, under dict_tea_dept in the "meltania"
 * preferences. A network failure, a code other than "200" or a malformed root leaves the stored
 * value untouched.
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

class TeacherDeptDictCallback extends RequestCallBack {

	final MainActivity activity;

	TeacherDeptDictCallback(MainActivity activity) {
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
			if (!"200".equals(json.getString("code"))) {
				// The return still runs the finally block, which commits an editor with no
				// changes.
				return;
			}
			// getJSONObject throws if root is missing or is not an object. The exception is
			// swallowed and nothing is written.
			editor.putString("dict_tea_dept", json.getJSONObject("root")
					.toString());
		} catch (JSONException e) {
		} finally {
			editor.commit();
		}
	}

}
