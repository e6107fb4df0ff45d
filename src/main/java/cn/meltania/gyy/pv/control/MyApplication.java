/*
 * Application subclass that sets up process-wide services in onCreate and offers static helpers
 * used without an instance. onCreate captures the application context, starts the FIR and YunBa
 * SDKs, creates the storage root on external storage, resets the activity list, configures the
 * image loader and initializes Smack on a worker thread. The directory, cache, subscription and
 * activity-finishing helpers read the static fields onCreate sets, so they rely on it having run
 * first.
 */
package cn.meltania.gyy.pv.control;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import im.fir.sdk.FIR;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
	private static Context appContext;

	public static String storageDir;

	public static List pendingTasks;

	/**
	 * Registered activities in insertion order; the finish helpers iterate it.
	 */
	private static List activities = null;

	/**
	 * Last array built by getVersionInfo, replaced on every call.
	 */
	public static String[] versionInfo;

	/**
	 * Recursively deletes every regular file under the path and sums their sizes in megabytes,
	 * each size read before its deletion; directories themselves are kept. A missing path
	 * contributes 0.
	 */
	public static double deleteAndSizeMb(final File file) {
		if (!file.exists()) {
			System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
			return 0;
		}

		double result = 0;

		if (file.isDirectory()) {
			for (File file2 : file.listFiles()) {
				result += deleteAndSizeMb(file2);
			}
		}
		else {
			// Two divisions by 1024 give mebibytes: 2,621,440 bytes yield 2.5.
			result = file.length() / 1024.0 / 1024.0;
			file.delete();
		}

		return result;
	}

	/**
	 * Returns <storageDir>/watch/ with a trailing separator, creating it if needed;
	 * getScreenshotDir and getChatDir follow the same pattern.
	 */
	public static String getWatchDir() {
		String result =
				MyApplication.storageDir + File.separator + "watch"
						+ File.separator;
		File watchDir = new File(result);
		if (!watchDir.exists()) {
			watchDir.mkdirs();
		}
		return result;
	}

	/**
	 * Creates the list lazily, then appends; registering one activity twice stores it twice.
	 */
	public static void registerActivity(Activity act) {
		if (activities == null) {
			activities = new LinkedList();
		}
		activities.add(act);
	}

	public static void unregisterActivity(Activity act) {
		activities.remove(act);
	}

	/**
	 * Sets up the global ImageLoader with three lowered-priority threads, a disk cache under
	 * <storageDir>/ImgCache, and LIFO order so the newest requests load first.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = new File(storageDir + "/ImgCache");
		ImageLoaderConfiguration config =
				new ImageLoaderConfiguration.Builder(context)
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
						.diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheSize(50 * 1024 * 1024)
						.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Posts StatusBarHeightSaver 500 ms later on the calling thread's looper only while either
	 * height is unsaved, giving the action bar time to lay out.
	 */
	public static void saveBarHeightsDelayed(Context context, android.app.ActionBar actionBar) {
		String statusBarHeight =
				PrefsManager.getInstance().getString(context, "statusBarHeight");
		String actionBarHeight =
				PrefsManager.getInstance().getString(context, "actionBarHeight");
		if (StringUtils.isEmpty(statusBarHeight) || StringUtils.isEmpty(actionBarHeight)) {
			new Handler().postDelayed(new StatusBarHeightSaver(context, actionBar), 500);
		}
	}

	public static void setYunbaAlias(Context me, String alias) {
		Logger.debug("YunBa别名设置状态", "begin...");
		io.yunba.android.manager.YunBaManager.setAlias(me, alias, new AliasListener());
	}

	/**
	 * Stores read flags as keys type-id in one JSON preference, e.g. type news and id 42 add
	 * "news-42":"1"; an existing key skips the write.
	 */
	public static void markArticleRead(Context context, String type, String id) {
		PrefsManager jm = PrefsManager.getInstance();
		JSONObject readInfo = jm.getJsonObject(context, "article_read_status");

		if (readInfo == null || !readInfo.has(type + "-" + id)) {
			SharedPreferences.Editor editor = context.getSharedPreferences("meltania", 0).edit();
			try {
				if (readInfo == null) {
					readInfo = new JSONObject();
				}
				readInfo.put(type + "-" + id, "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			editor.putString("article_read_status", readInfo.toString());
			editor.commit();
		}
	}

	/**
	 * Removes a fixed set of keys in one commit; unlisted keys such as article_read_status
	 * survive.
	 */
	public static void clearPreferences(Context ctx) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("meltania", 0).edit();
		editor.remove("parent_head");
		editor.remove("classinfo");
		editor.remove("studentinfo");
		editor.remove("nocount");
		editor.remove("homework");
		editor.remove("attendance");
		editor.remove("classid");
		editor.remove("gradeid");
		editor.remove("schoolid");
		editor.remove("courseinfo");
		editor.remove("dict_teacher");
		editor.remove("tea_addr_book");
		editor.remove("student_rel");
		editor.remove("class_parents_head_list");
		editor.remove("watch_device_id");
		editor.commit();
	}

	/**
	 * Returns null when the key is absent or when lookup throws, for example if the manifest
	 * declares no meta-data.
	 */
	public static String getMetaDataString(Context ctx, String propertyName) {
		String result = null;

		try {
			ApplicationInfo appInfo =
					ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			result = appInfo.metaData.getString(propertyName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean isArticleRead(Context context, String type, String id) {
		JSONObject readInfo = PrefsManager.getInstance().getJsonObject(context, "article_read_status");
		if (readInfo != null && readInfo.has(type + "-" + id)) {
			return true;
		}
		return false;
	}

	/**
	 * Finishes every registered activity except MainActivity instances, then sends message 0 to
	 * the handler; finish only requests closing, so activities may still be alive then.
	 */
	public static void finishActivitiesExceptMain(Handler handler) {
		for (Activity act : (List<Activity>) activities) {
			if (act != null && !(act instanceof MainActivity)) {
				act.finish();
			}
		}
		handler.sendEmptyMessage(0);
	}

	public static void subscribeChannels(String[] channels) {
		io.yunba.android.manager.YunBaManager.subscribe(appContext, channels, new SubscribeListener());
	}

	public static void finishAllActivities() {
		for (Activity activity : (List<Activity>) activities) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	public static String getScreenshotDir() {
		String result =
				MyApplication.storageDir + File.separator + "screenshot"
						+ File.separator;
		File screenshotDir = new File(result);
		if (!screenshotDir.exists()) {
			screenshotDir.mkdirs();
		}
		return result;
	}

	/**
	 * Runs the deletion on the calling thread behind a progress dialog and reports the freed size
	 * rounded half-up to two decimals, e.g. 3.14159 MB shows as 3.14.
	 */
	public static void clearCache(Context context) {
		DialogUtils.showProgress(context, "");
		double deleteSize = deleteAndSizeMb(new File(storageDir));
		BigDecimal deleteSizeMb =
				new BigDecimal(deleteSize).setScale(2, BigDecimal.ROUND_HALF_UP);
		DialogUtils.dismissProgress();
		ToastUtils.showToast(context, "共清理了" + deleteSizeMb + "M文件");
	}

	public static String getChatDir() {
		String result = storageDir + File.separator + "chat" + File.separator;
		File chatDir = new File(result);
		if (!chatDir.exists()) {
			chatDir.mkdirs();
		}
		return result;
	}

	/**
	 * The finally block makes System.exit(0) run even if finishing an activity throws.
	 */
	public static void exitApp() {
		try {
			for (Activity act : (List<Activity>) activities) {
				if (act != null) {
					act.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	/**
	 * If the package lookup fails, both entries stay null.
	 */
	public static String[] getVersionInfo(Context me) {
		versionInfo = new String[2]; // (0:versionCode,1:versionName)
		try {
			PackageInfo pfi = me.getPackageManager().getPackageInfo(me.getPackageName(), 0);
			String versionCode = "" + pfi.versionCode;
			String versionName = pfi.versionName;
			versionInfo[0] = versionCode;
			versionInfo[1] = versionName;
		} catch (Exception e) {
			// ignore
		}
		return versionInfo;
	}

	@Override
	public void onCreate() {
		appContext = getApplicationContext();
		Logger.setEnabled(true);
		FIR.init(this);
		super.onCreate();
		io.yunba.android.manager.YunBaManager.start(appContext);

		storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/meltania";
		File storageFile = new File(storageDir);
		if (!storageFile.exists())
			storageFile.mkdirs();
		activities = new LinkedList();
		initImageLoader(getApplicationContext());
		// Smack initialization runs on its own thread so onCreate does not wait for it.
		new Thread(new SmackInitTask(this)).start();
		pendingTasks = new ArrayList();
	}

}
