/*
 * Routes messages to the ScoreView: 1 refreshes with the type in obj, 2 shows the error panel, 3
 * reloads with obj as type.
 */
package cn.meltania.gyy.pv.view.score;

import android.os.Handler;
import android.os.Message;

class ScoreHandler extends Handler {
	final ScoreView view;

	ScoreHandler(ScoreView scoreView) {
		view = scoreView;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.refreshContent((String) msg.obj);
			break;
		case 2:
			view.showError();
			break;
		case 3:
			String str = (String) msg.obj;
			view.loadScores(str);
			break;

		}
	}
}
