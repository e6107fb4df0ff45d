/*
 * Shows the installed version on the system settings screen once the views are bound. It also
 * keeps public version and download fields and a SettingMessageHandler created with this activity.
 */
package cn.meltania.gyy.pv.control.setting;

import android.app.Dialog;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.update.UpdateChecker;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_system_set)
public class SystemSetActivity extends BaseActivity {

    @ViewById
    RelativeLayout aboutLayout;
    @ViewById
    RelativeLayout updateLayout;
    @ViewById
    RelativeLayout checkLayout;

    private Dialog progressDialog = null;

    private String[] versionInfo;
    UpdateChecker versionChecker = null;

    public String currentCode = "";
    public String latestCode = "";
    public String downloadUrl = "";

    Handler messageHandler = new SettingMessageHandler(this);
    @AfterViews
    void initVersion() {
        // Element 1 of the returned array is shown in the label as the current version; the whole
        // array is kept in versionInfo.
        versionInfo = MyApplication.getVersionInfo(getApplicationContext());
        TextView tv = (TextView) findViewById(R.id.setting_textView_version);
        tv.setText("(当前版本" + versionInfo[1] + ")");
    }

}
