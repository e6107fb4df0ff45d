package cn.selnerel.photoview.gesture;

import android.view.MotionEvent;

/**
 * Turns touches into drags, flings and scales for an OnGestureListener.
 */
public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);
}
