/*
 * Handles the score request reply: on success it refills the view's shared exams list and posts
 * message 1 carrying the request type, and on any parse failure it posts message 2. The loading
 * indicator is hidden on every path.
 */
package cn.meltania.gyy.pv.view.score;

import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

class ScoreRequestCallback extends RequestCallBack {
	final ScoreView view;
	private final String type;
	

	ScoreRequestCallback(ScoreView scoreView, String type) {
		view = scoreView;
		this.type = type;
	}

	public void onFailure(HttpException exception, String msg) {
		view.handler.sendEmptyMessage(2);

		NetworkUtils.hideLoading(view.progressView);
	}

	public void onSuccess(ResponseInfo responseInfo) {
		// Cleared before parsing so a failed or empty reply leaves the adapter's list empty
		// instead of holding the previous tab's exams.
		view.exams.clear();
		boolean failed = false;

		try {
			JSONObject results = new JSONObject((String) responseInfo.result);
			String code = JsonHelper.getString(results, "code");

			// A code other than "200" is not treated as failure: message 1 is still sent and
			// refreshContent finds the list empty.
			if ("200".equals(code)) {
				try {
					
					JSONArray archs = results.getJSONArray("root");
					int len = archs.length();
					if (len > 0) {
						view.noDataLayout.setVisibility(View.GONE); // 隐藏无数据提示
						view.scoreList.setVisibility(View.VISIBLE);// 显示成绩列表
						view.typeBar.setVisibility(View.VISIBLE);
						
						// 倒序加入列表
						for(int i = len-1;i>-1;i--){
							JSONObject erd = archs.getJSONObject(i);
							view.exams.add(erd);
						}
						
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		finally {
			if (failed) {
				view.handler.sendEmptyMessage(2);
			} else {
				Message message = view.handler.obtainMessage(1);
				message.obj = type;
				view.handler.sendMessage(message);
			}
			NetworkUtils.hideLoading(view.progressView);
		}
	}

}
