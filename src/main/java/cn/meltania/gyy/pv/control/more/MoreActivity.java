/*
 * Hub screen that links to the safe-area watch, class circle, album, education news, course table
 * and competition screens, with red tip dots drawn from the "main_tip_info" preference. onCreate
 * builds API credentials from the stored username and starts a chain that crosses threads and
 * handlers. RegisterRunnable calls registerDevice, whose state code goes to ApiSetupHandler; that
 * handler calls initCssApi, which starts LoginTokenRunnable, and on success LoginHandler starts a
 * DeviceCheckTask. toSafeArea reads the static watchBound and watchBindChecked flags, which
 * onCreate resets to false, and schedules a repeating timer task while the check has not finished.
 * A broadcast receiver for the tip broadcast is registered only between onStart and onStop.
 */
package cn.meltania.gyy.pv.control.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.album.AlbumFolderActivity;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.competition.CompetitionMainActivity_;
import cn.meltania.gyy.pv.control.course.CourseTableActivity;
import cn.meltania.gyy.pv.control.notice.CommonNoticeListActivity;
import cn.meltania.gyy.pv.control.watch.BindedWatchMainActivity_;
import cn.meltania.gyy.pv.control.watch.NoBindWatchMainActivity_;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;

import com.zendatro.API.HttpAsyncCallBack;
import com.zendatro.csslibrary.CssHttpUtils;
import com.zendatro.csslibrary.RegisterInteface;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "DefaultLocale"})
public class MoreActivity extends BaseActivity {

	// Message 0 makes this handler call refreshTipDots on the main thread.
	Handler tipHandler = new TipUpdateHandler(this);

	Handler apiHandler = new ApiSetupHandler(this);

	Handler loginHandler = new LoginHandler(this);

	// Set only by initCssApi, so it stays null until the register-and-setup chain reaches that
	// step.
	CssHttpUtils cssHttpUtils;
	String apiKey = null;
	String apiSecret = null;
	String apiUsername = null;
	String username = null;
	// First 10 characters of the upper-cased MD5 of username; initCssApi also passes it as the
	// password.
	String userHash = null;
	String cachedTipKey = null;
	// Static so the device id and bind state outlive this instance; the id is reread from
	// preferences in onCreate and toSafeArea.
	public static String watchDeviceId = null;
	public static boolean watchBound = false;
	public static boolean watchBindChecked = false;
	int pageIndex = 1;
	// Written from the LoginTokenRunnable background thread.
	boolean loggedIn = false;
	private RefreshReceiver refreshReceiver;
	private ImageView safeAreaDot = null;
	private ImageView classCircleDot = null;
	private ImageView classAlbumDot = null;
	private ImageView eduFirstDot = null;

