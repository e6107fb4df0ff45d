/*
 * Handles the schedule request made by CourseTableActivity.loadCourseTable. On success it parses
 * the response as JSON and requires code "200" and a "root" array. It then caches that array under
 * "courseinfo" in the "meltania" preferences and renders it on the activity; the progress dialog
 * is closed on every outcome.
 */
package cn.meltania.gyy.pv.control.course;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.meltania.gyy.pv.util.DialogUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

class CourseTableCallback extends RequestCallBack {
    final CourseTableActivity activity;

    CourseTableCallback(CourseTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DialogUtils.dismissProgress();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("meltania",
                Context.MODE_PRIVATE).edit();
        try {
            JSONObject data = new JSONObject((String) responseInfo.result);
            // A non-200 code becomes an exception carrying the server's msg, so it reaches the
            // same failure toast as a parse error.
            if (!"200".equals(data.getString("code"))) {
                throw new Exception(data.getString("msg"));
            }
            if (!data.has("root")) {
                Toast.makeText(activity, "没有获取到课程表信息", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray courseArr = data.getJSONArray("root");

            // 缓存课程表信息
            editor.putString("courseinfo", courseArr.toString());
            activity.renderCourses(courseArr);

        } catch (Exception ex) {
            Toast.makeText(activity, "获取信息失败", Toast.LENGTH_SHORT).show();
        } finally {
            // Also runs after the early return for a missing root, committing nothing in that
            // case.
            editor.commit();
            DialogUtils.dismissProgress();
        }
    }
}
