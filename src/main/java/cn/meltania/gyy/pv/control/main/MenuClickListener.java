/*
 * Routes taps on the main screen's menu items and header to their screens. Before any navigation
 * it clears the tip for the tapped view id. The parent meeting item is gated twice: first on the
 * isFirstGuardian preference, then on the status of the shared xmppBinder.
 */
package cn.meltania.gyy.pv.control.main;

import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.control.contact.ContactTActivity;
import cn.meltania.gyy.pv.control.homework.HomeworkActivity;
import cn.meltania.gyy.pv.control.kaoqin.KaoQinActivity;
import cn.meltania.gyy.pv.control.more.MoreActivity;
import cn.meltania.gyy.pv.control.notice.CommonNoticeListActivity;
import cn.meltania.gyy.pv.control.notice.NoticeActivity;
import cn.meltania.gyy.pv.control.parentmeeting.ParentMeetingActivity;
import cn.meltania.gyy.pv.control.personalhub.PersonalHubActivity_;
import cn.meltania.gyy.pv.control.score.ScoreActivity;
import cn.meltania.gyy.pv.control.zaixiaobiaoxian.ZaixiaobiaoxianActivity;

class MenuClickListener implements View.OnClickListener {

	final MainActivity activity;

	MenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		try {
			// Failures while clearing a tip are swallowed, so the tap still navigates.
			activity.clearTipForItem(id);
		} catch (Exception e) {
		}
		Intent intent;
		switch (id) {
		case R.id.main_jzh:
			// Only the stored value "1" passes this check; a missing value or any other value
			// shows the toast and opens nothing.
			if (!"1".equals(PrefsManager.getInstance().getString(activity,
					"isFirstGuardian"))) {
				ToastUtils.showToast(activity, "家长会只能第一监护人参与");
				break;
			}
			// With a null binder, a first guardian's tap gives no toast and no screen.
			if (MainActivity.xmppBinder != null) {
				// Status 1 opens the meeting. Status 0 only shows a toast. Any other value shows
				// the same toast and also calls reconnect, so the user has to tap again once the
				// status reaches 1.
				if (MainActivity.xmppBinder.getStatus() == 1) {
					intent = new Intent(activity, ParentMeetingActivity.class);
					activity.startActivity(intent);
				} else if (MainActivity.xmppBinder.getStatus() == 0) {
					ToastUtils.showToast(activity, "连接中");
				} else {
					ToastUtils.showToast(activity, "连接中");
					MainActivity.xmppBinder.reconnect();
				}
			}
			break;
		case R.id.main_zxbx:
			// This item clears the "homework" tip key, the same one HomeworkClickListener clears.
			activity.markTipRead("homework");
			activity.startActivity(new Intent(activity,
					ZaixiaobiaoxianActivity.class));
			break;
		case R.id.main_lxls:
			activity.startActivity(new Intent(activity, ContactTActivity.class));
			break;
		case R.id.main_kqjl:
			// Attendance hides its badge view directly instead of calling markTipRead.
			activity.kqjlBadge.setVisibility(View.GONE);
			activity.startActivity(new Intent(activity, KaoQinActivity.class));
			break;
		case R.id.main_kscj:
			activity.startActivity(new Intent(activity, ScoreActivity.class));
			break;
		case R.id.header:
			activity.startActivity(new Intent(activity,
					PersonalHubActivity_.class));
			break;
		case R.id.main_tztg:
			activity.startActivity(new Intent(activity, NoticeActivity.class));
			break;
		case R.id.main_more:
			activity.startActivity(new Intent(activity, MoreActivity.class));
			break;
		case R.id.main_jtzy:
			activity.startActivity(new Intent(activity, HomeworkActivity.class));
			break;
		case R.id.main_kcb:
			intent = new Intent(activity, CommonNoticeListActivity.class);
			// The channel id and title are passed as extras, so this notice list shows only
			// channel "13".
			intent.putExtra("channelId", "13");
			intent.putExtra("title", "家长学堂");
			activity.startActivity(intent);
			break;
		// Any other id does nothing beyond the tip clearing above.
		default:
		}
	}

}
