/*
 * Closes the role dialog when its cancel button is tapped and clears the view's shared reference,
 * so repeated taps do nothing.
 */
package cn.meltania.gyy.pv.view.regist;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	CancelClickListener(ThirdStepRegistView view) {
		this.view = view;
	}
	
	private final ThirdStepRegistView view;
	
	@Override
	public void onClick(View arg0) {
		if (view.roleDialog != null) {
			view.roleDialog.dismiss();
			view.roleDialog = null;
		}
	}
}
