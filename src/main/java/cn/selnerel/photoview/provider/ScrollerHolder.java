/*
 * Hands every caller one shared DefaultScroller, created when the class initializes.
 */
package cn.selnerel.photoview.provider;

public final class ScrollerHolder {

	private static Scroller scroller = new DefaultScroller();
	
	public static Scroller getScroller(){
		return scroller;
	}
}
