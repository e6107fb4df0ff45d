/*
 * Subclass of BindWatchActivity that shows the watch-id entry screen and binds its views through
 * the AndroidAnnotations notifier. onCreate makes this activity's own notifier current, registers
 * itself on it, runs the parent onCreate, restores the previous notifier and only then sets the
 * layout. Each setContentView overload fires onViewChanged, which fills the two edit-text fields,
 * attaches the button listener and calls initViews.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.meltania.gyy.pv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BdWInInputIdActivity_ extends BindWatchActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so registration has
        // to happen between this swap and the restore below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the parent's onCreate runs before this layout
        // is in place.
        setContentView(R.layout.activity_bw_inid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework does not dispatch onBackPressed, so a first
        // (non-repeated) back press is routed there by hand.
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
        deviceIdEdit = ((EditText) hasViews.findViewById(R.id.mWatchID_et));
        safeCodeEdit = ((EditText) hasViews.findViewById(R.id.mWatchSafeCode_et));
        View view_button1 = hasViews.findViewById(R.id.button1);
        // The listener is attached only if the layout contains button1; the edit-text fields are
        // simply null when their ids are missing.
        if (view_button1!= null) {
            view_button1.setOnClickListener(new BindInputIdClickListener(this));
        }
        initViews();
    }

}
