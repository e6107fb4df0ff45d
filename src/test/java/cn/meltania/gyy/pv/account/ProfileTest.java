/*
 * Drives the app's personal-info screens end to end against HTTP services. Each test registers its
 * own parent through three chained HTTP posts, logs the app in, and walks screens opened through
 * HubTest.open chains. The tests then check the visible texts, the toasts and the PrefsManager
 * entries the app writes after the server answers. returnTo hands a finished child screen's result
 * back to its parent, because the tests start child screens outside the usual result path.
 * pickDate works the date dialog that several fields share.
 */
package cn.meltania.gyy.pv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.account.ChangeAccountSecondStepActivity;
import cn.meltania.gyy.pv.control.account.ChangeAccountThirdStepActivity;
import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Personal hub: pupil info, parent info, family accounts, change account, change class (stand-in servers from stubs/start). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Sends kv as alternating keys and values in a form body and parses the reply as JSON. Only
	 * values are URL-encoded, so ("a", "1", "b", "x y") gives "a=1&b=x+y". An odd-length kv throws
	 * at kv[i + 1].
	 */
	static JSONObject post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://admin.campus.example/ws/json/" + path).openConnection();
		// With output enabled, HttpURLConnection sends the request as a POST.
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The whole reply is read as UTF-8. An HTTP error status makes getInputStream throw, so a
		// failed step stops the test here.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** A parent of our own (password abc123, the pupil's mother) with a pupil of our own in class 2001, registered on the server. */
	static String freshParent() throws Exception {
		// Each step's "root" value feeds the next one: regPhone's token goes to regAuthCode,
		// together with the SMS code and the MD5 of the password, and that reply's key goes to
		// regStudent.
		String mobile = AccountTest.newMobile();
		String retStr = post("userreg/regPhone", "classId", "2001", "mobile", mobile).getString("root");
		String pkey = post("userreg/regAuthCode", "retStr", retStr, "authCode", AccountTest.sms(mobile), "pass", Md5Utils.md5("abc123"))
				.getString("root");
		// The stuSex "1" is what the pupil test later expects to see as 男.
		post("userreg/regStudent", "retStr", pkey, "pName", "吴家长", "relationType", "52", "stuName", "吴小宝", "stuBirth", "2015-04-01",
				"stuSex", "1");
		return mobile;
	}

	/**
	 * Opens the header from the main screen, then the info entry in the screen it leads to.
	 */
	static Activity info(Activity main) throws Exception {
		return HubTest.open(HubTest.open(main, R.id.header), R.id.vInfo);
	}

	/** Hands the result a screen set back to the screen that started it. */
	static void returnTo(Activity from, Activity child) {
		// The child must already be finishing. receiveResult then calls from's onActivityResult
		// with the child's own intent, result code and result data.
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Months are zero-based as in DatePicker, so (2014, 0, 8) becomes 2014-01-08 and (1984, 6, 21)
	 * becomes 1984-07-21.
	 */
	static void pickDate(int year, int month, int day) {
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_pick)).updateDate(year, month, day);
		ShadowDialog.getLatestDialog().findViewById(R.id.date_pick_submit).performClick();
	}

	static String pref(Activity a, String key) {
		return PrefsManager.getInstance().getString(a, key);
	}

	@Test
	public void pupilNameSexBirthAndHeadPictureAreSaved() throws Exception {
		// The shown page must hold the registered name, sex, birthday and the class name of class
		// 2001.
		Activity pupil = HubTest.open(info(AppFlow.login(freshParent(), "abc123")), R.id.rlStuInfo);
		String shown = AppFlow.text(pupil);
		assertTrue(shown, shown.contains("吴小宝") && shown.contains("男") && shown.contains("2015-04-01") && shown.contains("三年级(2)班"));

		((View) pupil.findViewById(R.id.tv_stu_name).getParent()).performClick();
		Activity input = AppFlow.follow(pupil, 5000);
		AccountTest.type(input, R.id.etInput, "吴大宝");
		// a finger on the save icon
		AppFlow.layout(input);
		View save = input.findViewById(R.id.home_button_img), window = input.getWindow().getDecorView();
		int[] at = new int[2];
		save.getLocationInWindow(at);
		// Centre of the icon. For example, at (10, 20) with size 40×40 the touch lands at (30,
		// 40).
		float x = at[0] + save.getWidth() / 2f, y = at[1] + save.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The input screen closes only once the save has gone through.
		AppFlow.waitFor(input::isFinishing, 5000, "the name saved");
		returnTo(pupil, input);
		((View) pupil.findViewById(R.id.tv_stu_sex).getParent()).performClick();
		Activity select = AppFlow.follow(pupil, 5000);
		ListView choices = select.findViewById(R.id.lvSelectData);
		// Position 1 is the choice the later checks read back as sex "0" and 女.
		choices.performItemClick(null, 1, 1);
		AppFlow.waitFor(select::isFinishing, 5000, "sex chosen");
		returnTo(pupil, select);
		((View) pupil.findViewById(R.id.tv_stu_birth).getParent()).performClick();
		pickDate(2014, 0, 8);
		// Waits until the studentinfo pref reflects all three edits. Together these show that the
		// server accepted the name, the sex and the date.
		AppFlow.waitFor(() -> {
			JSONObject s = PrefsManager.getInstance().getJsonObject(pupil, "studentinfo");
			return s.optString("name").equals("吴大宝") && s.optString("sex").equals("0") && s.optString("birthday").equals("2014-01-08");
		}, 10000, "pupil saved (" + pref(pupil, "studentinfo") + ")");
		assertEquals("女", ((TextView) pupil.findViewById(R.id.tv_stu_sex)).getText().toString());

		// A 100×100 PNG in the app's storage acts as the picture the user picks.
		File png = new File(MyApplication.storageDir, "head.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(png)) {
			Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		pupil.findViewById(R.id.btnHeadUpload).performClick();
		// Choosing the album option makes the screen start an ACTION_PICK intent, which is
		// answered below with the file's Uri.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(pupil).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(pupil).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		AppFlow.waitFor(() -> "操作成功".equals(AccountTest.toast()), 10000, "head picture uploaded (" + AccountTest.toast() + ")");
		// After the upload, the parent_head pref holds an address whose content is not empty.
		assertTrue(SettingTest.fetch(pref(pupil, "parent_head")).length() > 0);
		// A static flag tells the main screen to reload its header picture.
		assertTrue(MainActivity.needsHeaderRefresh);
	}

	@Test
	public void parentInfoFamilyAccountAndChangeOfAccount() throws Exception {
		String mobile = freshParent();
		Activity main = AppFlow.login(mobile, "abc123");
		Activity parent = HubTest.open(info(main), R.id.rlParInfo);
		// Switches the form into edit mode before typing.
		parent.findViewById(R.id.btn_parent_info_mod).performClick();
		AccountTest.type(parent, R.id.et_par_name, "吴建设");
		AccountTest.type(parent, R.id.et_par_addr, "和平路1号");
		AccountTest.type(parent, R.id.et_par_mobile, "1234567");
		parent.findViewById(R.id.llPatBirthPick).performClick();
		pickDate(1984, 6, 21);
		// A 7-digit number is rejected with a format toast. The 11-digit one below is accepted.
		AccountTest.clickForToast(parent.findViewById(R.id.btn_parent_info_submit), "手机号码格式不正确");
		AccountTest.type(parent, R.id.et_par_mobile, "02812345678");
		AccountTest.clickForToast(parent.findViewById(R.id.btn_parent_info_submit), "操作成功");
		// The shown birthday is July because month index 6 is the seventh month.
		assertEquals("1984-07-21", ((TextView) parent.findViewById(R.id.tv_par_birth)).getText().toString());
		assertEquals("吴建设", PrefsManager.getInstance().getJsonObject(parent, "parentinfo").getString("name"));

		Activity family = HubTest.open(HubTest.open(main, R.id.header), R.id.vRegistForFamily);
		// The registered parent is the mother, so the screen disables that relation once the bound
		// relations have loaded.
		AppFlow.waitFor(() -> !family.findViewById(R.id.rbMo).isClickable(), 10000, "bound relations");
		AccountTest.clickForToast(family.findViewById(R.id.rbMo), "您不能选择这个关系");
		family.findViewById(R.id.rbFa).performClick();
		String father = AccountTest.newMobile();
		AccountTest.type(family, R.id.etPatName, "吴爸爸");
		AccountTest.type(family, R.id.etPatPhone, father);
		family.findViewById(R.id.btnPatSubmit).performClick();
		// Adding the account shows a dialog. Its save button finishes the family screen.
		AppFlow.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save) != null, 10000, "added");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save).performClick();
		assertTrue(family.isFinishing());
		// The new family account logs in with its own mobile from index 5 on as the password.
		assertTrue(AppFlow.login(father, father.substring(5)) instanceof MainActivity);

		// Logs the first parent in again, since the family member's login replaced the session.
		main = AppFlow.login(mobile, "abc123");
		Activity step1 = HubTest.open(info(main), R.id.rlChangeAccount);
		// The number is masked to its first 3 and last 4 characters. For an 11-digit number, the 4
		// middle digits show as stars.
		assertTrue(AppFlow.text(step1).contains(mobile.substring(0, 3) + "****" + mobile.substring(7)));
		Activity step2 = HubTest.open(step1, R.id.btnSubmit);
		assertTrue(step2 instanceof ChangeAccountSecondStepActivity);
		AccountTest.type(step2, R.id.etOldAccount, mobile);
		AccountTest.type(step2, R.id.etOldPwd, "abc124");
		// A wrong old password keeps the user on step 2 with a toast.
		AccountTest.clickForToast(step2.findViewById(R.id.btnSubmit), "请输入正确的密码");
		AccountTest.type(step2, R.id.etOldPwd, "abc123");
		Activity step3 = HubTest.open(step2, R.id.btnSubmit);
		assertTrue(step3 instanceof ChangeAccountThirdStepActivity);
		String next = AccountTest.newMobile();
		AccountTest.type(step3, R.id.etMobile, next);
		AccountTest.clickForToast(step3.findViewById(R.id.tvGetCode), "验证码发送成功,请及时查看");
		// The SMS code for the new number is read through AccountTest.sms.
		AccountTest.type(step3, R.id.etVCode, AccountTest.sms(next));
		AccountTest.clickForToast(step3.findViewById(R.id.btnSubmit), "修改成功");
		AppFlow.waitFor(step3::isFinishing, 5000, "step 3 closes");
		// After the change, the username pref holds the new number. The password stays abc123.
		assertEquals(next, pref(step3, "username"));
		assertTrue(AppFlow.login(next, "abc123") instanceof MainActivity);
	}

	@Test
	public void addClassScreenMovesThePupilAndLogsInAgain() throws Exception {
		Activity main = AppFlow.login(freshParent(), "abc123");
		Activity pupil = HubTest.open(info(main), R.id.rlStuInfo);
		((View) pupil.findViewById(R.id.tv_stu_class).getParent()).performClick();
		Activity move = AppFlow.follow(pupil, 5000);
		// Verifying the class code shows the class info panel once the server answers.
		AccountTest.type(move, R.id.et_classcode, "30200301");
		move.findViewById(R.id.btn_verify).performClick();
		AppFlow.waitFor(() -> move.findViewById(R.id.llClassInfo).getVisibility() == View.VISIBLE, 10000, "class info");
		assertEquals("三年级(3)班", ((TextView) move.findViewById(R.id.tvClass)).getText().toString());
		AccountTest.clickForToast(move.findViewById(R.id.btnSubmit), "填报成功!您的孩子已经迁移到新班级");
		// Going back after the move leads to the login screen, which logs in again by itself
		// within 20 s.
		move.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Activity login = AppFlow.follow(move, 5000);
		assertTrue(login instanceof LoginActivity);
		Activity again = AppFlow.follow(login, 20000);
		assertTrue(again instanceof MainActivity);
		// The class id pref now names the class the pupil moved to.
		assertEquals("2002", pref(again, "classid"));
	}
}
