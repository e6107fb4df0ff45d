/*
 * Binds a watch from More and unbinds it, against the test cloud and school endpoints, through the
 * statically imported Watches helpers. The flows are a QR scan of a free watch, an id with a safe
 * code, and following a watch another parent already owns. Each test ends in the @After method,
 * which drops OWNER's binding of WATCH and then the rest, so the next test finds the watch free.
 * Checks read both the app's watch_device_id pref and the cloud's device list: a free watch bound
 * by scan is listed with "p":"1", a followed one with "p":"0".
 */
package cn.meltania.gyy.pv.watch;

import static cn.meltania.gyy.pv.watch.Watches.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.more.MoreActivity;
import cn.meltania.gyy.pv.control.watch.BdWInInputIdActivity_;
import cn.meltania.gyy.pv.control.watch.BindFacilityActivity_;
import cn.meltania.gyy.pv.control.watch.BindWatchActivity_;
import cn.meltania.gyy.pv.control.watch.BindedWatchMainActivity_;
import cn.meltania.gyy.pv.control.watch.NoBindWatchMainActivity_;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.zendatro.csslibrary.CssHttpUtils;
import com.zendatro.csslibrary.RegisterInteface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding a watch from More: by the QR code, by id and safe code, following another parent's watch; unbinding. */
@RunWith(RobolectricTestRunner.class)
public class WatchBindTest {
	/**
	 * The other parent who owns the watch in the follow test; its binding is dropped after every
	 * test.
	 */
	static final String OWNER = "13600136000";

