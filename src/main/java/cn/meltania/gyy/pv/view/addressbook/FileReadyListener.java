/*
 * Callback contract for code that produces a File and reports it once it is ready.
 */
package cn.meltania.gyy.pv.view.addressbook;

import java.io.File;

public interface FileReadyListener {
	void onFileReady(File f);
}
