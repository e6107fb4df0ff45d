/*
 * Handles the reply to a head-image request made for a StudentInfoHolder, and dismisses the
 * progress dialog first on both outcomes. A reply with code "200" stores the returned "root" path
 * under "parent_head", shows that image in the holder's head view and sets
 * MainActivity.needsHeaderRefresh. Any other code shows a toast that can carry the server's msg.
 * The holder's bitmap is recycled on every path, so it must not be drawn again after this callback
 * runs.
 */
package cn.meltania.gyy.pv.view.parent;

import android.content.Context;
import android.content.SharedPreferences;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ParentHeadCallback extends RequestCallBack {
	ParentHeadCallback(final StudentInfoHolder studentInfoHolder) {
		this.owner = studentInfoHolder;
	}

	final StudentInfoHolder owner;

	@Override
	public void onFailure(HttpException error, String msg) {
		DialogUtils.dismissProgress();
		ToastUtils.showToast(owner.activity, "连接出错:" + msg);
		// The bitmap is recycled here as well as in the success path's finally block, so it is
		// freed whatever the outcome.
		owner.bitmap.recycle();

	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		DialogUtils.dismissProgress();
		try {
			JSONObject jo = new JSONObject((String) responseInfo.result);
			if ("200".equals(JsonHelper.getString(jo, "code"))) {
				ToastUtils.showToast(owner.activity, "操作成功");
				// 更新本地头像
				String root = JsonHelper.getString(jo, "root");
				// The new path is written to the "meltania" preferences and then read back
				// through PrefsManager for display.
				SharedPreferences settings = owner.activity.getSharedPreferences("meltania", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("parent_head", root);
				editor.commit();
				// The image is read back through PrefsManager after the commit, so the committed
				// value is the one displayed, with set_jiazhang_b as the placeholder.
				ImageLoader2.displayImage(PrefsManager.getInstance().getString(owner.activity, "parent_head"),
						owner.headImage, ImageLoader2.buildOptions(R.drawable.set_jiazhang_b));
				// Sets the static flag in MainActivity that tells it its header should be
				// refreshed.
				MainActivity.needsHeaderRefresh = true;
			} else {
				String msg = "操作失败";
				// The server msg is appended only when it is non-empty; otherwise the toast shows
				// the bare failure text.
				if (!StringUtils.isEmpty(JsonHelper.getString(jo, "msg")))
					msg += ":" + JsonHelper.getString(jo, "msg");
				ToastUtils.showToast(owner.activity, msg);
			}
		} catch (JSONException e) {
			// A malformed reply only logs the trace and shows no toast; the finally block still
			// recycles the bitmap.
			e.printStackTrace();
		} finally {
			owner.bitmap.recycle();
		}
	}

}
