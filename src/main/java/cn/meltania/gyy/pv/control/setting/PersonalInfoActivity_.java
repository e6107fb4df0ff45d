/*
 * AndroidAnnotations subclass of PersonalInfoActivity that wires the four settings rows each time
 * content is set. onCreate makes this instance's notifier current while the parent's onCreate runs
 * and registers itself as listener. It then restores the earlier notifier and sets
 * activity_personal_info. Every setContentView overload calls the notifier, which calls
 * onViewChanged to fill the row fields and give each row found a click listener.
 */
package cn.meltania.gyy.pv.control.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.meltania.gyy.pv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalInfoActivity_ extends PersonalInfoActivity implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this activity; listeners registered while it is the current notifier are the ones
     * told after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and put back after super.onCreate, so registrations made
        // during onCreate land on this notifier and not on another screen's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_personal_info);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform does not route the back key to onBackPressed, so the
        // first press (repeat count 0) is sent there by hand; the key still goes to super
        // afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null if the layout lacks an ID, hence the checks before each listener
        // is set.
        stuInfoLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlStuInfo));
        parInfoLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlParInfo));
        changeAccountLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlChangeAccount));
        changePwdLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlChangePwd));
        if (stuInfoLayout != null) {
            stuInfoLayout.setOnClickListener(new PersonalInfoClickForwarderOne(this));
        }
        if (parInfoLayout != null) {
            parInfoLayout.setOnClickListener(new PersonalInfoClickForwarderTwo(this));
        }
        if (changeAccountLayout != null) {
            changeAccountLayout.setOnClickListener(new PersonalInfoClickForwarderThree(this));
        }
        if (changePwdLayout != null) {
            changePwdLayout.setOnClickListener(new PersonalInfoClickForwarderFour(this));
        }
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
