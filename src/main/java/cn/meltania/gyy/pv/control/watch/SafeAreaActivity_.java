/*
 * Prepares SafeAreaActivity for AndroidAnnotations. onCreate registers this activity with a
 * private notifier around the parent's onCreate, then sets activity_safearea_main. Because each
 * setContentView overload notifies after calling the parent, onViewChanged binds the
 * pull-to-refresh list, the add button and the empty layout, wires the add button's click and then
 * calls initView. initView therefore always sees these fields set, possibly to null if the layout
 * lacks an id.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.meltania.gyy.pv.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of SafeAreaActivity. It binds the safe area list, the add button and the
 * empty layout after each setContentView.
 */
public final class SafeAreaActivity_ extends SafeAreaActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old notifier is kept and put back afterwards, so only registrations made inside this
        // onCreate go to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The call passes through the override below, which notifies and so runs onViewChanged.
        setContentView(R.layout.activity_safearea_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5, a first back key press is turned into onBackPressed by hand; the
        // event is still passed to super.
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
        safeAreaList = ((PullToRefreshListView) hasViews.findViewById(R.id.safeAreaList));
        // The add button's id is mSaLctList_btn in the layout.
        addButton = ((Button) hasViews.findViewById(R.id.mSaLctList_btn));
        emptyLayout = ((LinearLayout) hasViews.findViewById(R.id.emptyLayout));
        // The click listener goes on only when the button was found; initView is called whether or
        // not it was.
        if (addButton != null) {
            addButton.setOnClickListener(new SafeAreaClickListener(this));
        }
        initView();
    }

}
