/*
 * Handles the HTTP reply for the selected student's class and profile data. When the code is "200"
 * and root, cla and base are all present, it writes those objects and the ids taken from them into
 * the "meltania" preferences. It then posts STUDENT_CHANGED to the activity's tipHandler. Any
 * other outcome shows a toast and stores nothing.
 */
package cn.meltania.gyy.pv.control.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.Toast;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ClassInfoCallback extends RequestCallBack {

	final MainActivity activity;

	ClassInfoCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo info) {
		SharedPreferences sp = activity.getSharedPreferences("meltania",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		try {
			JSONObject json = new JSONObject((String) info.result);
			// The code is compared as a string, so a numeric 200 in the JSON must still read back
			// as "200" through getString.
			if ("200".equals(json.getString("code"))) {
				JSONObject root = (JSONObject) JsonHelper.getObject(json,
						"root");
				JSONObject cla = (JSONObject) JsonHelper.getObject(root, "cla");
				JSONObject base = (JSONObject) JsonHelper
						.getObject(root, "base");
				// If any of the three objects is missing, nothing is written and no
				// STUDENT_CHANGED message is sent.
				if (root == null || cla == null || base == null) {
					ToastUtils.showToast(activity, "该用户信息不全！");
				} else {
					// Both whole objects are stored, and so are separate keys for the ids that
					// other screens read without parsing the JSON again.
					editor.putString("classinfo", cla.toString());
					editor.putString("studentinfo", base.toString());
					editor.putString("nocount",
							JsonHelper.getString(root, "notCount"));
					editor.putString("homework",
							JsonHelper.getString(root, "homeWork"));
					editor.putString("attendance",
							JsonHelper.getString(root, "attendance"));
					editor.putString("classid",
							JsonHelper.getString(cla, "classesId"));
					editor.putString("gradeid",
							JsonHelper.getString(cla, "gradeId"));
					editor.putString("schoolid",
							JsonHelper.getString(cla, "shoId"));
					editor.putString("studentid",
							JsonHelper.getString(base, "stuid"));
					editor.putString("watch_device_id",
							JsonHelper.getString(root, "deviceId"));
					editor.putString("areaCode",
							JsonHelper.getString(cla, "areaCode"));
					// STUDENT_CHANGED has the same value as REFRESH_VIEW, so MessageHandler
					// answers it with refreshAll. It is sent after the puts but before the commit
					// in finally.
					activity.tipHandler
							.obtainMessage(MessageHandler.STUDENT_CHANGED)
							.sendToTarget();
				}
			} else {
				// Non-200 codes and JSON errors both show a failure toast.
				Toast.makeText(activity, "获取信息失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "获取信息失败", Toast.LENGTH_SHORT).show();
		} finally {
			// The commit runs on every path. After a failure it commits an editor with no changes.
			editor.commit();
		}
	}

}
