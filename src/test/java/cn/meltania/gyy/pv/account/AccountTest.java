/*
 * Exercises the account screens end to end: login checks, password reset by SMS code, and a
 * three-step registration that logs in and then adds a second pupil from the main screen. Helpers
 * type into fields, click and wait for a toast, or read the latest SMS code out of the server log.
 * Each test therefore depends on that log file and on accounts the server already holds. Wrong
 * verification codes are made by picking a six-digit value that differs from the logged code.
 */
package cn.meltania.gyy.pv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.login.FindPasswordActivity;
import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.control.regist.RegistFirstStepActivity;
import cn.meltania.gyy.pv.control.regist.RegistSecondStepActivity;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, forgotten password and registration against the stand-in server (stubs/start). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns the text of the most recent toast since the last ShadowToast.reset(), or null if
	 * none has been shown since.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks a view and lets the main looper run until the toast says what is expected. */
	static void clickForToast(View v, String expected) throws Exception {
		// Resetting first means a toast with the same text left over from an earlier click cannot
		// satisfy the wait.
		ShadowToast.reset();
		v.performClick();
		// The description string is built once, before waiting, so its "last" part shows the toast
		// present right after the click, not the one at timeout.
		AppFlow.waitFor(() -> expected.equals(toast()), 10000, "toast " + expected + " (last: " + toast() + ")");
	}

	/** The SMS code the stand-in server logged last for this mobile. */
	static String sms(String mobile) throws Exception {
		// Reads the whole log on each call and scans from the end, so the newest SMS for the
		// mobile wins when several were sent. The greedy replaceAll keeps only what follows the
		// last ": " on that line; for example "... SMS to 15912345678: 482913" gives "482913".
		List<String> log = Files.readAllLines(Paths.get("stubs/run/server.log"));
		for (int i = log.size() - 1; i >= 0; i--)
			if (log.get(i).contains("SMS to " + mobile)) return log.get(i).replaceAll(".*: ", "");
		throw new AssertionError("no SMS to " + mobile);
	}

	static String newMobile() {
		// nextInt(89999999) gives 0 to 89999998, and adding 10000000 gives 10000000 to 99999998.
		// That is always eight digits, so with the 159 prefix each mobile has eleven digits and a
		// fresh one rarely repeats an earlier run.
		return "159" + (10000000 + new Random().nextInt(89999999));
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndUnknownMobile() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View button = login.findViewById(R.id.btnLogin);
		type(login, R.id.et_username, "");
		// Clicks are checked in order: empty mobile, then empty password, both refused on the
		// screen, then the server's answers for a wrong password and an unknown mobile.
		clickForToast(button, "请输入手机号码");
		type(login, R.id.et_username, "13800138000");
		type(login, R.id.et_password, "");
		clickForToast(button, "请输入密码");
		type(login, R.id.et_password, "000000");
		clickForToast(button, "手机号或密码错误");
		type(login, R.id.et_username, "13811112222");
		clickForToast(button, "你输入的该手机号不存在");
		// None of the refused attempts may leave a token in preferences.
		assertEquals("", PrefsManager.getInstance().getString(login, "token"));
		// an auto-login that fails leaves the form to log in by hand
		ShadowToast.reset();
		// The autoFlag, mobile and passwd extras make the login screen try to log in by itself as
		// it is created.
		Intent auto = new Intent(login, LoginActivity.class).putExtra("autoFlag", true).putExtra("mobile", "13800138000").putExtra("passwd", "000000");
		Activity again = Robolectric.buildActivity(LoginActivity.class, auto).setup().get();
		AppFlow.waitFor(() -> "手机号或密码错误".equals(toast()), 10000, "the auto-login refused");
		// After the refused auto-login the form's root view must be visible, so the user can type
		// in it.
		assertEquals(View.VISIBLE, again.findViewById(R.id.llRoot).getVisibility());
		type(again, R.id.et_username, "13811112222");
		type(again, R.id.et_password, "000000");
		clickForToast(again.findViewById(R.id.btnLogin), "你输入的该手机号不存在");
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.textView_forgetPass).performClick();
		Activity find = AppFlow.follow(login, 5000);
		assertTrue(find instanceof FindPasswordActivity);
		type(find, R.id.etMobile, "13700137000");
		find.findViewById(R.id.tvGetCode).performClick();
		// Sending the code goes through a confirmation dialog, and its dialog_save button
		// confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save).performClick();
		// Accepts the exact success toast or any toast containing the code word, so the wait does
		// not hang on another wording of the same outcome.
		AppFlow.waitFor(() -> "验证码发送成功,请及时查看".equals(toast()) || toast() != null && toast().contains("验证码"), 10000, "code sent");
		String code = sms("13700137000");
		type(find, R.id.etNewPwd, "111111");
		type(find, R.id.etNewCfmPwd, "111112");
		type(find, R.id.etVerfiCode, code);
		clickForToast(find.findViewById(R.id.btnSubmit), "两次输入的密码不一致！");
		type(find, R.id.etNewCfmPwd, "111111");
		// Picks a code certain to differ from the logged one: if the real code is 000000 it types
		// 000001, otherwise 000000.
		type(find, R.id.etVerfiCode, code.equals("000000") ? "000001" : "000000");
		clickForToast(find.findViewById(R.id.btnSubmit), "验证码不正确，请重新输入！");
		type(find, R.id.etVerfiCode, code);
		clickForToast(find.findViewById(R.id.btnSubmit), "重设密码成功，请登录！");
		// A successful reset closes the form screen.
		assertTrue(find.isFinishing());
		// Logging in with the new password shows the server stored it.
		assertTrue(AppFlow.login("13700137000", "111111") instanceof MainActivity);
	}

	/** Step one of registration: checks the class code, then goes on. */
	static Activity classCode(Activity first) throws Exception {
		// A class code the server refuses is tried first. The refusal is reported in the prompt
		// text, not in a toast.
		type(first, R.id.et_classcode, "99999999");
		first.findViewById(R.id.btn_verify).performClick();
		TextView prompt = first.findViewById(R.id.tvPrompt);
		AppFlow.waitFor(() -> "班级编号有误，请核对并重新填写".equals(prompt.getText().toString()), 10000, "class code refused");
		type(first, R.id.et_classcode, "30200201");
		// After a refusal the verify button must still be clickable for a second try.
		assertTrue(first.findViewById(R.id.btn_verify).isClickable());
		first.findViewById(R.id.btn_verify).performClick();
		// The class info panel shows only once a valid code is accepted, and its text must carry
		// the school name.
		AppFlow.waitFor(() -> first.findViewById(R.id.rlInfo).getVisibility() == View.VISIBLE, 10000, "class info");
		assertTrue(AppFlow.text(first).contains("阳光实验小学"));
		first.findViewById(R.id.btnSubmit).performClick();
		return AppFlow.follow(first, 5000);
	}

	/** Step three: the pupil's details and the parent's role; submitting logs in again. */
	static Activity pupil(Activity third, String name) throws Exception {
		type(third, R.id.etStuName, name);
		type(third, R.id.etParName, "周家长");
		third.findViewById(R.id.llStuBirth).performClick();
		// Confirms the date picker with whatever date it starts on. The birth date itself is not
		// checked.
		ShadowDialog.getLatestDialog().findViewById(R.id.date_pick_submit).performClick();
		TextView role = third.findViewById(R.id.tvPatRole);
		((View) role.getParent()).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvListView);
		// Picks position 1, the second row of the role list. The wait below expects the role text
		// to change to match it.
		list.performItemClick(null, 1, 0);
		AppFlow.waitFor(() -> "母亲".equals(role.getText().toString()), 5000, "role");
		third.findViewById(R.id.btnSubmit).performClick();
		// Submitting step three opens the login screen, which logs in by itself and goes on to the
		// screen returned.
		Activity login = AppFlow.follow(third, 10000);
		assertTrue(login instanceof LoginActivity);
		return AppFlow.follow(login, 20000);
	}

	@Test
	public void registrationInThreeStepsLogsInAndMainAddsAPupil() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.textView_regist).performClick();
		Activity second = classCode(AppFlow.follow(login, 5000));
		assertTrue(second instanceof RegistSecondStepActivity);
		String mobile = newMobile();
		type(second, R.id.etMobile, mobile);
		clickForToast(second.findViewById(R.id.btnVerifyCode), "验证码发送成功,请及时查看");
		type(second, R.id.etPwd, "abc123");
		type(second, R.id.etCfmPwd, "abc124");
		// Uses the same trick as the reset test, so this submit fails on the code only after the
		// password mismatch is fixed.
		type(second, R.id.etVerifyCode, "000000".equals(sms(mobile)) ? "000001" : "000000");
		clickForToast(second.findViewById(R.id.btnSubmit), "两次输入的密码不一致");
		type(second, R.id.etCfmPwd, "abc123");
		clickForToast(second.findViewById(R.id.btnSubmit), "验证码错误");
		type(second, R.id.etVerifyCode, sms(mobile));
		second.findViewById(R.id.btnSubmit).performClick();
		Activity third = AppFlow.follow(second, 10000);
		Activity main = pupil(third, "周一");
		assertTrue(main instanceof MainActivity);
		assertTrue(AppFlow.text(main).contains("周一(学生)"));
		// The new mobile is now the stored username, so the app logged in as the newly registered
		// account.
		assertEquals(mobile, PrefsManager.getInstance().getString(main, "username"));

		main.findViewById(R.id.main_classswitch).performClick();
		PopupWindow popup = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
		ListView users = popup.getContentView().findViewById(R.id.user_list);
		// The last row of the switcher is taken to be the entry that starts adding a pupil, which
		// leads to registration step one.
		users.performItemClick(null, users.getCount() - 1, 0);
		// Runs half a second of looper time so the popup's click handling finishes before
		// following the started screen.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Activity first = AppFlow.follow(main, 5000);
		assertTrue(first instanceof RegistFirstStepActivity);
		Activity again = pupil(classCode(first), "周二");
		assertTrue(again instanceof MainActivity);
		// After the second registration, two pupils are stored as a JSON array under "students".
		assertEquals(2, new JSONArray(PrefsManager.getInstance().getString(again, "students")).length());
	}
}
