/*
 * Binds DataSelectCommonActivity's list and title views through an AndroidAnnotations notifier.
 * Every setContentView overload notifies this activity's own OnViewChangedNotifier, and this
 * activity, as its listener, looks up the views, wires item clicks and runs initViews. The
 * dataselect layout is set at the end of onCreate, which is when the first binding happens.
 */
package cn.meltania.gyy.pv.control.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 选择某些信息用的通用Activity
 *
 */
@SuppressLint("HandlerLeak")
public final class DataSelectCommonActivity_ extends DataSelectCommonActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	private void registerListener(Bundle bundle) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// registerOnViewChangedListener adds to whichever notifier is current. So this notifier is
		// made current for the registration and the superclass onCreate, and the previous notifier
		// is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		registerListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_common_dataselect);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On platforms below API 5 the back key does not reach onBackPressed, so the first,
		// non-repeated press calls it here; the key is still passed on to the superclass.
		if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		listView = (ListView) hasViews.findViewById(R.id.lvSelectData);
		groupTitleView = (TextView) hasViews.findViewById(R.id.tvTitle);
		// A layout without lvSelectData leaves listView null and skips the listener, but initViews
		// still runs.
		if (listView != null) {
			listView.setOnItemClickListener(new ItemClickListener(this));
		}
		initViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Because every overload notifies after setting the content, any later setContentView
		// rebinds the fields and calls initViews again.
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
