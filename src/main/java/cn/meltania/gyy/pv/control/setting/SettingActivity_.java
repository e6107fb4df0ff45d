/*
 * AndroidAnnotations subclass of SettingActivity that looks up the exit button and six setting
 * items whenever content is set, then calls initViews. onCreate makes its own notifier current
 * during the parent's onCreate and registers itself. It then restores the earlier notifier and
 * sets activity_setting, which triggers onViewChanged through the overridden setContentView.
 */
package cn.meltania.gyy.pv.control.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.meltania.gyy.pv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_ extends SettingActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Registers with whichever notifier is current, so it must run after replaceNotifier in
     * onCreate.
     */
    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the back key does not reach onBackPressed, so its first press is
        // forwarded; the key still goes to super afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        exitButton = ((Button) hasViews.findViewById(R.id.btnExit));
        systemMsgItem = hasViews.findViewById(R.id.vSystemMsg);
        feedbackItem = hasViews.findViewById(R.id.vFeedback);
        serviceProtocolItem = hasViews.findViewById(R.id.vServeProtocol);
        aboutUsItem = hasViews.findViewById(R.id.vAboutUs);
        cleanCacheItem = hasViews.findViewById(R.id.vCleanCache);
        pushSetItem = hasViews.findViewById(R.id.vPushSet);
        // initViews runs last, so every field is already assigned. A view missing from the layout
        // stays null, and each later setContentView repeats the lookup and initViews.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
