/*
 * Lists the device's photo albums so the user can pick one and then choose pictures from it.
 * onCreate sets the layout and initViews wires the list, after which loadFolders starts
 * ImageAlbumLoader with folderCallback. FolderSelectCallback.onResult later fills folderNames,
 * folderMap and the adapter. FolderItemClickListener reads those same fields by list position, so
 * a tap only works once onResult has run.
 */
package cn.meltania.gyy.pv.control.common.chatmutselectpic;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.more.ResultCallback;
import cn.meltania.gyy.pv.gallery.ImageAlbumLoader;
import cn.meltania.gyy.pv.view.circle.FolderAdapter;

import java.util.List;
import java.util.Map;

public class ChatImgFolderSelectActivity extends BaseActivity {
	
	private LinearLayout loadingLayout;
	
	/**
	 * Created when the activity instance is constructed, so it holds this activity and can write
	 * the results into the package-visible fields below.
	 */
	private ResultCallback folderCallback = new FolderSelectCallback(this);
	
	ImageAlbumLoader folderLoader;
	
	/**
	 * Album names in list order. Row i of folderList shows folderNames.get(i), and that name is
	 * the key into folderMap. Null until onResult runs.
	 */
	List folderNames;
	
	FolderAdapter folderAdapter;
	
	Map folderMap;
	
	ListView folderList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_picfolder);
		
		initViews();
	}
	
	private void initViews() {
		folderList = (ListView) findViewById(R.id.selected_pic_folder_list);
		folderList.setOnItemClickListener(new FolderItemClickListener(this));
		
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLay);
		// Hidden from the start, and nothing in this class shows it again.
		loadingLayout.setVisibility(View.GONE);
		
		loadFolders();
	}
	
	/**
	 * 加载相册数据
	 */
	private void loadFolders() {
		folderLoader = new ImageAlbumLoader(this);
		// Results arrive in FolderSelectCallback.onResult. Until then the list has no adapter and
		// shows nothing.
		folderLoader.loadAlbums(folderCallback);
	}

}
