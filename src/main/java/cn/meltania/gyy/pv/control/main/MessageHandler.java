/*
 * Dispatches message codes sent by the callbacks, the broadcast receiver and the update checker to
 * MainActivity methods, on this handler's thread.
 */
package cn.meltania.gyy.pv.control.main;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.bean.StudentItem;

/**
 * Dispatches main-screen events. msg.obj must match each case: StudentItem for UPDATE_INFO, a
 * non-null Integer for ON_DOWNLOAD_PROGRESS.
 */
class MessageHandler extends Handler {

	final MainActivity activity;

	MessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UPDATE_INFO:
			StudentItem info = (StudentItem) msg.obj;
			// The student id is passed to requestTipData before saveGuardianInfo stores the chosen
			// student.
			String url = info.studentId;
			activity.requestTipData(url);
			activity.saveGuardianInfo(info);
			break;
		// STUDENT_CHANGED also has the value 3, so ClassInfoCallback's messages land here as well.
		case REFRESH_VIEW:
			activity.refreshAll();
			break;
		case INIT_SERVICE:
			// Each INIT_SERVICE message starts a new thread, even if an earlier one is still
			// running.
			new ServiceStartThread(this).start();
			break;
		case ON_DOWNLOAD_PROGRESS:
			int progress = (Integer) msg.obj;
			// updateChecker stays null until ServiceInitRunnable runs. Negative progress is ignored.
			if (activity.updateChecker != null && progress >= 0) {
				activity.updateChecker.updateProgress(progress);
			}
			break;
		case ON_VERSION_CHECKED:
			if (activity.updateChecker != null) {
				// It always reports false to the checker.
				activity.updateChecker.onVersionChecked(false);
			}
			break;
		case UPDATE_TIP:
			activity.updateTipBadges();
			break;
		default:
		}
	}

	static final int UPDATE_INFO = 2;
	private static final int REFRESH_VIEW = 3;
	static final int INIT_SERVICE = 4;
	/**
	 * Negative codes keep these two apart from the positive codes in this handler.
	 */
	private static final int ON_VERSION_CHECKED = -99;
	private static final int ON_DOWNLOAD_PROGRESS = -98;
	static final int UPDATE_TIP = 5;
	static final int STUDENT_CHANGED = 3;

}
