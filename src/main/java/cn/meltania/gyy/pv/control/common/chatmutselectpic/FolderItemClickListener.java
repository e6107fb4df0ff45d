/*
 * Opens ChatImgSelectActivity for the tapped album, passing the album's pictures as a Serializable
 * PicList extra and forwarding the incoming intent action.
 */
package cn.meltania.gyy.pv.control.common.chatmutselectpic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.bean.NamedList;
import cn.meltania.gyy.pv.bean.PicList;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	
	final ChatImgFolderSelectActivity activity;

	FolderItemClickListener(ChatImgFolderSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ChatImgSelectActivity.class);
		
		PicList picList = new PicList(); 
		// position indexes folderNames, that name is the key into folderMap, and the matching
		// NamedList's items become the pic list. This needs onResult to have filled both fields.
		picList.setPics(((NamedList) activity.folderMap.get(activity.folderNames.get(position))).getItems());
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("picList", picList);
		intent.putExtras(bundle);
		// Carrying the action through lets SubmitClickListener choose its target from it later.
		intent.setAction(activity.getIntent().getAction());
		activity.startActivity(intent);
	}
	
}
