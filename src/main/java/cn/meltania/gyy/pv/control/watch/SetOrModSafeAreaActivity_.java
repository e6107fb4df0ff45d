/*
 * Prepares SetOrModSafeZoneActivity for AndroidAnnotations. Before the parent's onCreate, init_
 * registers this activity with its own notifier and loads the green start icon and red end icon.
 * After the notifier is restored, onCreate sets activity_set_modsa_setsa, which notifies through
 * the setContentView overrides. onViewChanged then binds the safe area button, the map, the search
 * box, the radius bar, the locate button and the two texts, and calls initViews.
 */
package cn.meltania.gyy.pv.control.watch;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

import com.amap.api.maps.MapView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of SetOrModSafeZoneActivity. It loads the start and end icons before
 * onCreate and binds the map, search box, radius bar and buttons after each setContentView.
 */
@SuppressLint("HandlerLeak")
public final class SetOrModSafeAreaActivity_ extends SetOrModSafeZoneActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary notifier collects only the registration made in init_; the old one is
        // restored right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate has run, so the map view and other
        // fields are still unset during that onCreate.
        setContentView(R.layout.activity_set_modsa_setsa);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // Below API level 5, a first back press calls onBackPressed by hand; super still
                // gets the key.
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // init_ runs before super.onCreate, so startIcon and endIcon are already set when the
        // parent's onCreate and initViews run.
        Resources resources_ = this.getResources();
        startIcon = resources_.getDrawable(R.drawable.ic_circle_green);
        endIcon = resources_.getDrawable(R.drawable.ic_circle_red);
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
        // Each of the seven fields takes whatever findViewById returns, with no null checks, and
        // initViews runs only after all of them are assigned.
        safeAreaButton = ((Button) hasViews.findViewById(R.id.safeAreaButton));
        mapView = ((MapView) hasViews.findViewById(R.id.mapView));
        searchInput = ((AutoCompleteTextView) hasViews.findViewById(R.id.searchInput));
        radiusSeekBar = ((SeekBar) hasViews.findViewById(R.id.radiusSeekBar));
        locateButton = ((ImageView) hasViews.findViewById(R.id.locateButton));
        addressView = ((TextView) hasViews.findViewById(R.id.addressView));
        radiusView = ((TextView) hasViews.findViewById(R.id.radiusView));
        initViews();
    }

}
