/*
 * Loads the parent's avatar URL from the reply's root and shows it in the activity's headerImage.
 * A non-empty URL is also saved under parent_head. An empty one shows a built-in drawable and
 * leaves any saved parent_head as it was. A failed request changes nothing.
 */
package cn.meltania.gyy.pv.control.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ParentHeadCallback extends RequestCallBack {

	final MainActivity activity;

	ParentHeadCallback(MainActivity activity) {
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
			// Returning here still runs the finally commit, with nothing put, and leaves the
			// header image unchanged.
			if (!"200".equals(json.getString("code"))) {
				return;
			}
			String img = JsonHelper.getString(json, "root");
			if (StringUtils.isEmpty(img)) {
				// The fallback is the drawable resource id turned into a URI string for
				// ImageLoader2, and it is never saved to preferences.
				img = "drawable://" + R.drawable.set_jiazhang_b;
			} else {
				editor.putString("parent_head", img);
			}
			// The same drawable is passed as the loader's default image, used when the URL cannot
			// be loaded.
			ImageLoader2.displayImage(img, activity.headerImage, ImageLoader2
					.buildOptions(R.drawable.set_jiazhang_b));
		} catch (JSONException e) {
		} finally {
			editor.commit();
		}
	}

}
