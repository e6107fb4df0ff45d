/*
 * Receives a ready file from a FileReadyListener source and keeps it in the activity's photoFile,
 * replacing any earlier file.
 */
package cn.meltania.gyy.pv.control.contact;

import cn.meltania.gyy.pv.view.addressbook.FileReadyListener;

import java.io.File;

class FileSelectCallback implements FileReadyListener {
	
	final ChatTActivity activity;
	
	FileSelectCallback(ChatTActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFileReady(File file) {
		activity.photoFile = file;
	}
	
}
