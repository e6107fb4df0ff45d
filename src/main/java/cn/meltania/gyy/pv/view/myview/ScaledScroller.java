/*
 * A Scroller that scales every scroll duration by a settable factor. The factor defaults to 1, so
 * durations are unchanged until setScaleFactor is called.
 */
package cn.meltania.gyy.pv.view.myview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 设置滑动的效果
 *
 */
public class ScaledScroller extends Scroller
{
    /* 滚动因子 */
    private double scaleFactor = 1;

    public ScaledScroller(Context context, Interpolator interpolator)
    {
        super(context, interpolator);
    }

    public void setScaleFactor(double scalingFactor)
    {
        scaleFactor = scalingFactor;
    }    

	@Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        super.startScroll(startX, startY, dx, dy, (int)(duration * scaleFactor));
    }    
}
