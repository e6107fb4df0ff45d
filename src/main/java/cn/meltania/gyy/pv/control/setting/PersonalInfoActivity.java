/*
 * Shows the personal-info menu and opens the matching screen for each of four rows: student info,
 * parent info, account change and password change.
 */
package cn.meltania.gyy.pv.control.setting;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.account.ChangeAccountFirstStepActivity;
import cn.meltania.gyy.pv.control.common.BaseActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_info)
public class PersonalInfoActivity extends BaseActivity {
	// 点击学生信息布局
	@ViewById
	RelativeLayout stuInfoLayout;
	// 点击家长信息布局
	@ViewById
	RelativeLayout parInfoLayout;
	// 点击更换账号布局
	@ViewById
	RelativeLayout changeAccountLayout;
	// 点击修改密码布局
	@ViewById
	RelativeLayout changePwdLayout;

	/**
	 * Routing goes by the clicked view's id, so the ids listed here must match the case labels
	 * below; the four layout fields are not read here.
	 */
	@Click({ R.id.rlStuInfo, R.id.rlParInfo, R.id.rlChangeAccount,
			R.id.rlChangePwd })
	void onSettingItemClick(View v) {
		switch (v.getId()) {
		case R.id.rlStuInfo:
			startActivity(new Intent(this, StudentInfoActivity.class));
			break;
		case R.id.rlParInfo:
			startActivity(new Intent(this, ParentsInfoActivity.class));
			break;
		case R.id.rlChangeAccount:
			startActivity(new Intent(this, ChangeAccountFirstStepActivity.class));
			break;
		case R.id.rlChangePwd:
			startActivity(new Intent(this, PasswordChangeActivity.class));
			break;
		// Any other id starts nothing.
		default:
			break;
		}
	}
}
