/*
 * Holds the push settings as a JSON array whose index 0 is the master switch and whose other
 * entries are single switches. It keeps the master switch image, the list and that array
 * consistent. Construction loads the locally saved array and then fetches the server copy;
 * ConfigGetCallback may replace the array through parseConfig and then posts message 0, after
 * which PushSettingHandler draws the master switch and the list. A click on the master switch sets
 * every entry through toggleSwitch, while a click on a row goes through setItemValueAndSync, which
 * recomputes the master value. saveConfig uploads the array as it currently stands.
 */
package cn.meltania.gyy.pv.view.parent;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.PushCfg;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.PushUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送设置页面逻辑
 */
public class PushSettingPage {

    Activity activity = null;
    // 列表
    ListView listView = null;
    /**
     * Shown while the server fetch runs and hidden by PushSettingHandler once a reply or a failure
     * arrives.
     */
    ImageView loadingView;
    /**
     * 切换总开关
     */
    ImageView switchView = null;
    // 列表适配器
    PushSettingAdapter adapter;
    // 配置项[{title:标题,cfgKey:键,cfgValue:值},]
    public JSONArray configArray = null;

    /**
     * Created with the page, so it is bound to the looper of the thread running the constructor;
     * ConfigGetCallback posts to it.
     */
    Handler handler = new PushSettingHandler(this);

    public PushSettingPage(Activity activity, ImageView loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
        listView = (ListView) this.activity.findViewById(R.id.nslvPushList);
        switchView = (ImageView) activity.findViewById(R.id.setting_iv_sumSwitch);
        // Called last because fetchPushConfig needs loadingView, and the handler's later message
        // uses listView and switchView.
        loadConfig();
    }

    /**
     * 改变开关
     */
    void toggleSwitch(ImageView v) {
        // The tag must already hold the drawable id currently shown; initSwitch sets it before
        // attaching the click listener, and setItemValueAndSync keeps it current.
        switch ((Integer) v.getTag()) {
            case R.drawable.switch_off:
                v.setImageResource(R.drawable.switch_on);
                v.setTag(R.drawable.switch_on);
                setAllValues("1");
                break;
            case R.drawable.switch_on:
                v.setImageResource(R.drawable.switch_off);
                v.setTag(R.drawable.switch_off);
                setAllValues("0");
                break;
            default:
                break;
        }
    }

