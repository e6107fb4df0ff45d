package cn.selnerel.photoview.gesture;

/**
 * What a gesture detector reports: moves in pixels, fling speeds in pixels per second (negated,
 * as a scroller takes them) and scale steps around a focus point.
 */
public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
