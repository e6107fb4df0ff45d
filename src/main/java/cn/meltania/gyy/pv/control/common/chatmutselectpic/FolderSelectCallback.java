/*
 * Receives the loaded albums and fills the folder activity's name list, map and list adapter from
 * them.
 */
package cn.meltania.gyy.pv.control.common.chatmutselectpic;

import cn.meltania.gyy.pv.control.more.ResultCallback;
import cn.meltania.gyy.pv.view.circle.FolderAdapter;

import java.util.Map;

class FolderSelectCallback implements ResultCallback {
	
	final ChatImgFolderSelectActivity activity;

	FolderSelectCallback(ChatImgFolderSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Map folders) {
		// The names come from the loader rather than from the map keys, so their order sets the
		// row order. Each name must be a key in folders for a tap to find its NamedList.
		activity.folderNames = activity.folderLoader.getAlbumNames();
		activity.folderMap = folders;
		activity.folderAdapter = new FolderAdapter(this.activity, folders, activity.folderNames);
		activity.folderList.setAdapter(activity.folderAdapter);
	}
	
}
