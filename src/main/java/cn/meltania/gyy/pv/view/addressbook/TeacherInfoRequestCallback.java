/*
 * Handles the teacher info request for a TeacherInfoController. On failure a network-error toast
 * is shown. On success the body is parsed as JSON, and only when its code is "200" does
 * root.contact.mobile fill the mobile view, with placeholder text when empty. Parse errors are
 * caught and logged, and the loading view is hidden on every path.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.widget.Toast;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.StringUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class TeacherInfoRequestCallback extends RequestCallBack {
	final TeacherInfoController controller;

	TeacherInfoRequestCallback(TeacherInfoController controller) {
		this.controller = controller;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		Toast.makeText(controller.activity, "网络错误", Toast.LENGTH_SHORT).show();
		NetworkUtils.hideLoading(controller.loadingView);
	}

	@Override
	public void onSuccess(ResponseInfo r) {
		try {
			JSONObject json = new JSONObject((String) r.result);
			String rs = JsonHelper.getString(json, "code");
			if ("200".equals(rs)) {
				JSONObject root = json.getJSONObject("root");
				JSONObject contactJson = root.getJSONObject("contact");
				String m = JsonHelper.getString(contactJson, "mobile");
				controller.mobileView.setText(StringUtils.isEmpty(m) ? "暂无" : m);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			NetworkUtils.hideLoading(controller.loadingView);
		}

	}
}
