/*
 * Subclass of BuyWatchActivity that shows the buy-watch page and binds it through the
 * AndroidAnnotations notifier. onCreate registers this activity while its own notifier is current,
 * runs the parent onCreate, restores the previous notifier and then sets the layout. The
 * notification from setContentView reaches onViewChanged, which stores the pay button and web
 * view, attaches BuyWatchClickListener to the button and calls onViewsReady.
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

public final class BuyWatchActivity_ extends BuyWatchActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call targets the current notifier, so this swap must precede
        // registration and the restore must follow it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views exist only after this call, so the parent's onCreate runs before buyButton and
        // webView are set here.
        setContentView(R.layout.activity_safe_buywatch);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On API levels below 5 a first back press is passed to onBackPressed manually, because
        // the framework does not do so there.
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
        // Each overload notifies once its content is set, so every call rebinds the fields and
        // reruns onViewsReady.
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
        buyButton = ((Button) hasViews.findViewById(R.id.mBtn_pay));
        webView = ((WebView) hasViews.findViewById(R.id.mWv));
        // With no mBtn_pay in the layout the field stays null and no listener is attached;
        // onViewsReady still runs.
        if (buyButton!= null) {
            buyButton.setOnClickListener(new BuyWatchClickListener(this));
        }
        onViewsReady();
    }
}
