/*
 * Flows its children into rows. Each visible child goes to the right of the previous one. When a
 * child would pass the content width, it starts a new row below the tallest child of the row
 * before. onMeasure and onLayout repeat the same wrapping walk, so a change to one must be made in
 * the other too. Children are measured with their margins, which is why the layout-param overrides
 * supply MarginLayoutParams.
 */
package cn.meltania.gyy.pv.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new row when one does not fit (a tag cloud).
 */
public class AutoChangeRowViewGroup extends ViewGroup {

	public AutoChangeRowViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Content width used for wrapping; with an UNSPECIFIED width no child ever wraps, so
		// everything stays on one row.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			int w = child.getMeasuredWidth() + margins(child, true);
			int h = child.getMeasuredHeight() + margins(child, false);
			// The x > 0 test keeps a child wider than the row from leaving an empty row above it.
			// Example: with 300 px of content width and three children of 120 px each, the third
			// would end at 360, so it wraps to x = 0 on a new row.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			x += w;
			// widest ends as the right edge of the longest row, which becomes the measured content
			// width before resolveSize applies the spec.
			widest = Math.max(widest, x);
			rowHeight = Math.max(rowHeight, h);
		}
		setMeasuredDimension(
				resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + margins(child, true);
			int h = child.getMeasuredHeight() + margins(child, false);
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			// The margins are part of w and h for spacing, but the child itself is placed inside
			// them at its measured size.
			int left = getPaddingLeft() + x + lp.leftMargin;
			int top = getPaddingTop() + y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
	}

	/**
	 * The cast holds because checkLayoutParams and the generateLayoutParams overrides give
	 * children of this group MarginLayoutParams.
	 */
	private static int margins(View child, boolean horizontal) {
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
