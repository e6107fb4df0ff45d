/*
 * Starts a POI search when the keyboard's search action is pressed, by posting the current input
 * text to uiHandler as what 1.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.meltania.gyy.pv.util.Logger;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	
	final SetOrModSafeZoneActivity activity;
	SearchEditorActionListener(SetOrModSafeZoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Logger.debug("SetOrModSafeAreaActivity..", "actionId:" + actionId);
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// 开始进行poi搜索
			activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(1, activity.searchInput.getEditableText().toString()));
		}
		// Returns true for every action id, so the editor action is consumed even when it is not a
		// search.
		return true;
	}
	
}
