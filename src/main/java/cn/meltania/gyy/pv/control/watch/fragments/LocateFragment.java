/*
 * Concrete map fragment built on LocateFragment2 that owns its root view and binds views through
 * the androidannotations view-change notifier. onCreate registers it with a private notifier and
 * loads the two marker icons, and onCreateView takes the parent's view or inflates
 * fragment_safe_locate. onViewCreated then fires onViewChanged, which looks up the buttons and
 * map, attaches listeners that forward to onButtonClick, and calls initViews. Views can only be
 * found between onCreateView and onDestroyView.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.meltania.gyy.pv.R;

import com.amap.api.maps.MapView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public final class LocateFragment extends LocateFragment2 implements
		HasViews, OnViewChangedListener {
	
	private View rootView;
	
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	private void initResources(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		Resources resources = getActivity().getResources();
		this.normalIcon = resources.getDrawable(R.drawable.point1);
		this.activeIcon = resources.getDrawable(R.drawable.point2);
	}

	@Override
	public View findViewById(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The own notifier is swapped in so that the registration in initResources lands in this
		// fragment's notifier. The previous one is restored afterwards so other components keep
		// theirs.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(viewChangedNotifier);
		initResources(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_safe_locate,
					container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		rootView = null;
		super.onDestroyView();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		listenButton = (Button) hasViews.findViewById(R.id.btnLocation);
		sosButton = (Button) hasViews.findViewById(R.id.btnListen);
		mapView = (MapView) hasViews.findViewById(R.id.map);
		locateButton = (Button) hasViews.findViewById(R.id.btnSos);

		// A lookup can be null when the layout lacks that id, so a listener is attached only to
		// buttons that exist.
		if (listenButton != null) {
			listenButton.setOnClickListener(new LocateClickListener(
					LocateFragment.this));
		}
		if (sosButton != null) {
			sosButton.setOnClickListener(new ListenClickListener(
					LocateFragment.this));
		}
		if (locateButton != null) {
			locateButton
					.setOnClickListener(new SosClickListener(LocateFragment.this));
		}
		initViews();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewChangedNotifier.notifyViewChanged(this);
	}
}
