/*
 * Opens the picture selection screen for a tapped folder. It finds the folder's pictures through
 * the same name list and map the adapter uses. It then wraps them in a PicList and passes that as
 * the serializable extra picList, so the pictures must be serializable at runtime.
 */
package cn.meltania.gyy.pv.view.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.bean.NamedList;
import cn.meltania.gyy.pv.bean.PicList;
import cn.meltania.gyy.pv.control.more.SelectPicActivity;

import java.util.List;
import java.util.Map;

class FolderClickListener implements AdapterView.OnItemClickListener {
	final FolderListPresenter owner;
	private final Map folderMap;
	private final List folderNames;

	FolderClickListener(FolderListPresenter owner, Map folderMap, List folderNames) {
		this.owner = owner;
		this.folderMap = folderMap;
		this.folderNames = folderNames;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(owner.activity, SelectPicActivity.class);
		PicList picList = new PicList();
		picList.setPics(((NamedList)folderMap.get(folderNames.get(position))).getItems());
		Bundle mbudle = new Bundle();
		mbudle.putSerializable("picList", picList);
		intent.putExtras(mbudle);
		owner.activity.startActivity(intent);
	}
}
