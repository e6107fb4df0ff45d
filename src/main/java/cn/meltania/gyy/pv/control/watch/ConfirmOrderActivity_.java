/*
 * Confirm-order page that reuses the mBtn_pay and mWv ids in its own layout. onCreate registers
 * this activity on its own notifier while it is current, runs the parent onCreate, puts the
 * previous notifier back and then sets the layout, whose notification stores confirmButton and
 * webView, attaches ConfirmOrderClickListener and calls afterViews.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import cn.meltania.gyy.pv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of ConfirmOrderActivity binding the confirm button and web view
 * after each setContentView.
 */
public final class ConfirmOrderActivity_ extends ConfirmOrderActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so it must sit between this
        // replacement and the restore two lines below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means the parent's onCreate completes before the view fields and
        // listener are assigned here.
        setContentView(R.layout.activity_buywatch_confirmorder);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the framework does not call onBackPressed, so a non-repeated back
        // press is forwarded to it here.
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
        // Any setContentView call, not only this one, ends in onViewChanged, so calling it again
        // rebinds the fields and reruns afterViews.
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
        confirmButton = ((Button) hasViews.findViewById(R.id.mBtn_pay));
        webView = ((WebView) hasViews.findViewById(R.id.mWv));
        // The listener is attached only when the button exists; a missing view leaves
        // confirmButton null while afterViews still runs.
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new ConfirmOrderClickListener(this));
        }
        afterViews();
    }
}
