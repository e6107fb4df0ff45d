/*
 * Handles the list of parents already bound to the student, requested by
 * ParentForm.loadBoundRelations: each entry's "relationType" becomes a key in boundRelations, then
 * markBoundRelations greys out matching radios. The loading indicator is hidden on failure and,
 * through finally, on every success path including early returns.
 */
package cn.meltania.gyy.pv.view.parent;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回所有家长信息回调
 */
class RelationsCallback extends RequestCallBack {
	final ParentForm parentForm;

	/**
	 * 构造函数注入依赖的父对象
	 */
	RelationsCallback(ParentForm parentForm) {
		this.parentForm = parentForm;
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		ToastUtils.showToast(parentForm.activity, "连接失败");
		NetworkUtils.hideLoading(parentForm.avatarView);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject json = new JSONObject((String) responseInfo.result);
			String code = JsonHelper.getString(json, "code");
			
			// A non-"200" code or missing "root" leaves boundRelations empty, so every radio stays
			// selectable.
			if (!"200".equals(code)){
				return;
			}
			
			if (!json.has("root")) {
				return;
			}
			
			JSONArray array = json.getJSONArray("root");
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				
				String key = JsonHelper.getString(item, "relationType");
				
				parentForm.boundRelations.put(key, "");
			}
			
			// Called once after the loop; a JSONException on any entry skips it, leaving earlier
			// keys stored but no radio greyed.
			this.parentForm.markBoundRelations();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally{
			NetworkUtils.hideLoading(parentForm.avatarView);
		}
	}
}
