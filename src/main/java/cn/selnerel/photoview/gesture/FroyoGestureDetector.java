package cn.selnerel.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds two-finger scaling to the drag and fling of ActivePointerGestureDetector.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class FroyoGestureDetector extends ActivePointerGestureDetector
		implements ScaleGestureDetector.OnScaleGestureListener {

	private final ScaleGestureDetector scaleDetector;

	public FroyoGestureDetector(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
			return false;
		}
		listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