	@After
	public void unbind() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// This runs after every test, even those that never used OWNER.
		cloud(c, OWNER).unbindDevice(WATCH);
		unbindAll(c);
	}

	static String pref(Context c) {
		// Holds the bound watch id, and is empty after an unbind.
		return PrefsManager.getInstance().getString(c, "watch_device_id");
	}

	static String cloudList(Context c, String mobile) {
		// deviceList(true)'s response is a JSON array as a string, such as [] or entries with an
		// id and a p flag.
		return (String) cloud(c, mobile).deviceList(true).getResp();
	}

	@Test
	public void parentWithoutWatchGoesToMallAndBindsByQrCode() throws Exception {
		login();
		Activity mall = entry(more(), NoBindWatchMainActivity_.class);
		// A parent without a watch lands on this screen, which offers binding.
		assertTrue(AppFlow.text(mall).contains("绑定手表"));
		mall.findViewById(R.id.mBindWatch_btn).performClick();
		Activity bind = next(mall, BindWatchActivity_.class);

		bind.findViewById(R.id.mStartScan_btn).performClick();
		// The scanned text joins a prefix, the watch id and its safe code with colons.
		scan(bind, "CSSWATCH:" + WATCH + ":" + SAFE);
		next(bind, BindedWatchMainActivity_.class);
		assertEquals(WATCH, pref(bind));
		// Binding also sets MoreActivity's static watchBound flag.
		assertTrue(MoreActivity.watchBound);
		assertTrue(cloudList(bind, MOBILE).contains("\"p\":\"1\""));
		// the school links the pupil: the next login hands the watch on
		login();
		// On the next login the school's link gives the pref the same watch again.
		assertEquals(WATCH, pref(bind));
	}

	@Test
	public void bindsByIdAndSafeCodeOnlyWithTheRightCode() throws Exception {
		login();
		Activity mall = entry(more(), NoBindWatchMainActivity_.class);
		mall.findViewById(R.id.mBindWatch_btn).performClick();
		Activity choose = next(mall, BindWatchActivity_.class);
		choose.findViewById(R.id.mInputID_btn).performClick();
		Activity input = next(choose, BdWInInputIdActivity_.class);

		input.findViewById(R.id.button1).performClick();
		// An empty id is refused by a toast before any request.
		assertEquals("请输入手表ID", ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.mWatchID_et)).setText(WATCH);
		((EditText) input.findViewById(R.id.mWatchSafeCode_et)).setText("111111");
		input.findViewById(R.id.button1).performClick();
		// A wrong safe code is refused, and the cloud list stays "[]".
		AppFlow.waitFor(() -> "绑定请求失败,请稍候重新尝试".equals(ShadowToast.getTextOfLatestToast()), 10000, "refusal");
		assertEquals("[]", cloudList(input, MOBILE));

		((EditText) input.findViewById(R.id.mWatchSafeCode_et)).setText(SAFE);
		input.findViewById(R.id.button1).performClick();
		next(input, BindedWatchMainActivity_.class);
		assertEquals(WATCH, pref(input));
	}

	@Test
	public void followsAnotherParentsWatchWithTheOwnersCheckCode() throws Exception {
		Context c = login();
		// another parent owns the watch, and the school links it to the pupil
		RegisterInteface.register("key", "secret", "cqjs_" + OWNER, OWNER, psw(OWNER));
		// The owner binds first, so this parent's scan later becomes a follow.
		cloud(c, OWNER).bindDevice("CSSWATCH:" + WATCH + ":" + SAFE);
		// The school links pupil 4003 to the watch.
		post(c, "http://malladmin.example/ws/json/mall/watchBunding", "stuId=4003&stuName=x&deviceId=" + WATCH);
		login();
		Activity mall = entry(more(), NoBindWatchMainActivity_.class);
		mall.findViewById(R.id.mBindWatch_btn).performClick();
		Activity bind = next(mall, BindWatchActivity_.class);
		// With the watch already linked, the id-and-code button is hidden and only scanning is
		// left.
		assertEquals(View.GONE, bind.findViewById(R.id.mInputID_btn).getVisibility());

		bind.findViewById(R.id.mStartScan_btn).performClick();
		scan(bind, "CSSWATCH:" + WATCH + ":" + SAFE);
		// Scanning an owned watch asks for the owner's check code in a dialog with an input field.
		AppFlow.waitFor(() -> dialog() != null && dialog().findViewById(R.id.includeEtdlg_et) != null, 10000, "code dialog");
		// A wrong code closes the dialogs without binding.
		answer("12345");
		AppFlow.waitFor(() -> dialog() == null, 10000, "the check's progress to close");
		assertFalse(cloudList(c, MOBILE).contains(WATCH));

		bind.findViewById(R.id.mStartScan_btn).performClick();
		scan(bind, "CSSWATCH:" + WATCH + ":" + SAFE);
		AppFlow.waitFor(() -> dialog() != null && dialog().findViewById(R.id.includeEtdlg_et) != null, 10000, "code dialog");
		// sentCheckCode gives the code sent to the owner's account, so this answer is accepted.
		answer(CssHttpUtils.sentCheckCode("cqjs_" + OWNER));
		next(bind, BindedWatchMainActivity_.class);
		assertTrue(cloudList(c, MOBILE).contains("{\"id\":\"" + WATCH + "\",\"p\":\"0\"}"));

		// a follower's unbind leaves the owner's link and the school's
		Activity device = Robolectric.buildActivity(BindFacilityActivity_.class).setup().get();
		// The screen loads bindFlag after opening; "0" marks a follower.
		AppFlow.waitFor(() -> "0".equals(field(device, "bindFlag")), 10000, "the follower's flag");
		device.findViewById(R.id.mUnbind_btn).performClick();
		dialog().findViewById(R.id.dialog_save).performClick();
		// Unbinding returns to More.
		next(device, MoreActivity.class);
		assertEquals("", pref(c));
		assertNull(dialog());
		// The owner still has the watch, since a follower's unbind leaves the other links.
		assertTrue(cloudList(c, OWNER).contains(WATCH));
	}

	@Test
	public void ownerUnbindsInTheCloudAndTheSchool() throws Exception {
		Context c = login();
		more();
		bind(c);
		Activity device = Robolectric.buildActivity(BindFacilityActivity_.class).setup().get();
		// The QR code shows once the device's details have loaded.
		AppFlow.waitFor(() -> device.findViewById(R.id.ivQRcode).getVisibility() == View.VISIBLE, 10000, "the device's QR code");
		assertTrue(AppFlow.text(device).contains(WATCH));
		// "1" marks the owner, whose unbind also clears the cloud and the school.
		AppFlow.waitFor(() -> "1".equals(field(device, "bindFlag")), 10000, "the owner's flag");
		device.findViewById(R.id.mUnbind_btn).performClick();
		dialog().findViewById(R.id.dialog_save).performClick();
		next(device, MoreActivity.class);
		// After the owner's unbind the cloud list is "[]", and the pref stays empty even after
		// logging in again.
		assertEquals("[]", cloudList(c, MOBILE));
		assertEquals("", pref(c));
		login();
		assertEquals("", pref(c));
	}

}
