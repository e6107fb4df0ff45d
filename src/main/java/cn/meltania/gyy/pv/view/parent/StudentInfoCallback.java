/*
 * Handles the reply to a student profile save, holding the submitted name, sex and birthday. On
 * code "200" it writes those three values into the cached "studentinfo" JSON through PrefsManager.
 * Any other code, or a reply that cannot be parsed, shows a toast. A network failure does nothing,
 * so the cache stays unchanged and nothing is shown.
 */
package cn.meltania.gyy.pv.view.parent;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class StudentInfoCallback extends RequestCallBack {
	StudentInfoCallback(final StudentInfoHolder studentInfoHolder, final String studentName, final String sex,
			final String birthday) {
		this.owner = studentInfoHolder;
		this.studentName = studentName;
		this.sex = sex;
		this.birthday = birthday;
	}

	final StudentInfoHolder owner;

	private final String studentName;
	private final String sex;
	private final String birthday;

	@Override
	public void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject jo = new JSONObject((String) responseInfo.result);
			// A successful save shows no toast; only the cached object changes.
			if ("200".equals(JsonHelper.getString(jo, "code"))) {
				JSONObject studentinfoJsonObject = PrefsManager.getInstance().getJsonObject(owner.activity,
						"studentinfo");
				JsonHelper.putValue(studentinfoJsonObject, "name", studentName);
				JsonHelper.putValue(studentinfoJsonObject, "sex", sex);
				JsonHelper.putValue(studentinfoJsonObject, "birthday", birthday);
				// The whole object is written back under the same key, so any fields other than
				// the three updated ones are kept.
				PrefsManager.getInstance().putString(owner.activity, "studentinfo", studentinfoJsonObject.toString());
			} else {
				String msg = "信息保存失败";
				if (!StringUtils.isEmpty(JsonHelper.getString(jo, "msg")))
					msg += ":" + JsonHelper.getString(jo, "msg");
				ToastUtils.showToast(owner.activity, msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(owner.activity, "信息保存失败");
		}
	}

}
