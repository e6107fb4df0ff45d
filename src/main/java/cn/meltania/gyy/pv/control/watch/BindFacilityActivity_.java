/*
 * Subclass of BindFacilityActivity that shows the bound-facility screen and wires its views
 * through the AndroidAnnotations notifier. onCreate registers this activity on its own notifier
 * while it is current, runs the parent onCreate, restores the previous notifier and then sets the
 * layout. Any setContentView call then reaches onViewChanged, which stores two text views and the
 * QR image view, attaches the unbind button's listener and calls initViews.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindFacilityActivity_ extends BindFacilityActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener only lands on this activity's notifier because registration happens while
        // that notifier is current; restoring afterwards leaves other activities' registration
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_set_bindfacility);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On API levels below 5 the back key is forwarded to onBackPressed manually, since the
        // framework only does so from level 5 on.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        statusText = ((TextView) hasViews.findViewById(R.id.mFacilityID_tv));
        deviceIdText = ((TextView) hasViews.findViewById(R.id.mFacilityPwd_tv));
        qrImage = ((ImageView) hasViews.findViewById(R.id.ivQRcode));
        View view_mUnbind_btn = hasViews.findViewById(R.id.mUnbind_btn);
        // The unbind listener is attached only when the layout has that button; missing views
        // leave the fields null.
        if (view_mUnbind_btn!= null) {
            view_mUnbind_btn.setOnClickListener(new BindFacilityClickListener(this));
        }
        initViews();
    }

}
