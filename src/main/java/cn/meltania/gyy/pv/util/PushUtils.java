/*
 * Push helpers. It builds the JSON configuration used for push, signs request parameters with an
 * MD5 digest, checks whether the app is in the foreground, posts and cancels notifications, and
 * reads student and push-setting data. Several methods read values stored through PrefsManager
 * under "username", "watch_device_id", "parent_id", "students" and "push_settings".
 * showNotification appends each shown message to YunbaManager's message list, and
 * cancelNotification cancels and removes the first entry of that list, so the two methods are
 * paired through each message's notify id.
 */
package cn.meltania.gyy.pv.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.PushCfg;
import cn.meltania.gyy.pv.bean.PushMessage;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.yunba.YunbaManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Yunba推送工具类
 */
public class PushUtils {

    /**
     * 生成推送配置数据
     */
    public static String buildPushConfig(Context context, JSONArray cfgVals, String schoolId, String gradeId, String classId) {
        // cfgVals holds objects with "cfgKey" and "cfgValue" entries, and the matching value is
        // copied into the tag setter for that key.
        PushCfg configuration = new PushCfg();
        // 班级信息
        configuration.setSchoolId(schoolId);
        configuration.setGradeId(gradeId);
        configuration.setClassId(classId);
        // 用户账号
        configuration.setMobile(PrefsManager.getInstance().getString(context, "username"));
        // 手表编号
        configuration.setWatchId(PrefsManager.getInstance().getString(context, "watch_device_id"));
        // 用户编号
        configuration.setUserId("p" + PrefsManager.getInstance().getString(context, "parent_id"));
        // 用户类型
        configuration.setUserType(1);
        // 从1开始
        for (int i = 1; i < cfgVals.length(); ++i) {
            String key = JsonHelper.getString(JsonHelper.getJsonObjectAt(cfgVals, i), "cfgKey");
            // cfgValue must be integer text, otherwise Integer.valueOf throws
            // NumberFormatException, which is not caught here; unknown keys are ignored, and for a
            // repeated key the last value wins.
            int val = Integer.valueOf(JsonHelper.getString(JsonHelper.getJsonObjectAt(cfgVals, i), "cfgValue"));
            if ("KQJL".equals(key)) {
                configuration.setTagKqjl(val);
            } else if ("JTZY".equals(key)) {
                configuration.setTagJtzy(val);
            } else if ("ZXBX".equals(key)) {
                configuration.setTagZxbx(val);
            } else if ("CHAT".equals(key)) {
                configuration.setTagChat(val);
            } else if ("TZTG".equals(key)) {
                configuration.setTagTztg(val);
            } else if ("KSCJ".equals(key)) {
                configuration.setTagKscj(val);
            } else if ("JZH".equals(key)) {
                configuration.setTagJzh(val);
            } else if ("JZXT".equals(key)) {
                configuration.setTagJzxt(val);
            } else if ("JYDT".equals(key)) {
                configuration.setTagJydt(val);
            } else if ("XTXX".equals(key)) {
                configuration.setTagXtxx(val);
            } else if ("AQZQ".equals(key)) {
                configuration.setTagAqzq(val);
            }
        }
        JSONObject jsonObject = JsonHelper.objectToJson(configuration);
        // Falls back to "" when the object cannot be turned into JSON.
        return jsonObject != null ? jsonObject.toString() : "";
    }

    /**
     * 生成安全数据
     */
    public static Map buildSecretParams(Map params) {
        Map secret = new HashMap();
        // The TreeMap sorts keys in natural order, so the signed string does not depend on the
        // input map's order, e.g. {b=2, a=1} becomes "a=1&b=2"; keys must be mutually comparable
        // and not null.
        Map treeMap = new TreeMap(params);
        Set paramSet = treeMap.entrySet();
        Iterator iterator = paramSet.iterator();
        StringBuilder sBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            sBuilder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        String result = "";
        if (sBuilder.length() > 0) {
            // Drops the leading "&" added before the first pair.
            result = sBuilder.substring(1);
        }
        // For empty parameters the returned map has no "secretKey" entry.
        if (!StringUtils.isBlank(result)) {
            String md5_result = Md5Utils.md5WithCharset(result, "UTF-8");
            secret.put("secretKey", md5_result);
        }

        return secret;
    }

