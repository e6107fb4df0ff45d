/*
 * Makes its own OnViewChangedNotifier current while WatchMallActivity's onCreate runs, registering
 * itself through init_, then restores the earlier notifier and sets activity_nobindwatch_main.
 * Each setContentView overload then fires onViewChanged, which fills mallWebView and the two
 * buttons and calls loadMallPage. The page is loaded again on every later setContentView.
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
 * AndroidAnnotations subclass of WatchMallActivity (the watch mall for a parent with no bound watch).
 * It binds the mall page and the buy and bind buttons after each setContentView.
 */
public final class NoBindWatchMainActivity_ extends WatchMallActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run after the swap, since registration goes to the notifier current at that
        // moment.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_nobindwatch_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5, where the back key is not passed to onBackPressed; the event
        // still reaches super either way.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void init_(Bundle savedInstanceState) {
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
        mallWebView = ((WebView) hasViews.findViewById(R.id.mallWebView));
        buyButton = ((Button) hasViews.findViewById(R.id.mImmBuy_btn));
        bindButton = ((Button) hasViews.findViewById(R.id.mBindWatch_btn));
        // Buy and bind each get their own listener holding this activity; a button absent from the
        // layout is skipped.
        if (buyButton != null) {
            buyButton.setOnClickListener(new NoBindClickListener(this));
        }
        if (bindButton != null) {
            bindButton.setOnClickListener(new NoBindSecondClickListener(this));
        }
        // Runs after mallWebView is assigned, so loadMallPage sees the view from the current
        // layout.
        loadMallPage();
    }

}