	// Runs on the RegisterRunnable thread. Only a "200" first element continues: the "state" field
	// of the JSON body is parsed as an int and posted to apiHandler, which acts only on 0 or 6.
	// Bad JSON or a non-numeric state is printed and setup stops there.
	final void registerDevice() {
		String[] result = RegisterInteface.register(apiKey, apiSecret, apiUsername, username, userHash);
		if (result[0].equals("200")) {
			try {
				JSONObject jo = new JSONObject(result[1]);
				String state = JsonHelper.getString(jo, "state");
				apiHandler.sendEmptyMessage(Integer.parseInt(state));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Called on the main thread by ApiSetupHandler. It logs in with apiUsername and userHash,
	// attaches apiCallback for async results, and then starts the token fetch, which needs
	// cssHttpUtils to be set.
	final void initCssApi() {
		cssHttpUtils = CssHttpUtils.getInstance(getBaseContext())
				.setupCSSApiWithUnamePsw(this.apiUsername, this.userHash);
		cssHttpUtils.registerCallBack(apiCallback);
		startLoginTokenFetch();
	}

	// Field initializers run at construction, so this is set before initCssApi can register it.
	private HttpAsyncCallBack apiCallback = new ApiResultCallback(this);

	// Clears the tip for the tapped entry, hides its dot, and writes the whole tip object back.
	// For the three class-scoped tips the stored value is a JSON string keyed by class id, and
	// only the current class's entry is removed; for example, {"c1":"x","c2":"y"} with class c1
	// becomes {"c2":"y"}. The whole key is dropped when the parsed inner object is empty or a
	// JSONException occurs. The education tip is not per class and is removed outright; an unknown
	// view id changes nothing but still commits.
	public void markTipRead(int viewId) {
		String classId = PrefsManager.getInstance().getString(MoreActivity.this,
				"classid");
		// Writes go straight to the "meltania" preferences file, while reads go through
		// PrefsManager.
		SharedPreferences.Editor edt = getSharedPreferences("meltania", Context.MODE_PRIVATE).edit();
		JSONObject tipJsonObject = PrefsManager.getInstance().getJsonObject(MoreActivity.this,
				"main_tip_info");
		// With no stored tips yet, start from an empty object so the write at the end still
		// succeeds.
		if (tipJsonObject == null) {
			tipJsonObject = new JSONObject();
		}
		switch (viewId) {
			case R.id.rlSafeArea: // "AQZQ"
				try {
					JSONObject jsonArea = JsonHelper.parseJsonObjectOrDefault(
							JsonHelper.getString(tipJsonObject, "AQZQ"), new JSONObject());
					if (jsonArea.length() > 0) {
						if (jsonArea.has(classId)) {
							jsonArea.remove(classId);
						}
						tipJsonObject.put("AQZQ", jsonArea.toString());
					} else {
						tipJsonObject.remove("AQZQ");
					}
				} catch (JSONException e) {
					tipJsonObject.remove("AQZQ");
				}
				this.safeAreaDot.setVisibility(View.GONE);
				break;
			case R.id.rlClassCircle: // "BJQ"
				try {
					JSONObject jsonArea = JsonHelper.parseJsonObjectOrDefault(
							JsonHelper.getString(tipJsonObject, "BJQ"), new JSONObject());
					if (jsonArea.length() > 0) {
						if (jsonArea.has(classId)) {
							jsonArea.remove(classId);
						}
						tipJsonObject.put("BJQ", jsonArea.toString());
					} else {
						tipJsonObject.remove("BJQ");
					}
				} catch (JSONException e) {
					tipJsonObject.remove("BJQ");
				}
				this.classCircleDot.setVisibility(View.GONE);
				break;
			case R.id.rlClassAlbum: // "BJXC"
				try {
					JSONObject jsonArea = JsonHelper.parseJsonObjectOrDefault(
							JsonHelper.getString(tipJsonObject, "BJXC"), new JSONObject());
					if (jsonArea.length() > 0) {
						if (jsonArea.has(classId)) {
							jsonArea.remove(classId);
						}
						tipJsonObject.put("BJXC", jsonArea.toString());
					} else {
						tipJsonObject.remove("BJXC");
					}
				} catch (JSONException e) {
					tipJsonObject.remove("BJXC");
				}
				this.classAlbumDot.setVisibility(View.GONE);
				break;
			case R.id.rlEduFirst: // "JYDT"
				try {
					tipJsonObject.remove("JYDT");
				} catch (Exception e) {
					//ignore
				}
				this.eduFirstDot.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		// commit writes synchronously, so the next refreshTipDots sees the change.
		edt.putString("main_tip_info", tipJsonObject.toString());
		edt.commit();

	}
    // Sets each dot from the stored tips. A class-scoped dot is visible only when its inner JSON
    // has a non-empty value under the current class id, and the education dot only when its value
    // is exactly "1". With no stored tip object, all dots keep their current state. The four dot
    // views must already have been found in onCreate.
    public void refreshTipDots()
    {
        JSONObject tipJsonObject = PrefsManager.getInstance().getJsonObject(MoreActivity.this,
                "main_tip_info");
        String classId = PrefsManager.getInstance().getString(MoreActivity.this,
                "classid");
        if (tipJsonObject != null) {
            String areaTip = JsonHelper.getString(tipJsonObject, "AQZQ");
            String classTip = JsonHelper.getString(tipJsonObject, "BJQ");
            String albumTip = JsonHelper.getString(tipJsonObject, "BJXC");
            String eduTip = JsonHelper.getString(tipJsonObject, "JYDT");
            if (!StringUtils.isEmpty(areaTip)) {
                JSONObject jo = JsonHelper.parseJsonObjectOrDefault(areaTip, new JSONObject());
                if(!StringUtils.isEmpty(JsonHelper.getString(jo, classId))) {
                    safeAreaDot.setVisibility(View.VISIBLE);
                } else {
                    safeAreaDot.setVisibility(View.GONE);
                }
            } else {
                safeAreaDot.setVisibility(View.GONE);
            }
            if ("1".equals(eduTip)) {
                eduFirstDot.setVisibility(View.VISIBLE);
            } else {
                eduFirstDot.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(classTip)) {
                JSONObject jo = JsonHelper.parseJsonObjectOrDefault(classTip, new JSONObject());
                if(!StringUtils.isEmpty(JsonHelper.getString(jo, classId))) {
                    classCircleDot.setVisibility(View.VISIBLE);
                } else {
                    classCircleDot.setVisibility(View.GONE);
                }
            } else {
                classCircleDot.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(albumTip)) {
                JSONObject jo = JsonHelper.parseJsonObjectOrDefault(albumTip, new JSONObject());
                if(!StringUtils.isEmpty(JsonHelper.getString(jo, classId))) {
                    classAlbumDot.setVisibility(View.VISIBLE);
                } else {
                    classAlbumDot.setVisibility(View.GONE);
                }
            } else {
                classAlbumDot.setVisibility(View.GONE);
            }
        }
    }

	// Starts a new thread on every call; the result comes back through loginHandler.
	public void startLoginTokenFetch() {
		new Thread(new LoginTokenRunnable(this)).start();
	}

	// Called by LoginHandler after a successful token fetch.
	public void startBindCheck() {
		new Thread(new DeviceCheckTask(this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 1 is the class circle screen opened by toClassCircle. A result carrying a true
		// "aflag" extra opens the safe area with a null view, so no tip is cleared.
		if (1 == requestCode && resultCode == RESULT_OK) {
			boolean aflag = intent.getBooleanExtra("aflag", false);
			if (aflag) {
				this.toSafeArea(null);
			}

		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		MyApplication.saveBarHeightsDelayed(getApplicationContext(), getActionBar());
		this.safeAreaDot = (ImageView) findViewById(R.id.ivSafeAreaDot);
		this.classCircleDot = (ImageView) findViewById(R.id.ivClassCircleDot);
		this.classAlbumDot = (ImageView) findViewById(R.id.ivClassAlbumDot);
		this.eduFirstDot = (ImageView) findViewById(R.id.ivEduFirstDot);
		this.watchDeviceId = PrefsManager.getInstance().getString(MoreActivity.this, "watch_device_id");
		apiKey = MyApplication.getMetaDataString(this, "linktop.api.key");
		apiSecret = MyApplication.getMetaDataString(this, "linktop.api.secret");
		username = PrefsManager.getInstance().getString(MoreActivity.this, "username");
		// The API account name is the stored username with a fixed prefix; a null username becomes
		// the text "null" after the prefix.
		apiUsername = "cqjs_" + username;
		userHash = Md5Utils.md5(username).toUpperCase().substring(0, 10);
		// Reset so that toSafeArea waits for a fresh bind check in this instance.
		watchBindChecked = false;
		watchBound = false;
		// Key and secret are set on the shared client instance before registration starts.
		CssHttpUtils.getInstance(this.getBaseContext()).appKey = apiKey;
		CssHttpUtils.getInstance(this.getBaseContext()).appSecret = apiSecret;
		// Registration does network work, so it runs off the main thread.
		new Thread(new RegisterRunnable(this)).start();
		// After 1 s, opens the safe area automatically when the launching intent has aqzqFlag set
		// to true.
		new Handler().postDelayed(new SafeAreaIntentRunnable(this), 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the dots each time the screen returns, so tips changed in the meantime show up.
		refreshTipDots();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is created on each onStart and removed in onStop; the catch there covers
		// an unregister that fails.
		refreshReceiver = new RefreshReceiver(this);
		IntentFilter filter = new IntentFilter("cn.meltania.gyy.pv.broadcast.maintip");
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 教育头条点击事件
	 *
	 */
	public void toEduNews(View v) {
		if (null != v) {
			markTipRead(v.getId());
		}
		Intent intent = new Intent(this, CommonNoticeListActivity.class);
		intent.putExtra("channelId", "19");
		intent.putExtra("title","教育头条");
		startActivity(intent);
	}

	/**
	 * 学生安防点击事件
	 *
	 */
	public void toSafeArea(View v) {
		// A null view means a call from code, such as onActivityResult or SafeAreaIntentRunnable,
		// so no tip is marked read.
		if (null != v) {
			markTipRead(v.getId());
		}
		// Reread from preferences on every call instead of using the value loaded in onCreate.
		this.watchDeviceId = PrefsManager.getInstance().getString(MoreActivity.this, "watch_device_id");
		Logger.debug("more", "deviceId:" + this.watchDeviceId);
		// There are three outcomes. With no stored device, the unbound screen opens with
		// followFlag false. With a stored device whose check found it unbound, the unbound screen
		// opens with followFlag true. A bound device opens the bound screen.
		if (StringUtils.isEmpty(this.watchDeviceId)) {
			Intent intent = new Intent(this, NoBindWatchMainActivity_.class);
			intent.putExtra("followFlag", false);
			startActivity(intent);
		} else {
			// While the check has not finished, a progress dialog is shown and SafeAreaTimerTask
			// runs every 2 s after a 2 s delay; it receives the view and the timer itself.
			if (watchBindChecked == false) {
				DialogUtils.showProgress(this, "");
				Timer timer = new Timer();
				timer.schedule(new SafeAreaTimerTask(this,v, timer), 2000, 2000);
			} else {
				if (watchBound == false) {
					Intent intent = new Intent(this, NoBindWatchMainActivity_.class);
					intent.putExtra("followFlag", true);
					startActivity(intent);
				} else {// 已经绑定
					startActivity(new Intent(this, BindedWatchMainActivity_.class));
				}
			}
		}
		
	}

	public void toClassCircle(View v) {
		if (null != v) {
			markTipRead(v.getId());
		}
		startActivityForResult(new Intent(this, ClassCircleActivity.class), 1);
	}

	// Only marks the tip read; no screen is opened.
	public void toSchoolNotice(View v) {
		if (null != v) {
			markTipRead(v.getId());
		}
	}

	public void toSchoolAddr(View v) {
		if (null != v) {
			markTipRead(v.getId());
		}
	}

	public void toClassAlbum(View v) {
		if (null != v) {
			markTipRead(v.getId());
		}
		startActivity(new Intent(this, AlbumFolderActivity.class));
	}

	// Neither this nor toCompetition marks a tip read.
	public void toCourseTable(View v) {
		startActivity(new Intent(this, CourseTableActivity.class));
	}

	public void toCompetition(View v) {
		startActivity(new Intent(this, CompetitionMainActivity_.class));
	}
}
