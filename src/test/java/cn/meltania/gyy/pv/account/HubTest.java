/*
 * Walks from the main screen into settings, the personal hub and scores, checking their texts and
 * the toasts each form shows. open() clicks a view and follows the screen it starts. laidOut()
 * lays the screen out first because list rows exist only after layout, so waits on list text call
 * it each round.
 */
package cn.meltania.gyy.pv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.control.setting.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings, personal hub and scores, reached from the main screen (stand-in servers from stubs/start). */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

	static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return AppFlow.follow(from, 5000);
	}

	/** Lays the screen out as a 480x800 display would and returns its visible text. */
	static String laidOut(Activity a) {
		AppFlow.layout(a);
		return AppFlow.text(a);
	}

	@Test
	public void aboutUsFeedbackAndLogout() throws Exception {
		// The setting screen stays open across the steps. Each open() from it follows the next
		// screen that it starts.
		Activity setting = open(AppFlow.login("13700137000", "111111"), R.id.main_setting);
		Activity about = open(setting, R.id.vAboutUs);
		assertTrue(about instanceof AboutUsActivity);
		assertTrue(AppFlow.text(about).contains("(当前版本1.0)"));
		Activity reply = open(setting, R.id.vFeedback);
		AccountTest.type(reply, R.id.etFeedPhone, "13700137000");
		AccountTest.clickForToast(reply.findViewById(R.id.btn_student_info_mod), "不能反馈空内容");
		AccountTest.type(reply, R.id.etFeedContent, "希望增加请假功能");
		AccountTest.clickForToast(reply.findViewById(R.id.btn_student_info_mod), "信息已接收");
		// The exit button must lead back to the login screen.
		assertTrue(open(setting, R.id.btnExit) instanceof LoginActivity);
	}

	@Test
	public void passwordChangeChecksTheOldPassword() throws Exception {
		Activity hub = open(AppFlow.login("13700137000", "111111"), R.id.header);
		Activity info = open(hub, R.id.vInfo);
		Activity form = open(info, R.id.rlChangePwd);
		AccountTest.type(form, R.id.et_pwd_old, "222222");
		AccountTest.type(form, R.id.et_pwd_new, "111111");
		AccountTest.type(form, R.id.et_pwd_confirm, "111111");
		// The old password is checked and refused even though new and confirm match, so this toast
		// comes from the old-password rule alone.
		AccountTest.clickForToast(form.findViewById(R.id.btn_pwd_mod), "原密码输入错误");
		AccountTest.type(form, R.id.et_pwd_old, "111111");
		AccountTest.type(form, R.id.et_pwd_confirm, "111112");
		AccountTest.clickForToast(form.findViewById(R.id.btn_pwd_mod), "两次密码不一致");
		AccountTest.type(form, R.id.et_pwd_confirm, "111111");
		// New and old are both 111111, so the account's password stays the one the other tests log
		// in with.
		AccountTest.clickForToast(form.findViewById(R.id.btn_pwd_mod), "操作成功");
	}

	@Test
	public void scoresFollowTheTabs() throws Exception {
		Activity score = open(AppFlow.login("13800138000", "123456"), R.id.main_kscj);
		// Each wait lays the screen out again because a tab click reloads the list, and text()
		// only sees rows that layout has made.
		AppFlow.waitFor(() -> laidOut(score).contains("第三单元测验"), 10000, "all scores");
		assertTrue(AppFlow.text(score).contains("期中考试"));
		score.findViewById(R.id.btnTabCurMonth).performClick();
		// This month's tab must drop the older exam while still listing the unit test.
		AppFlow.waitFor(() -> !laidOut(score).contains("期中考试"), 10000, "this month");
		assertTrue(AppFlow.text(score).contains("第三单元测验"));
		score.findViewById(R.id.btnTabCurYear).performClick();
		AppFlow.waitFor(() -> laidOut(score).contains("月考"), 10000, "this year");
	}
}
