/*
 * Saves a lookup of class parents' head entries. A JSON response with code "200" and a non-empty
 * root array becomes a JSON object mapping each patid to its name value. That object is stored as
 * a string under class_parents_head_list in the meltania preferences. Failures and other responses
 * leave the stored value unchanged.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.content.SharedPreferences;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Stores the class parents' head list from the response in preferences
class ParentHeadListCallback extends RequestCallBack {
    final ParentMeetingActivity activity;
    ParentHeadListCallback(ParentMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        // Mode 0 is MODE_PRIVATE. The editor is made before parsing so that the finally block can
        // commit it.
        SharedPreferences.Editor imageEditor = activity.getSharedPreferences(
                "meltania", 0).edit();
        try {
            JSONObject json = new JSONObject((String) responseInfo.result);
            if ("200".equals(JsonHelper.getString(json, "code"))) {
                if(json.has("root")) {
                    JSONArray array = json.getJSONArray("root");
                    if(array.length() > 0) {
                        JSONObject head_list = new JSONObject();
                        for(int i=0; i<array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            String pat_id = JsonHelper.getString(data, "patid");
                            String url = JsonHelper.getString(data, "name");
                            if(!StringUtils.isEmpty(url)) {
                                // Entries with an empty name are skipped, and a repeated patid
                                // keeps its last value. Example: root
                                // [{patid:"p1",name:"u1"},{patid:"p2",name:""}] stores
                                // {"p1":"u1"}.
                                head_list.put(pat_id, url);
                            }
                        }
                        imageEditor.putString("class_parents_head_list", head_list.toString());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // commit also runs after a JSONException. When nothing was put, the stored list stays
            // as it was.
            imageEditor.commit();
        }
    }

}
