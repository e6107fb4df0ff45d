/*
 * Picture picker for one album. onCreate marks the pictures already in
 * AddDynamicActivity.selectedPics as selected, counts them for the title, and hands the list to
 * PicGridPresenter, which reports changes through onPicsSelected. Each report sets needRefresh, so
 * AddDynamicActivity reloads its grid on resume, and recomputes the count shown in the title.
 * titleText3 is assigned only in setActionBarLayout, so that method must run before onCreate sets
 * the title.
 */
package cn.meltania.gyy.pv.control.more;

import android.os.Bundle;
import android.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.PicItem;
import cn.meltania.gyy.pv.bean.PicList;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.circle.PicGridPresenter;
import cn.meltania.gyy.pv.view.circle.SelectionListener;

import java.util.List;

public class SelectPicActivity extends BaseActivity implements
		SelectionListener {

	List picList;
	private PicGridPresenter picAdapter;
	private PicList picListData;
	private TextView titleText3;
	private int selectedCount = 0;

	/**
	 * Starts from the shared list's size. A reported picture already in the list but now
	 * unselected lowers the count, and one not in the list but selected raises it. For example, 3
	 * shared pictures, one of them deselected and two new ones selected, gives 3 - 1 + 2 = 4. The
	 * shared list itself is not changed here.
	 */
	@Override
	public void onPicsSelected(List selectedPics) {
		AddDynamicActivity.needRefresh = true;

		selectedCount = AddDynamicActivity.selectedPics.size();

		for (PicItem tmpPic : (List<PicItem>) selectedPics) {
			boolean alreadSelected = false;
			// A path that appears twice in the shared list is subtracted once per match.
			for (int i = 0; i < AddDynamicActivity.selectedPics.size(); i++) {

				if (((PicItem) AddDynamicActivity.selectedPics.get(i)).getPath()
						.equals(tmpPic.getPath())) {
					alreadSelected = true;
					if (tmpPic.isSelected()) {
						// 仍保持选中
					} else {
						selectedCount--;
					}
				}

			}
			if (!alreadSelected && tmpPic.isSelected()) {
				selectedCount++;
			}
		}
		// A count of zero shows the plain prompt; any other count fills the selected_pic format
		// string.
		if (selectedCount == 0) {
			titleText3.setText(getResources().getString(R.string.select_pic));
		} else {
			String labelSelect = getString(R.string.selected_pic,
					selectedCount);
			titleText3.setText(labelSelect);
		}
	}

	@Override
	public void setActionBarLayout(int layout_id) {
		super.setActionBarLayout(layout_id);

		// This freshly inflated view becomes the action bar's custom view, so the listeners and
		// title must be attached to it and not to the base layout.
		View mCustomView = getLayoutInflater().inflate(layout_id, null);

		View hb1 = mCustomView.findViewById(R.id.return_button);
		hb1.setOnClickListener(new FinishClickListener(this));

		View hb = mCustomView.findViewById(R.id.home);
		hb.setOnClickListener(new SelectPicConfirmListener(this));

		((ImageView) mCustomView.findViewById(R.id.home_button_img))
				.setImageResource(R.drawable.upload);
		mCustomView.findViewById(R.id.home).setVisibility(View.VISIBLE);
		this.titleText3 = (TextView) mCustomView.findViewById(R.id.title_text);
		this.titleText3.setText(getTitle());
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(mCustomView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);

		// The intent must carry a PicList under "picList".
		picListData = (PicList) getIntent().getSerializableExtra("picList");

		picList = picListData.getPics();

		// 设置已选中的图片
		for (int i = 0; i < AddDynamicActivity.selectedPics.size(); i++) {
			for (PicItem pic : (List<PicItem>) picList) {
				if (((PicItem) AddDynamicActivity.selectedPics.get(i)).getPath()
						.equals(pic.getPath())) {
					pic.setSelected(true);
					selectedCount += 1;
					break;
				}
			}
		}
		if (selectedCount == 0) {
			titleText3.setText(getResources().getString(R.string.select_pic));
		} else {
			String labelSelect = getString(R.string.selected_pic,
					selectedCount);
			titleText3.setText(labelSelect);
		}

		picAdapter = new PicGridPresenter(this);
		picAdapter.showPics(picList, this);
	}
}
