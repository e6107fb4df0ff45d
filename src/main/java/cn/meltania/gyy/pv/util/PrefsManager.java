/*
 * Singleton front to the private "meltania" SharedPreferences file, reached through getInstance,
 * which returns the instance held by PrefsHolder. Reads open the file again on each call. Writes
 * reuse one lazily created Editor kept in a field and commit it either on the caller's thread or
 * on a new PrefsCommitThread started for each write.
 */
package cn.meltania.gyy.pv.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件管理器
 */
public class PrefsManager {

    // 配置编辑器
    SharedPreferences.Editor editor;

    /**
     * Package-private so outside code goes through getInstance.
     */
    PrefsManager() {
    }

    /**
     * getInstance.
     *
     * @return A {@link PrefsManager} object.
     */
    public static PrefsManager getInstance() {
        return PrefsHolder.instance;
    }

    /**
     * 获得JSON格式的Preference
     *
     * @param key     key
     * @return 不存在返回null
     */
    public JSONObject getJsonObject(Context context, String key) {
        JSONObject jsonObject = null;
        // Both a missing key and a stored value that is not valid JSON give null.
        final String s = context.getSharedPreferences("meltania", Context.MODE_PRIVATE).getString(key, null);
        if (s != null) {
            try {
                jsonObject = new JSONObject(s);
            } catch (JSONException e) {
            }
        }
        return jsonObject;
    }

    /**
     * 同步保存字符型数据
     *
     * @param key   key
     * @param value value
     */
    public void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("meltania", Context.MODE_PRIVATE);
        // The editor is created once from the first Context's preferences and then shared by every
        // later put, whatever Context those calls pass.
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获得字符型Preference
     *
     * @param key     key
     * @return 不存在返回""
     */
    public String getString(Context context, String key) {
        // A missing key gives "" rather than null.
        return context.getSharedPreferences("meltania", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 异步保存字符型数据
     *
     * @param key   key
     * @param value value
     */
    public void putStringAsync(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("meltania", Context.MODE_PRIVATE);
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putString(key, value);
        // Returns before anything is written; the commit happens later on the new thread.
        new PrefsCommitThread(this).start();
    }

}
