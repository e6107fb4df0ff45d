/*
 * Applies network results to the presenter's views on the looper of the thread that created this
 * handler: message 1 redraws the post list, and message 2 builds duty views from the presenter's
 * dutyList.
 */
package cn.meltania.gyy.pv.view.circle;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

class CirclePresenterHandler extends Handler {

	final PersonalHubPresenter presenter;

	CirclePresenterHandler(PersonalHubPresenter personCirclePresenter) {
		this.presenter = personCirclePresenter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			presenter.adapter.notifyDataSetChanged();
			break;
		case 2:
			// Each message 2 appends one view per entry now in dutyList and keeps the container's
			// existing children, so the container grows with every such message.
			for (int i = 0; i < presenter.dutyList.size(); i++) {
				View dutyView = presenter.inflateDutyView();
				TextView dutyViewPrototype = (TextView) dutyView
						.findViewById(R.id.tv_duty);
				dutyViewPrototype.setText((CharSequence) presenter.dutyList.get(i));
				presenter.dutiesContainer.addView(dutyView);
			}
			break;
		}
	}
}
