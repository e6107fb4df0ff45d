/*
 * Chooses the stow action from the drawable id that InfoHandler stored as the icon's tag. The
 * not-saved icon requests "1", the saved icon requests "0", and any other tag does nothing.
 */
package cn.meltania.gyy.pv.view.info;

import android.view.View;

import cn.meltania.gyy.pv.R;

class StowClickListener implements View.OnClickListener {
	final InfoDetailView owner;

	StowClickListener(InfoDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Integer stowIconId = (Integer) owner.stowIcon.getTag();
		// 收藏状态尚未加载时不处理
		if (stowIconId == null) {
			return;
		}
		// The null check above is needed because switching on a null Integer throws
		// NullPointerException during unboxing.
		switch (stowIconId) {
		case R.drawable.icon_infodetails_nostow:
			owner.toggleStow("1");
			break;
		case R.drawable.icon_infodetails_stowed:
			owner.toggleStow("0");
			break;
		}
	}
}
