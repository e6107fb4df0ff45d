/*
 * Shows the pictures of one album in a grid, where a tap toggles a picture and the home button
 * submits. initViews turns the home button inherited from BaseActivity into a submit icon and
 * attaches PicItemClickListener and SubmitClickListener. loadPics then binds SelectPhotoAdapter
 * over picItems. Both listeners work on that one list, so the selection flags set by taps are what
 * submit passes on.
 */
package cn.meltania.gyy.pv.control.common.chatmutselectpic;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.PicList;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.circle.SelectPhotoAdapter;

import java.util.List;

public class ChatImgSelectActivity extends BaseActivity {
	
	private GridView picGrid;
	
	private PicList picList;
	
	/**
	 * Package-visible so the listeners can flip each PicItem's flag and hand the list on. The
	 * adapter is given this same list.
	 */
	List picItems;
	
	SelectPhotoAdapter picAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		initViews();
	}
	
	private void initViews() {
		homeButtonImage.setImageResource(R.drawable.icon_submit);
		homeButton.setVisibility(View.VISIBLE);

		picGrid = (GridView) findViewById(R.id.pic_grid);
		picGrid.setOnItemClickListener(new PicItemClickListener(this));
		
		// Despite its icon, the home button submits here rather than navigating home.
		homeButton.setOnClickListener(new SubmitClickListener(this));
		
		loadPics();
	}
	
	private void loadPics() {
		// Needs the "picList" extra that FolderItemClickListener puts in. If the extra is missing,
		// picList is null and getPics throws.
		picList = (PicList) getIntent().getSerializableExtra("picList");
		picItems = picList.getPics();
		
		picAdapter = new SelectPhotoAdapter(this, picItems, picGrid);
		picGrid.setAdapter(picAdapter);
	}
	
}
