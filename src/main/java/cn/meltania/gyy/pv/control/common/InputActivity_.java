/*
 * Binds InputActivity's input field and clear button the same way DataSelectCommonActivity_ binds
 * its views. The listener is registered on this activity's own notifier while the superclass
 * onCreate runs, and setting activity_input afterwards triggers onViewChanged, which finds the
 * views, wires the clear button and runs initViews.
 */
package cn.meltania.gyy.pv.control.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputActivity_ extends InputActivity implements HasViews, OnViewChangedListener  {

	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	private void registerListener(Bundle bundle) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The own notifier is made current only around the registration and super.onCreate, then
		// the previous one is put back, so other listeners never land on it.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		registerListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_input);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below API 5 the back key does not reach onBackPressed, so the first, non-repeated press
		// calls it directly before normal key handling.
		if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		inputView = (EditText) hasViews.findViewById(R.id.etInput);
		clearView = (ImageView) hasViews.findViewById(R.id.ivDelAll);
        // Without an ivDelAll view, clearView stays null and no clear listener is set, but
        // initViews still runs.
        if (clearView != null) {
            clearView.setOnClickListener(new ClearClickListener(this));
        }
		initViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each overload notifies, so replacing the content later rebinds both fields and reruns
		// initViews.
		viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier.notifyViewChanged(this);
	}
	
}