    /**
     * 程序是否运行在前台
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21 the check looks for a process whose name equals the package name at
        // foreground importance; older versions use the package of the top activity in the most
        // recent task.
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            // getRunningAppProcesses can return null, which counts as not in the foreground.
            if (processes == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName()) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (!taskList.isEmpty()) {
                ComponentName cn = taskList.get(0).topActivity;
                Logger.debug("YunBaUtils", "isAppOnForeground:" + cn.getPackageName());
                if (cn.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 创建通知栏
     */
    public static boolean showNotification(Context context, String topic, PushMessage message) {
        boolean showSuccess = false;
        try {
            // 获得铃音
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Any exception anywhere in this sequence, including a null message, is swallowed and
            // the method returns false.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.picon)
                    .setContentTitle(topic)
                    .setContentText(message.getContent())
                    .setSound(alarmSound)
                    .setVibrate(new long[]{500, 500, 500}) // 启用震动
                    .setAutoCancel(true);

            // 打开关联页面
            Intent resultIntent = new Intent(context, MainActivity.class);
            if (!isBlank(topic)) {
                resultIntent.putExtra(io.yunba.android.manager.YunBaManager.MQTT_TOPIC, topic); // 传递消息题目
            }
            if (message != null) {
                resultIntent.putExtra(io.yunba.android.manager.YunBaManager.MQTT_MSG, message); // 传递消息主体
            }
            TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
            // Adds MainActivity's declared parent activities, so Back from the opened screen goes
            // through them.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
            // PendingIntent, and each new call replaces its extras with the latest topic and
            // message.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            
            // 通知
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Random random = new Random();
            // The id is random, so two messages can draw the same id, and the later notification
            // then replaces the earlier one.
            message.setNotifyId(random.nextInt()); // 随机生成id
            nm.notify(message.getNotifyId(), builder.getNotification());
            
            // 将推送消息缓存
            YunbaManager.getMessages().add(message);
            showSuccess = true;
        } catch (Exception e) {
        }
        return showSuccess;
    }

    /**
     * 文本是否是空白
     */
    public static boolean isBlank(String str) {
        // Blank means null, empty, or only characters that trim removes (code points up to
        // U+0020).
        return (str == null || str.length() == 0 || str.trim().length() == 0)
                ? true : false;
    }

    /**
     * 获得所有学生的学校编号、年级编号、班级编号
     */
    public static String[] getStudentIds(Context context, boolean addPrefix) {
        // ids[0] holds school ids, ids[1] grade ids and ids[2] class ids, each a space-separated
        // list of distinct values.
        String[] ids = new String[3];

        // An empty array is passed as the fallback, so with no stored students all three results
        // are "".
        JSONArray students = JsonHelper.parseJsonArrayOrDefault(PrefsManager.getInstance().getString(context, "students"), new JSONArray());
        // HashSets drop ids shared by several students, and the order of ids in the output is not
        // defined.
        Set schoolSet = new java.util.HashSet();
        Set gradeSet = new java.util.HashSet();
        Set classSet = new java.util.HashSet();
        for (int i = 0; i < students.length(); ++i) {
            JSONObject student = JsonHelper.getJsonObjectAt(students, i);
            String stuShoId = JsonHelper.getString(student, "stuShoId");
            String stuGradeId = JsonHelper.getString(student, "stuGradeId");
            String stuClassId = JsonHelper.getString(student, "stuClassId");
            schoolSet.add(stuShoId);
            gradeSet.add(stuGradeId);
            classSet.add(stuClassId);
        }

        StringBuilder schoolSb = new StringBuilder();
        StringBuilder gradeSb = new StringBuilder();
        StringBuilder classSb = new StringBuilder();

        Iterator it = schoolSet.iterator();
        while (it.hasNext()) {
            String schoolId = (String) it.next();
            if (addPrefix) { // ID前缀
                schoolSb.append("C");
            }
            schoolSb.append(schoolId).append(" ");
        }
        it = gradeSet.iterator();
        while (it.hasNext()) {
            String gradeId = (String) it.next();
            if (addPrefix) { // ID前缀
                gradeSb.append("G");
            }
            gradeSb.append(gradeId).append(" ");
        }
        it = classSet.iterator();
        while (it.hasNext()) {
            String classId = (String) it.next();
            if (addPrefix) { // ID前缀
                classSb.append("C");
            }
            classSb.append(classId).append(" ");
        }

        // Removes the trailing space, e.g. "G1 G2 " becomes "G1 G2"; Math.max keeps an empty
        // builder from giving a negative end index.
        ids[0] = schoolSb.substring(0, Math.max(0, schoolSb.length() - 1));
        ids[1] = gradeSb.substring(0, Math.max(0, gradeSb.length() - 1));
        ids[2] = classSb.substring(0, Math.max(0, classSb.length() - 1));

        return ids;
    }

    /**
     * 取消推送通知
     */
    public static void cancelNotification(Context context) {
        // Cancels only the first cached message's notification, and get(0) throws if nothing has
        // been cached.
        PushMessage message = (PushMessage) YunbaManager.getMessages().get(0);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(message.getNotifyId());
        YunbaManager.getMessages().remove(message);
    }

    /**
     * 加载推送设置
     */
    public static String loadPushSettings(Context context) {
        // A stored, non-blank setting wins; otherwise the bundled asset push_set.txt is read, and
        // on an IOException the blank stored value is returned.
        String ps = PrefsManager.getInstance().getString(context, "push_settings");
        if (StringUtils.isBlank(ps)) {
            try {
                ps = StringUtils.readStream(context.getAssets().open("push_set.txt"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ps;
    }

}