    /**
     * Writes the same value into every entry, index 0 included, so the master entry and all rows
     * agree, then redraws the list through the adapter set by PushSettingHandler.
     */
    private void setAllValues(String cfgValue) {
        for (int i = 0; i < this.configArray.length(); i++) {
            JSONObject configItem = JsonHelper.getJsonObjectAt(this.configArray, i);
            JsonHelper.putValue(configItem, "cfgValue", cfgValue);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 解析配置
     */
    void parseConfig(JSONObject pushJson) {
        // The master value is taken from the current configArray at index 0, so this must run
        // after loadConfig has filled it; the server reply supplies only the eleven separate tags.
        JSONObject sumConfig = JsonHelper.getJsonObjectAt(configArray, 0);
        String tagSum = JsonHelper.getString(sumConfig, "cfgValue");

        int kqjl = JsonHelper.getInt(pushJson, "tagKqjl");
        int jtzy = JsonHelper.getInt(pushJson, "tagJtzy");
        int zxbx = JsonHelper.getInt(pushJson, "tagZxbx");
        int chat = JsonHelper.getInt(pushJson, "tagChat");
        int tztg = JsonHelper.getInt(pushJson, "tagTztg");
        int kscj = JsonHelper.getInt(pushJson, "tagKscj");
        int jzh = JsonHelper.getInt(pushJson, "tagJzh");
        int jzxt = JsonHelper.getInt(pushJson, "tagJzxt");
        int jydt = JsonHelper.getInt(pushJson, "tagJydt");
        int xtxx = JsonHelper.getInt(pushJson, "tagXtxx");
        int aqzq = JsonHelper.getInt(pushJson, "tagAqzq");

        PushCfg cfg = new PushCfg();
        // tagSum must be a numeric string for Integer.valueOf to succeed.
        cfg.setTagSum(Integer.valueOf(tagSum));
        cfg.setTagKqjl(kqjl);
        cfg.setTagJtzy(jtzy);
        cfg.setTagZxbx(zxbx);
        cfg.setTagChat(chat);
        cfg.setTagTztg(tztg);
        cfg.setTagKscj(kscj);
        cfg.setTagJzh(jzh);
        cfg.setTagJzxt(jzxt);
        cfg.setTagJydt(jydt);
        cfg.setTagXtxx(xtxx);
        cfg.setTagAqzq(aqzq);
        // The whole array is replaced by the serialized PushCfg; if that text does not parse, the
        // empty array passed in is used instead.
        this.configArray = JsonHelper.parseJsonArrayOrDefault(cfg.serialToJson(), new JSONArray());
    }

    /**
     * 设置某一行的值
     */
    private void setItemValue(int position, String value) {
        JSONObject config = JsonHelper.getJsonObjectAt(this.configArray, position);
        JsonHelper.putValue(config, "cfgValue", value);
    }

    /**
     * 设置某一行的值，并且同步总开关的状态
     */
    final void setItemValueAndSync(int position, String value) {
        // Example: rows 1–3 hold "1","1","0" and the user turns row 3 on; the rows then give
        // "111", so the master image turns on and entry 0 becomes "1". With mixed values the sum
        // is "" and the master switch is left as it was.
        this.setItemValue(position, value);
        String sumValue = this.computeSumValue();
        if (sumValue.equals("0")) {
            switchView.setImageResource(R.drawable.switch_off);
            switchView.setTag(R.drawable.switch_off);
            // Entry 0 is updated too, so the array uploaded by saveConfig carries a master value
            // that matches the rows.
            this.setItemValue(0, "0");
        } else if (sumValue.equals("1")) {
            switchView.setImageResource(R.drawable.switch_on);
            switchView.setTag(R.drawable.switch_on);
            this.setItemValue(0, "1");
        }
    }

    /**
     * 根据configArray第0项的值，初始化总开关的状态
     */
    final void initSwitch() {
        JSONObject sumConfig = JsonHelper.getJsonObjectAt(this.configArray, 0);
        String cfgValue = JsonHelper.getString(sumConfig, "cfgValue");
        // Only "0" means off; a missing or other value shows the master switch as on.
        if ("0".equals(cfgValue)) {
            switchView.setImageResource(R.drawable.switch_off);
            switchView.setTag(R.drawable.switch_off);
        } else {
            switchView.setImageResource(R.drawable.switch_on);
            switchView.setTag(R.drawable.switch_on);
        }
        // 添加开关切换状态监听
        switchView.setOnClickListener(new SwitchClickListener(this));
    }

    /**
     * 根据configArray中除第一项外的值，决定总开关的状态
     */
    private String computeSumValue() {
        StringBuilder builder = new StringBuilder();
        // Starts at 1 to skip the master entry.
        for (int i = 1; i < this.configArray.length(); i++) {
            JSONObject sumConfig = JsonHelper.getJsonObjectAt(this.configArray, i);
            String cfgValue = JsonHelper.getString(sumConfig, "cfgValue");
            builder.append(cfgValue);
        }
        // Example: values "1","0","1" give "101", which contains both digits, so the result is "".
        // An array with no entries beyond index 0 also yields "".
        boolean existOne = builder.toString().contains("1");
        boolean existZero = builder.toString().contains("0");
        String value = "";
        if (existOne && !existZero) {
            value = "1";
        } else if (!existOne && existZero) {
            value = "0";
        }
        return value;
    }

    /**
     * 从服务器读取推送配置
     */
    private void fetchPushConfig() {
        String url = "http://push.schoolapp.example/push/config/get";
        // The timestamp makes every request URL distinct.
        url += "?t=" + System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        // userId is the stored parent_id with a "p" prefix.
        String parentId = "p" + PrefsManager.getInstance().getString(activity, "parent_id");
        params.put("userId", parentId);
        NetworkUtils.showLoading(loadingView);
        // The output of PushUtils.buildSecretParams over these params is sent together with the
        // params themselves; ConfigGetCallback handles the reply.
        RequestHelper.REQUEST_OBJ.getWithHeaders(
                url,
                PushUtils.buildSecretParams(params),
                params,
                new ConfigGetCallback(this)
        );
    }

    /**
     * 读取本地配置，然后从服务器获取最新配置
     */
    public void loadConfig() {
        // The local copy is applied first, so the list has data even when the server request
        // fails.
        String pushCfgJson = PushUtils.loadPushSettings(activity.getApplicationContext());

        // 解析本地配置
        this.configArray = JsonHelper.parseJsonArrayOrDefault(pushCfgJson, new JSONArray());
        this.fetchPushConfig();
    }

    /**
     * 把配置信息上传到服务器
     */
    public void saveConfig() {
        Map<String, String> params = new HashMap<String, String>();
        String schoolId = PrefsManager.getInstance().getString(activity, "schoolid");
        String gradeId = PrefsManager.getInstance().getString(activity, "gradeid");
        String classId = PrefsManager.getInstance().getString(activity, "classid");
        // Uploads configArray as it stands, entry 0 included, together with the stored school,
        // grade and class ids; ConfigSaveCallback only logs the outcome.
        String jsonString = PushUtils.buildPushConfig(activity, configArray, schoolId, gradeId, classId);
        params.put("jsonString", jsonString);
        RequestHelper.REQUEST_OBJ.postWithHeaders(
                "http://push.schoolapp.example/push/config/save",
                PushUtils.buildSecretParams(params),
                params,
                new ConfigSaveCallback(this)
        );
    }

}
