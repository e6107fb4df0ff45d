/*
 * Subclass of LocateHistoryActivity that shows the location-history screen, with a pull-to-refresh
 * list, a list container and an AMap MapView, and binds it through the AndroidAnnotations
 * notifier. Before the parent onCreate runs, it registers this activity on its own notifier and
 * loads four drawables into the parent's fields. After the previous notifier is restored, setting
 * the layout fires onViewChanged, which stores the three views, attaches separate listeners to the
 * home and title views and calls initViews.
 */
package cn.meltania.gyy.pv.control.watch;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.meltania.gyy.pv.R;

import com.amap.api.maps.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("HandlerLeak")
public final class LocateHisActivity_ extends LocateHistoryActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes this activity's notifier current so the register call inside
        // registerNotifierAndDrawables lands on it; the restore after super.onCreate undoes the
        // swap.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifierAndDrawables(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so listView, listContainer and mapView
        // are unset while that runs.
        setContentView(R.layout.activity_locatehis);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework does not dispatch onBackPressed, so a first back press
        // is routed to it by hand.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void registerNotifierAndDrawables(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // Loaded before super.onCreate, so the four icons are already available to the parent's
        // onCreate and to initViews.
        historyIcon = resources_.getDrawable(R.drawable.point2);
        arrowNeutral = resources_.getDrawable(R.drawable.point1);
        arrowUp = resources_.getDrawable(R.drawable.ic_up_solid);
        arrowDown = resources_.getDrawable(R.drawable.ic_down_solid);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after setting content, so every setContentView call rebinds the
        // three views and reruns initViews.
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
        listView = ((PullToRefreshListView) hasViews.findViewById(R.id.list));
        listContainer = ((FrameLayout) hasViews.findViewById(R.id.flContainer));
        mapView = ((MapView) hasViews.findViewById(R.id.map));
        View view_home = hasViews.findViewById(R.id.home);
        // The home and title views get separate listener classes, each attached only if its view
        // exists in the layout.
        if (view_home!= null) {
            view_home.setOnClickListener(new LocateHisClickListener(this));
        }
        View view_title_text = hasViews.findViewById(R.id.title_text);
        if (view_title_text!= null) {
            view_title_text.setOnClickListener(new LocateHisSecondClickListener(this));
        }
        // Runs after all fields and listeners are set; a missing list, container or map view
        // reaches it as null.
        initViews();
    }

}
