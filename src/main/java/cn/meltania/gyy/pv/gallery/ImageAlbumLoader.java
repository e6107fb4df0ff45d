/*
 * Owns the album map that AlbumLoadTask fills. loadAlbums stores the callback and starts the
 * background scan. getAlbumNames reads the map's keys, so it reflects only what the scan has added
 * so far.
 */
package cn.meltania.gyy.pv.gallery;

import android.app.Activity;
import android.content.ContentResolver;

import cn.meltania.gyy.pv.control.more.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageAlbumLoader {

	private Activity activity;
	ResultCallback callback;
	ContentResolver contentResolver;
	Map albumsByName;
	private List albumNames;

	public ImageAlbumLoader(Activity context) {
		this.activity = context;
		contentResolver = context.getContentResolver();
		albumsByName = new HashMap();
		albumNames = new ArrayList();
	}

	public List getAlbumNames(){
		// The list is rebuilt on each call, and its order follows HashMap iteration rather than
		// image date.
		albumNames = new ArrayList();
		Set albumNameSet = albumsByName.entrySet();
		for(Object obj: albumNameSet){
			String albumName = (String)((Map.Entry)obj).getKey();
			albumNames.add(albumName);
		}
		return albumNames;
	}
	
	public void loadAlbums(ResultCallback loadResult) {
		callback = loadResult;
		AlbumLoadTask loadTask = new AlbumLoadTask(this);
		loadTask.execute();
	}

}
