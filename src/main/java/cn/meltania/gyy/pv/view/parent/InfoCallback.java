/*
 * Declares a public interface with no methods or constants of its own.
 */
package cn.meltania.gyy.pv.view.parent;

public interface InfoCallback {
}
