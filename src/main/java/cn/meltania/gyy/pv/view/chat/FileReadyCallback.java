/*
 * Single-method callback interface whose onFileReady receives a File.
 */
package cn.meltania.gyy.pv.view.chat;

import java.io.File;

public interface FileReadyCallback {
    public void onFileReady(File f);
}
