/*
 * Handles taps in the student-switch list. The last row adds a student; any other row switches to
 * that student when it differs from the current one.
 */
package cn.meltania.gyy.pv.control.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;

	ItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String selectedAccount = activity.studentList
				.get(activity.selectedStudentIndex).studentId;
		String currentAccount = activity.studentList.get(position).studentId;
		// This check comes first, so the last row always opens registration, even if it carries a
		// student id. The 500 ms delay lets the popup dismiss before the new screen starts.
		if (position == activity.studentList.size() - 1) {
			new Handler().postDelayed(new AddStudentRunnable(this), 500);
			activity.userSwitchPopup.dismiss();
		} else if (selectedAccount != null
				&& !selectedAccount.equals(currentAccount)) {
			activity.selectedStudentIndex = position;
			Message msg = activity.tipHandler
					.obtainMessage(MessageHandler.UPDATE_INFO);
			msg.obj = activity.studentList.get(position);
			activity.tipHandler.sendMessage(msg);
		}
	}

}
