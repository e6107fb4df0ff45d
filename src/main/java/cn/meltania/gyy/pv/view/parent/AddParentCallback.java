/*
 * Handles the server reply to the add-parent request posted by ParentForm.submitParent, parsing
 * the body as JSON and branching on its "code" string: "200" shows a tip dialog whose listener
 * finishes the activity, "205" shows either a fixed tip dialog or the server's "msg" as a toast,
 * and a network or parse failure shows a connection-failed toast.
 */
package cn.meltania.gyy.pv.view.parent;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加家长回调函数
 */
class AddParentCallback extends RequestCallBack {
	final ParentForm parentForm;

	/**
	 * 构造函数注入依赖的父对象
	 */
	AddParentCallback(ParentForm parentForm) {
		this.parentForm = parentForm;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// A body that does not parse as a JSON object goes to the catch below and shows the
			// same toast as a network failure.
			JSONObject json = new JSONObject((String) responseInfo.result);
			// Codes other than "200" and "205" produce no dialog or toast at all.
			String html_code = JsonHelper.getString(json, "code");

			// 添加成功
			if ("200".equals(html_code)) {
				DialogUtils.showTip(this.parentForm.activity, "提示",
						"操作成功,您可以使用手机号码为账号,手机号后6位为密码登录示例平台", "确定",
						"关闭", new DoneClickListener(this));
			} else if ("205".equals(html_code)) {// 已经存在
				String reason = JsonHelper.getString(json, "msg");

				if (StringUtils.isBlank(reason)) {
					DialogUtils.showTip(this.parentForm.activity, "提示",
							"手机号码已经存在,如果被他人占用,您可以通过忘记密码找回", "确定",
							"关闭", new DismissClickListener(this));
				} else {
					// 否则显示服务器返回的原因
					ToastUtils.showToast(this.parentForm.activity, reason);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(this.parentForm.activity, "连接失败");
		}
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		ToastUtils.showToast(this.parentForm.activity, "连接失败");
	}
}
