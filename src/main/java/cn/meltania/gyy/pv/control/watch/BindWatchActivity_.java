/*
 * Subclass of BindWatchActivity2 that shows the bind-watch screen and binds its two buttons
 * through the AndroidAnnotations notifier. onCreate registers this activity while its own notifier
 * is current, runs the parent onCreate, restores the earlier notifier and then sets the layout.
 * The resulting onViewChanged stores both buttons in fields, attaches ScanButtonClickListener to
 * the scan button and BindWatchClickListener to the input-id button, and calls initViews.
 */
package cn.meltania.gyy.pv.control.watch;

import android.annotation.SuppressLint;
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

@SuppressLint("HandlerLeak")
public final class BindWatchActivity_ extends BindWatchActivity2 implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must fall between this swap and the restore, because the static register
        // call adds to whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_bind_watch);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 a first back press is handed to onBackPressed by hand, as the
        // framework does not call it there.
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
        inputIdButton = ((Button) hasViews.findViewById(R.id.mInputID_btn));
        scanButton = ((Button) hasViews.findViewById(R.id.mStartScan_btn));
        // The button fields themselves are null-checked, so a layout without either id leaves that
        // field null and gives it no listener.
        if (scanButton!= null) {
            scanButton.setOnClickListener(new ScanButtonClickListener(this));
        }
        if (inputIdButton!= null) {
            inputIdButton.setOnClickListener(new BindWatchClickListener(this));
        }
        initViews();
    }
}
