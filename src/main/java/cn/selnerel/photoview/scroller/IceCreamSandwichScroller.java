/*
 * Keeps the OverScroller wrapping of its parent, but computeScrollOffset advances the scroller
 * once per call, with no first-frame step.
 */
package cn.selnerel.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IceCreamSandwichScroller extends GingerbreadScroller {
    public IceCreamSandwichScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
