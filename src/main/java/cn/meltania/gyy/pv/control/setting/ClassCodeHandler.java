/*
 * Runs on the add-class screen's handler and switches the screen by message code. Code 1 follows
 * an accepted class code, code 2 a rejected one, and code 3 leaving the screen. The verify
 * callback posts 1 and 2, while the Back key and the return-button listener post 3.
 */
package cn.meltania.gyy.pv.control.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;

import org.json.JSONObject;

class ClassCodeHandler extends Handler {

    ClassCodeHandler(StudentAddClassActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        // Message 1 carries the server's class object; showClassInfo stores it as the activity's
        // class info, which submit and message 3 later read.
        case 1:
            activity.showClassInfo((JSONObject) message.obj);
            activity.submitButton.setBackgroundResource(R.drawable.selector_green);
            activity.submitButton.setClickable(true);
            activity.classCodeLayout.setVisibility(View.GONE);
            activity.classInfoLayout.setVisibility(View.VISIBLE);
            activity.footerLayout.setVisibility(View.VISIBLE);
            break;
        // The text sent with message 2 is not read here; the screen only returns to code entry
        // with submit disabled.
        case 2:
            activity.submitButton.setBackgroundResource(R.drawable.selector_dark_gray);
            activity.submitButton.setClickable(false);
            activity.classCodeLayout.setVisibility(View.VISIBLE);
            activity.classInfoLayout.setVisibility(View.GONE);
            activity.footerLayout.setVisibility(View.VISIBLE);
            break;
        case 3:
            // 班级已变更时需重新登录，否则直接关闭
            if (StringUtils.isEmpty(JsonHelper
                    .getString(activity.classInfo, "classesId")) || activity.classId.equals(JsonHelper.getString(activity.classInfo, "classesId")) ) {
                activity.finish();
            }
            else {
                MyApplication.clearPreferences(activity);
                activity.toLogin();
            }
            break;
        default:
            break;
        }
    }

    final StudentAddClassActivity activity;
}
