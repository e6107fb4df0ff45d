package cn.selnerel.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.selnerel.photoview.gesture.GestureDetectorFactory;
import cn.selnerel.photoview.gesture.GestureDetector;
import cn.selnerel.photoview.gesture.OnGestureListener;
import cn.selnerel.photoview.provider.ScrollerHolder;
import cn.selnerel.photoview.scroller.BaseScroller;

/**
 * An ImageView whose picture fits the view and can be zoomed with two fingers (up to 3 times),
 * dragged and flung while zoomed. While the picture is not zoomed, or is dragged past its edge,
 * the parent (a ViewPager) gets the swipe.
 */
public class PhotoView extends ImageView implements OnGestureListener, Runnable {

	private static final float MAX_SCALE = 3f;

	/** Fits the picture in the view, centred. */
	private final Matrix baseMatrix = new Matrix();

	/** The user's zoom and drag on top of baseMatrix. */
	private final Matrix userMatrix = new Matrix();

	private final Matrix drawMatrix = new Matrix();

	private final float[] values = new float[9];

	private final RectF rect = new RectF();

	private final GestureDetector gestureDetector;

	private BaseScroller scroller;

	private int lastX;

	private int lastY;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		gestureDetector = GestureDetectorFactory.createGestureDetector(context, this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	private void resetMatrix() {
		// The gesture detector is not made yet while ImageView's constructor sets a src drawable.
		if (gestureDetector == null) {
			return;
		}
		userMatrix.reset();
		baseMatrix.reset();
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0
				&& getHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(userMatrix);
		setImageMatrix(drawMatrix);
	}

	private float getScale() {
		userMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** The picture's bounds on the view with the current zoom and drag; null without a picture. */
	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(userMatrix);
		rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** Keeps the picture covering the view, or centred along a side where it is smaller. */
	private void keepInBounds() {
		RectF r = getDisplayRect();
		if (r == null) {
			return;
		}
		userMatrix.postTranslate(boundOffset(r.left, r.right, getWidth()),
				boundOffset(r.top, r.bottom, getHeight()));
	}

	private static float boundOffset(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (gestureDetector.isScaling()) {
			return;
		}
		userMatrix.postTranslate(dx, dy);
		keepInBounds();
		applyMatrix();
		RectF r = getDisplayRect();
		boolean atEdge = r == null || (dx > 0 && r.left >= 0) || (dx < 0 && r.right <= getWidth());
		ViewParent parent = getParent();
		if (parent != null && atEdge) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		RectF r = getDisplayRect();
		if (r == null) {
			return;
		}
		int maxX = Math.max(0, Math.round(r.width() - getWidth()));
		int maxY = Math.max(0, Math.round(r.height() - getHeight()));
		if (maxX == 0 && maxY == 0) {
			return;
		}
		scroller = ScrollerHolder.getScroller().create(getContext());
		lastX = maxX == 0 ? 0 : Math.round(-r.left);
		lastY = maxY == 0 ? 0 : Math.round(-r.top);
		scroller.fling(lastX, lastY, (int) velocityX, (int) velocityY, 0, maxX, 0, maxY, 0, 0);
		postOnAnimation(this);
	}

	/** One frame of a fling. */
	@Override
	public void run() {
		if (scroller == null || scroller.isFinished() || !scroller.computeScrollOffset()) {
			return;
		}
		int x = scroller.getCurrX();
		int y = scroller.getCurrY();
		userMatrix.postTranslate(lastX - x, lastY - y);
		lastX = x;
		lastY = y;
		applyMatrix();
		postOnAnimation(this);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		float factor = Math.max(1f / scale, Math.min(scaleFactor, MAX_SCALE / scale));
		userMatrix.postScale(factor, factor, focusX, focusY);
		keepInBounds();
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		applyMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (scroller != null) {
				scroller.forceFinished(true);
			}
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(getScale() > 1f);
			}
		}
		gestureDetector.onTouchEvent(ev);
		// Lets ImageView handle the long click.
		super.onTouchEvent(ev);
		return true;
	}
}
