package cn.selnerel.photoview.provider;

import android.content.Context;

import cn.selnerel.photoview.scroller.BaseScroller;

/**
 * Makes the fling scroller a PhotoView uses.
 */
public interface Scroller {

	BaseScroller create(Context context);
}
