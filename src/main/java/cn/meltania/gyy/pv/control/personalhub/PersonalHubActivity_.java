/*
 * Subclass that binds PersonalHubActivity's views. onCreate sets the layout, which triggers
 * onViewChanged, which looks up every @ViewById field and then calls initViews. All three
 * setContentView overrides notify the same notifier, so any layout change rebinds the fields and
 * reruns initViews.
 */
package cn.meltania.gyy.pv.control.personalhub;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

import com.personal.view.RoundedImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalHubActivity_ extends PersonalHubActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration attaches to whichever notifier is current, so it must sit
        // between swapping in this instance's notifier and restoring the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_personal_hub);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 a first back press is routed to onBackPressed, and the key event still
        // reaches super in either case.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before initViews because initViews uses them straight away.
        infoText = ((TextView) hasViews.findViewById(R.id.tvInfo));
        myStowView = hasViews.findViewById(R.id.vMyStow);
        infoView = hasViews.findViewById(R.id.vInfo);
        roleText = ((TextView) hasViews.findViewById(R.id.tvRole));
        registView = hasViews.findViewById(R.id.vRegistForFamily);
        headImage = ((RoundedImageView) hasViews.findViewById(R.id.rivHead));
        nameText = ((TextView) hasViews.findViewById(R.id.tvName));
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
