/*
 * Scans the device's external image store on a background thread and groups each existing image
 * file into a NamedList keyed by its bucket name. The lists are stored in the owning loader's
 * shared albumsByName map. When the scan ends, the main-thread completion hands that same map to
 * the loader's callback.
 */
package cn.meltania.gyy.pv.gallery;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cn.meltania.gyy.pv.bean.NamedList;
import cn.meltania.gyy.pv.bean.PicItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AlbumLoadTask extends AsyncTask<Void, Void, Void> {
	final ImageAlbumLoader owner;

	AlbumLoadTask(ImageAlbumLoader image) {
		owner = image;
	}

	protected Void queryImages(Void... params) {
		// Rows come sorted newest-modified first, so each album's list keeps that order.
		Cursor query = owner.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the map as it was, but onPostExecute still runs and delivers it.
		if(query == null){
			return null;
		}
		if (query.moveToFirst()) {  
			do {
				int imgId = query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID));
				String path = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));
				String albumName = query.getString(query
						.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				
				PicItem item = new PicItem(imgId, path,false);
				final File file = new File(path);
				// Directories and paths missing on disk are skipped; continue inside do-while
				// still runs moveToNext, so the scan goes on.
				if(file.isDirectory() || !file.exists()){
					continue;
				}
				// The first image of a bucket creates its list, and later images append to it.
				if(!owner.albumsByName.containsKey(albumName)){
					List items = new ArrayList();
					items.add(item);
					NamedList album = new NamedList(albumName, items);
					owner.albumsByName.put(albumName, album);
				}else{
					NamedList album = (NamedList)owner.albumsByName.get(albumName);
					album.getItems().add(item);
				}
			} while (query.moveToNext());
		}
		query.close();
		return null;
	}

	protected void deliverResult(Void result) {
		super.onPostExecute(result);
		owner.callback.onResult(owner.albumsByName);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return queryImages(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		deliverResult(result);
	}

}
