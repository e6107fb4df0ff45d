// Stand-in for handmark's PullToRefreshBase: holds the real scrolling view and calls the refresh listeners when it is pulled.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, BOTH, MANUAL_REFRESH_ONLY;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The texts (and icon) of the start or end indicator row. */
	public static class LoadingLayoutProxy {
		final TextView label;
		CharSequence pullLabel;
		CharSequence releaseLabel;
		CharSequence refreshingLabel;

		LoadingLayoutProxy(TextView label, CharSequence pull, CharSequence release, CharSequence refreshing) {
			this.label = label;
			this.pullLabel = pull;
			this.releaseLabel = release;
			this.refreshingLabel = refreshing;
		}

		public void setPullLabel(CharSequence text) {
			pullLabel = text;
		}

		public void setReleaseLabel(CharSequence text) {
			releaseLabel = text;
		}

		public void setRefreshingLabel(CharSequence text) {
			refreshingLabel = text;
		}

		public void setLoadingDrawable(Drawable drawable) {
			// Here the drawable becomes the row's left compound drawable, while in the library it
			// replaces the image of the loading layout.
			label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}

		void show(CharSequence text) {
			label.setText(text);
			label.setVisibility(View.VISIBLE);
		}

		void hide() {
			label.setVisibility(View.GONE);
		}
	}

	private final T refreshableView;
	private final LoadingLayoutProxy startLabels;
	private final LoadingLayoutProxy endLabels;
	private final int touchSlop;
	private final int releaseDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean showIndicator = true;
	private boolean refreshing;
	private float downY;
	/** +1 while pulled from the start, -1 from the end, 0 otherwise. */
	private int pulling;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The library starts a refresh once the pull, slowed by friction, passes the height of the
		// loading layout, but this stub uses a fixed 56 dp of finger travel.
		releaseDistance = (int) (56 * context.getResources().getDisplayMetrics().density);
		startLabels = new LoadingLayoutProxy(newLabel(context), "下拉刷新", "松开刷新", "正在刷新…");
		endLabels = new LoadingLayoutProxy(newLabel(context), "上拉加载更多", "松开加载更多", "正在加载…");
		refreshableView = createRefreshableView(context, attrs);
		placeViews(startLabels.label, refreshableView, endLabels.label);
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		label.setPadding(0, pad, 0, pad);
		label.setVisibility(View.GONE);
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first content, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its last content, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	/** Lays out the start label, the scrolling view and the end label; a list puts the labels inside itself. */
	protected void placeViews(View startLabel, T view, View endLabel) {
		addOwnView(startLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addOwnView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addOwnView(endLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected final void addOwnView(View child, LayoutParams params) {
		super.addView(child, -1, params);
	}

	/** Children given in a layout go into the scrolling view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			// The library throws UnsupportedOperationException here, while this stub adds the
			// child to itself instead.
			super.addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setShowIndicator(boolean show) {
		// The flag is only stored and this stub draws no indicator, unlike the library, which
		// shows or hides its indicator arrows.
		this.showIndicator = show;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		if (includeStart && !includeEnd) {
			return startLabels;
		}
		if (includeEnd && !includeStart) {
			return endLabels;
		}
		// Both flags false also lands here and changes both rows, while the library's proxy then
		// holds no layout and ignores the setters.
		return new LoadingLayoutProxy(startLabels.label, null, null, null) {
			@Override
			public void setPullLabel(CharSequence text) {
				startLabels.setPullLabel(text);
				endLabels.setPullLabel(text);
			}

			@Override
			public void setReleaseLabel(CharSequence text) {
				startLabels.setReleaseLabel(text);
				endLabels.setReleaseLabel(text);
			}

			@Override
			public void setRefreshingLabel(CharSequence text) {
				startLabels.setRefreshingLabel(text);
				endLabels.setRefreshingLabel(text);
			}

			@Override
			public void setLoadingDrawable(Drawable drawable) {
				startLabels.setLoadingDrawable(drawable);
				endLabels.setLoadingDrawable(drawable);
			}
		};
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		pulling = 0;
		startLabels.hide();
		endLabels.hide();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return detectPull(event);
	}

	/** Notes where a touch began and whether its drag has become a pull that the mode allows. */
	private boolean detectPull(MotionEvent event) {
		if (!isEnabled() || refreshing) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = 0;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
			float dy = event.getY() - downY;
			if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
				pulling = 1;
			} else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
				pulling = -1;
			}
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!detectPull(event)) {
			// Keep the touch when nothing below took it, so a later drag can still become a pull.
			return event.getActionMasked() == MotionEvent.ACTION_DOWN && !refreshing
					&& (mode.permitsPullFromStart() || mode.permitsPullFromEnd())
					|| super.onTouchEvent(event);
		}
		LoadingLayoutProxy labels = pulling > 0 ? startLabels : endLabels;
		float distance = (event.getY() - downY) * pulling;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
			if (distance >= releaseDistance) {
				startRefresh(pulling > 0);
			} else {
				onRefreshComplete();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			break;
		default:
			// Only the text row appears, while the library also scrolls the loading layout in with
			// the finger.
			labels.show(distance >= releaseDistance ? labels.releaseLabel : labels.pullLabel);
			break;
		}
		return true;
	}

	private void startRefresh(boolean fromStart) {
		refreshing = true;
		(fromStart ? startLabels : endLabels).show((fromStart ? startLabels : endLabels).refreshingLabel);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (fromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
