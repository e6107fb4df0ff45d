/*
 * Adapts the platform OverScroller to the BaseScroller interface by forwarding fling, stop, step
 * and position calls to one wrapped instance. Callers start a fling, then call computeScrollOffset
 * each frame and read getCurrX/getCurrY until it returns false.
 */
package cn.selnerel.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GingerbreadScroller extends BaseScroller {

    protected final OverScroller scroller;
    private boolean firstFrame = false;

    public GingerbreadScroller(Context context) {
        this.scroller = new OverScroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // overX and overY let the fling travel that many pixels past the min/max bounds before
        // springing back.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public void forceFinished(boolean b) {
        scroller.forceFinished(b);
    }

    @Override
    public boolean computeScrollOffset() {
        // When firstFrame is set, the scroller is advanced one extra step before the reported one,
        // and the flag then clears.
        if(firstFrame){
            scroller.computeScrollOffset();
            firstFrame = false;
        }
        // Returns true while the animation is still running, and updates the position that the
        // getters read.
        return scroller.computeScrollOffset();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
}
