/*
 * Swaps the visible view when the flip animation ends, according to the activity's menuState. A
 * value of 0 shows the list and hides the map, and 1 does the reverse. Any other value leaves both
 * views unchanged, and animation start and repeat are ignored.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;
import android.view.animation.Animation;

class FlipAnimationListener implements Animation.AnimationListener {
	final LocateHistoryActivity activity;

	FlipAnimationListener(LocateHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.menuState == 0) {
			activity.listView.setVisibility(View.VISIBLE);
			activity.mapView.setVisibility(View.INVISIBLE);
		} else if (activity.menuState == 1) {
			activity.listView.setVisibility(View.INVISIBLE);
			activity.mapView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
