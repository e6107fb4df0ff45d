/*
 * Selects the term tab: its button turns blue at size 18, the other three reset to black at size
 * 16, then scores are requested with type "2", which the callback hands back to refreshContent.
 */
package cn.meltania.gyy.pv.view.score;

import android.view.View;

import cn.meltania.gyy.pv.R;

class TabTermClickListener implements View.OnClickListener {
	final ScoreView view;

	TabTermClickListener(ScoreView scoreView) {
		view = scoreView;
	}

	public void onClick(View v) {
		view.tabAll.setTextColor(view.activity.getResources().getColor(R.color.black));
		view.tabAll.setTextSize(16.0F);
		view.tabCurYear.setTextColor(view.activity.getResources().getColor(R.color.black));
		view.tabCurYear.setTextSize(16.0F);
		view.tabCurMonth.setTextColor(view.activity.getResources().getColor(R.color.black));
		view.tabCurMonth.setTextSize(16.0F);
		view.tabCurTerm.setTextColor(view.activity.getResources().getColor(R.color.blue_text));
		view.tabCurTerm.setTextSize(18.0F);
		view.loadScores("2");
	}
}
