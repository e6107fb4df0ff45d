/*
 * Turns raw single-pointer touch events into drag and fling callbacks. A down event starts a
 * VelocityTracker and records the position. Moves beyond the touch slop switch into dragging and
 * report each step's delta to onDrag. An up event while dragging computes velocity and may report
 * a fling, and either up or cancel recycles the tracker. onDrag and onFling are called without a
 * null check, so setOnGestureListener must run before touches arrive.
 */
package cn.selnerel.photoview.gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class CupcakeGestureDetector implements GestureDetector {

	private static final String TAG = "CupcakeGestureDetector";

	private VelocityTracker mVelocityTracker;
	private boolean mIsDragging;

	float mLastTouchX;
	float mLastTouchY;
	/**
	 * Minimum travel, in screen-scaled pixels, before a touch counts as a drag.
	 */
	final float mTouchSlop;
	final float mMinimumVelocity;
	protected OnGestureListener listener;

	public CupcakeGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration
				.get(context);
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean isScaling(){
		return false;
	}
	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	float getActiveX(MotionEvent ev) {
		return ev.getX();
	}

	float getActiveY(MotionEvent ev) {
		return ev.getY();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The action is compared unmasked, so multi-touch actions that carry a pointer index match
		// no case here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mVelocityTracker = VelocityTracker.obtain();
			if (null != mVelocityTracker) {
				mVelocityTracker.addMovement(event);
			} else {
				Log.i(TAG, "Velocity tracker is null");
			}

			mLastTouchX = getActiveX(event);
			mLastTouchY = getActiveY(event);
			mIsDragging = false;
			break;

		case MotionEvent.ACTION_MOVE: {
			final float x = getActiveX(event);
			final float y = getActiveY(event);
			final float dx = x - mLastTouchX, dy = y - mLastTouchY;

			if (!mIsDragging) {

				// The slop test uses straight-line distance; with a slop of 8 px, a move of (6,6)
				// gives about 8.49 and starts the drag.
				mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
			}

			if (mIsDragging) {
				listener.onDrag(dx, dy);

				// The last point advances only while dragging, so before the slop is crossed dx
				// and dy measure the total distance from the down point.
				mLastTouchX = x;
				mLastTouchY = y;

				if (null != mVelocityTracker) {
					mVelocityTracker.addMovement(event);
				}
			}
			break;
		}

		case MotionEvent.ACTION_UP:
			if (mIsDragging) {
				if (null != mVelocityTracker) {
					mLastTouchX = getActiveX(event);
					mLastTouchY = getActiveY(event);

					// Compute velocity in pixels per second
					mVelocityTracker.addMovement(event);
					mVelocityTracker.computeCurrentVelocity(1000);

					final float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker
							.getYVelocity();

					// If the velocity is greater than minVelocity, call
					// listener
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
						listener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
					}
				}
			}

			// Recycle Velocity Tracker
			if (null != mVelocityTracker) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Recycle Velocity Tracker
			if (null != mVelocityTracker) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}

		// Every event is reported as consumed.
		return true;
	}

}
