/*
 * Reload button handler that requests scores again with type "0", the code the All tab sends.
 */
package cn.meltania.gyy.pv.view.score;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final ScoreView view;
	
	ReloadClickListener(ScoreView v){
		this.view = v;
	}
	
	@Override
	public void onClick(View arg0) {
		this.view.loadScores("0");
	}

}
