/*
 * Keeps pending tips in a JSON object saved under main_tip_info. A type with no class maps to "1",
 * and a type with a class maps to the text of a nested object keyed by class id. The saved object
 * is rewritten on every message before the main screen is told.
 */
package cn.meltania.gyy.pv.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.PushMessage;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.PushUtils;
import cn.meltania.gyy.pv.util.StringUtils;

import io.yunba.android.manager.YunBaManager;

import org.json.JSONObject;

/**
 * Receives each push message ({"id","type","classId","content"}): marks the main screen's tip of
 * its type (per class when it names one), tells the main screen, and shows the notification.
 */
public class YunbaReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing or unparsable payload uses an empty object as its default, so a bad push does
		// not throw here.
		JSONObject json = JsonHelper.parseJsonObjectOrDefault(intent.getStringExtra(YunBaManager.MQTT_MSG), new JSONObject());
		PushMessage message = new PushMessage(JsonHelper.getString(json, "id"), JsonHelper.getString(json, "type"),
				JsonHelper.getString(json, "classId"), JsonHelper.getString(json, "content"));
		JSONObject info = PrefsManager.getInstance().getJsonObject(context, "main_tip_info");
		if (info == null) info = new JSONObject();
		if (StringUtils.isBlank(message.getClassId())) {
			JsonHelper.putValue(info, message.getType(), "1");
		} else {
			// The nested object is kept as a string and parsed back each time. For example,
			// {"KQJL":"{\"c1\":\"1\"}"} plus a KQJL message for c2 becomes
			// {"KQJL":"{\"c1\":\"1\",\"c2\":\"1\"}"}.
			JSONObject classes = JsonHelper.parseJsonObjectOrDefault(JsonHelper.getString(info, message.getType()), new JSONObject());
			JsonHelper.putValue(classes, message.getClassId(), "1");
			JsonHelper.putValue(info, message.getType(), classes.toString());
		}
		// commit writes synchronously, so the save is done before the broadcast below goes out.
		context.getSharedPreferences("meltania", Context.MODE_PRIVATE).edit().putString("main_tip_info", info.toString()).commit();
		context.sendBroadcast(new Intent("cn.meltania.gyy.pv.broadcast.maintip"));
		PushUtils.showNotification(context, context.getString(R.string.app_name), message);
	}
}
