/*
 * Extends the single-pointer drag detector to follow one chosen pointer through multi-touch
 * events. onTouchEvent first updates which pointer id is active and its current index. The
 * inherited drag logic then reads coordinates through getActiveX/getActiveY at that index.
 */
package cn.selnerel.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import cn.selnerel.photoview.Compat;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ActivePointerGestureDetector extends CupcakeGestureDetector {

	private int activePointerId = -1;
	private int activePointerIndex = 0;
 
	public ActivePointerGestureDetector(Context context) {
		super(context);
	}

	@Override
	float getActiveX(MotionEvent ev) {
		// If reading at the stored index throws, for example because findPointerIndex returned -1,
		// it falls back to the event's first pointer.
		try {
			return ev.getX(activePointerIndex);
		} catch (Exception e) {
			return ev.getX();
		}
	}

	@Override
	float getActiveY(MotionEvent ev) {
		try {
			return ev.getY(activePointerIndex);
		} catch (Exception e) {
			return ev.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			activePointerId = -1;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The active pointer went up: continue with another pointer
			int pointerIndex = Compat.getPointerIndex(ev.getAction());
			int pointerId = ev.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {
				// When the active pointer lifts, another takes over: index 1 if the lifted one was
				// index 0, otherwise index 0. The last-touch point resets to that pointer so the
				// next move does not jump.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				activePointerId = ev.getPointerId(newPointerIndex);
				mLastTouchX = ev.getX(newPointerIndex);
				mLastTouchY = ev.getY(newPointerIndex);
			}
			break;
		}
		// Recomputed after every event because pointer indices can shift between events; with no
		// active id, it looks up pointer id 0.
		activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
		return super.onTouchEvent(ev);
	}
}
