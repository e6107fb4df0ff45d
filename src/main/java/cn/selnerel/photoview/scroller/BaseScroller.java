package cn.selnerel.photoview.scroller;

/**
 * A fling animation: start it, then read positions until it finishes.
 */
public abstract class BaseScroller {

	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
			int minY, int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract boolean computeScrollOffset();

	public abstract boolean isFinished();

	public abstract int getCurrX();

	public abstract int getCurrY();
}
