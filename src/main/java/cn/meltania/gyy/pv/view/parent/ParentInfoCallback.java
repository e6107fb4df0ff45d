/*
 * Handles the reply to a parent profile save from ParentInfoHolder, holding the submitted name,
 * birthday, address and tel. On code "200" it leaves edit mode, merges the values into the cached
 * "parentinfo" and "parent_contact_info" JSON and writes both back to shared preferences in one
 * commit. Failure codes, parse errors and network errors each show a toast, and the progress
 * dialog is dismissed on every path.
 */
package cn.meltania.gyy.pv.view.parent;

import android.content.Context;
import android.content.SharedPreferences;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ParentInfoCallback extends RequestCallBack {
	ParentInfoCallback(final ParentInfoHolder parentInfoHolder, final String name, final String birthday,
			final String address, final String tel) {
		this.owner = parentInfoHolder;
		this.name = name;
		this.birthday = birthday;
		this.address = address;
		this.tel = tel;
	}

	final ParentInfoHolder owner;
	private final String name;
	private final String birthday;
	private final String address;
	private final String tel;

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showToast(owner.activity, "网络连接失败");
		DialogUtils.dismissProgress();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject jo = new JSONObject((String) responseInfo.result);
			if ("200".equals(JsonHelper.getString(jo, "code"))) {
				ToastUtils.showToast(owner.activity, "操作成功");
				// Edit mode is left before the cache is updated, so a JSONException further down
				// still leaves the holder out of edit mode.
				owner.exitEditMode();
				JSONObject savedParentInfo = PrefsManager.getInstance().getJsonObject(owner.activity, "parentinfo");
				savedParentInfo.put("name", name);
				// The submitted date gets a midnight time suffix, so the stored value is the date
				// followed by " 00:00:00".
				savedParentInfo.put("birthday", birthday + " 00:00:00");
				JSONObject savedParentContactInfo = PrefsManager.getInstance()
						.getJsonObject(owner.activity, "parent_contact_info");
				savedParentContactInfo.put("address", address);
				savedParentContactInfo.put("tel", tel);

				SharedPreferences settings = owner.activity.getSharedPreferences("meltania", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("parentinfo", savedParentInfo.toString());
				editor.putString("parent_contact_info", savedParentContactInfo.toString());
				// Both keys go into the same commit, so the two cached objects are written
				// together.
				editor.commit();
			} else {
				ToastUtils.showToast(owner.activity, "操作失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(owner.activity, "操作失败");
		} finally {
			DialogUtils.dismissProgress();
		}
	}
}
