/*
 * Lists image albums for picking. It registers itself with ActivityStack, creates a
 * FolderListPresenter, and starts ImageAlbumLoader.loadAlbums with folderCallback, which receives
 * the loaded albums.
 */
package cn.meltania.gyy.pv.control.more;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.gallery.ImageAlbumLoader;
import cn.meltania.gyy.pv.util.ActivityStack;
import cn.meltania.gyy.pv.view.circle.FolderListPresenter;

import java.util.List;

public class SelectPicFolderActivity extends BaseActivity {

	FolderListPresenter folderListPresenter;

	ImageAlbumLoader imageAlbumLoader;

	List folders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_picfolder);
		ActivityStack.getInstance().registerActivity(this);
		folderListPresenter = new FolderListPresenter(this);

		imageAlbumLoader = new ImageAlbumLoader(this);
		imageAlbumLoader.loadAlbums(folderCallback);

	}

	/**
	 * Field initializers run at construction, so this is ready when onCreate passes it to
	 * loadAlbums.
	 */
	private ResultCallback folderCallback = new FolderLoadCallback(this);


}
