/*
 * Lets the publisher report the file that a camera capture will be written to.
 */
package cn.meltania.gyy.pv.view.circle;

import java.io.File;

public interface PhotoOutputCallback {
	public abstract void setOutputFile(File file);
}
