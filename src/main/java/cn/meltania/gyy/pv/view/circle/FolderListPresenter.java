/*
 * Shows the folder list on the folder-picking screen. The constructor looks up the list and
 * loading views of the given activity. showFolders then hides the loading layout and installs a
 * FolderAdapter, plus a click listener over the same map and names.
 */
package cn.meltania.gyy.pv.view.circle;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.meltania.gyy.pv.R;

import java.util.List;
import java.util.Map;

public class FolderListPresenter {
	Activity activity;
	private ListView folderListView;
	private LinearLayout loadingLayout;
	private FolderAdapter folderAdapter;

	public FolderListPresenter(Activity activity) {
		this.activity = activity;
		folderListView = (ListView)activity.findViewById(R.id.selected_pic_folder_list);
		loadingLayout = (LinearLayout)activity.findViewById(R.id.loadingLay);
	}

	public void showFolders(Map folderMap, List folderNames) {
		loadingLayout.setVisibility(View.GONE);
		folderAdapter = new FolderAdapter(activity, folderMap, folderNames);
		folderListView.setAdapter(folderAdapter);
		folderListView.setOnItemClickListener(new FolderClickListener(this, folderMap, folderNames));
	}
}
