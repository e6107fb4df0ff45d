/*
 * Subclass of BindedWatchMainActivity that builds the tabbed watch screen and binds it through the
 * AndroidAnnotations notifier. Before the parent onCreate runs, it registers this activity on its
 * own notifier and loads ten drawables, a normal and a selected one for each of the five tab
 * names. After the notifier is restored the layout is set, which fires onViewChanged: it stores
 * the five tab buttons, the frame container and the bottom bar, gives each tab button and the home
 * view its own listener, and finally calls onViewsReady.
 */
package cn.meltania.gyy.pv.control.watch;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.meltania.gyy.pv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindedWatchMainActivity_ extends BindedWatchMainActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Drawables are loaded here, before super.onCreate, so they are already set when the
        // parent's onCreate runs.
        registerNotifierAndDrawables(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after restoring the notifier triggers the view binding; until then
        // the button and container fields are unset.
        setContentView(R.layout.activity_bindedwatch_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // From API level 5 the framework calls onBackPressed itself; below that, a first back
        // press is forwarded here.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void registerNotifierAndDrawables(Bundle savedInstanceState) {
        // Must run while this activity's notifier is current, since the static call registers on
        // whichever notifier is current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // Each tab has a normal and a selected icon; fields such as locateIconSelected and
        // locateIconNormal form one pair.
        countStepIconNormal = resources_.getDrawable(R.drawable.icon_cns);
        sessionIconSelected = resources_.getDrawable(R.drawable.icon_ss);
        taskIconNormal = resources_.getDrawable(R.drawable.icon_tns);
        locateIconSelected = resources_.getDrawable(R.drawable.icon_ls);
        otherIconNormal = resources_.getDrawable(R.drawable.icon_ons);
        otherIconSelected = resources_.getDrawable(R.drawable.icon_os);
        locateIconNormal = resources_.getDrawable(R.drawable.icon_lns);
        countStepIconSelected = resources_.getDrawable(R.drawable.icon_cs);
        sessionIconNormal = resources_.getDrawable(R.drawable.icon_sns);
        taskIconSelected = resources_.getDrawable(R.drawable.icon_ts);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after every overload means each setContentView call rebinds all seven view
        // fields and runs onViewsReady again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        sessionButton = ((Button) hasViews.findViewById(R.id.mBtmBarSession_btn));
        container = ((FrameLayout) hasViews.findViewById(R.id.mCtner_fl));
        otherButton = ((Button) hasViews.findViewById(R.id.mBtmBarOther_btn));
        bottomBar = ((LinearLayout) hasViews.findViewById(R.id.llTabBar));
        locateButton = ((Button) hasViews.findViewById(R.id.mBtmBarLocate_btn));
        countStepButton = ((Button) hasViews.findViewById(R.id.mBtmBarCountStep_btn));
        taskButton = ((Button) hasViews.findViewById(R.id.mBtmBarTask_btn));
        // Six views get six distinct listener classes, and each is attached only when its view
        // exists in the layout; a missing button leaves its field null.
        if (locateButton!= null) {
            locateButton.setOnClickListener(new TabClickListener(this));
        }
        if (sessionButton!= null) {
            sessionButton.setOnClickListener(new TabClickListener2(this));
        }
        if (countStepButton!= null) {
            countStepButton.setOnClickListener(new TabClickListener3(this));
        }
        if (taskButton!= null) {
            taskButton.setOnClickListener(new TabClickListener4(this));
        }
        if (otherButton!= null) {
            otherButton.setOnClickListener(new TabClickListener5(this));
        }
        View view_home = hasViews.findViewById(R.id.home);
        if (view_home!= null) {
            view_home.setOnClickListener(new TabClickListener6(this));
        }
        // Called last, so all view fields and listeners are in place when it runs.
        onViewsReady();
    }
}
