/*
 * On a "200" reply, it stores the raw teacher array under tea_addr_book and a teaid-to-name map
 * built from it under dict_teacher. It then sends what code 4, which is
 * MessageHandler.INIT_SERVICE, so the service connect thread starts only after the teacher list
 * has loaded.
 */
package cn.meltania.gyy.pv.control.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.meltania.gyy.pv.util.JsonHelper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TeacherDictCallback extends RequestCallBack {

	final MainActivity activity;

	TeacherDictCallback(MainActivity activity) {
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
				return;
			}
			JSONArray array = json.getJSONArray("root");
			// The array is put before the loop. If a later element is not an object, the loop
			// throws, but the commit in finally still saves tea_addr_book, without dict_teacher or
			// the message.
			editor.putString("tea_addr_book", array.toString());
			JSONObject root = new JSONObject();
			JSONObject teaInfo;
			// For example, [{"teaid":"t1","name":"A"},{"teaid":"t2","name":"B"}] becomes
			// {"t1":"A","t2":"B"}. With a repeated teaid, the later name wins.
			for (int i = 0; i < array.length(); i++) {
				teaInfo = array.getJSONObject(i);
				root.put(JsonHelper.getString(teaInfo, "teaid"),
						JsonHelper.getString(teaInfo, "name"));
			}
			editor.putString("dict_teacher", root.toString());
			// The message is sent after both puts but before the commit in finally.
			activity.tipHandler.sendEmptyMessage(4);
		} catch (JSONException e) {
		} finally {
			editor.commit();
		}
	}

}
