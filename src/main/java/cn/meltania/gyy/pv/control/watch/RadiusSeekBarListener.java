/*
 * Maps seek bar progress to the safe zone radius in metres and asks the UI handler (what 2) to
 * resize the circle and relabel it.
 */
package cn.meltania.gyy.pv.control.watch;

import android.widget.SeekBar;

class RadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final SetOrModSafeZoneActivity activity;
	RadiusSeekBarListener(SetOrModSafeZoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Linear mapping: progress 0 gives 100 and progress 44 gives 496. initMap inverts it with
		// (radius-100)/9.
		activity.radius = 100 + 9 * progress;
        activity.uiHandler.sendEmptyMessage(2);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
