package cn.selnerel.photoview.provider;

import android.content.Context;
import android.os.Build;

import cn.selnerel.photoview.scroller.BaseScroller;
import cn.selnerel.photoview.scroller.GingerbreadScroller;
import cn.selnerel.photoview.scroller.IceCreamSandwichScroller;

/**
 * The scroller that suits the running SDK.
 */
public class DefaultScroller implements Scroller {

	@Override
	public BaseScroller create(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return new IceCreamSandwichScroller(context);
		}
		return new GingerbreadScroller(context);
	}
}
