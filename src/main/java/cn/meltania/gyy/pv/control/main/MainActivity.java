package cn.meltania.gyy.pv.control.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.PushMessage;
import cn.meltania.gyy.pv.bean.StudentItem;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.album.AlbumFolderActivity;
import cn.meltania.gyy.pv.control.common.BaseSimpleActivity;
import cn.meltania.gyy.pv.control.contact.ContactTActivity;
import cn.meltania.gyy.pv.control.homework.HomeworkActivity;
import cn.meltania.gyy.pv.control.kaoqin.KaoQinActivity;
import cn.meltania.gyy.pv.control.more.ClassCircleActivity;
import cn.meltania.gyy.pv.control.more.MoreActivity;
import cn.meltania.gyy.pv.control.notice.CommonNoticeDetailActivity;
import cn.meltania.gyy.pv.control.notice.NoticeDetailActivity;
import cn.meltania.gyy.pv.control.score.ScoreActivity;
import cn.meltania.gyy.pv.control.setting.SysMsgDetailActivity;
import cn.meltania.gyy.pv.control.zaixiaobiaoxian.ZaixiaobiaoxianActivity;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.net.student.StudentHttpApi;
import cn.meltania.gyy.pv.services.XmppBinder;
import cn.meltania.gyy.pv.services.XmppService;
import cn.meltania.gyy.pv.update.UpdateChecker;
import cn.meltania.gyy.pv.util.DisplayUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.PushUtils;
import cn.meltania.gyy.pv.util.StringArrays;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.users.UserListAdapter;

import com.personal.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseSimpleActivity {

	/** 定义普通变量、常量 */
	private long lastBackPressTime = 0;
	int selectedStudentIndex = 0;
	private String firstGuardianFlag = "";
	boolean addressBookLoaded = false;
	boolean isActive = true;
	UpdateChecker updateChecker = null;
	private PushMessage pushMessage = null;
	public static boolean needsHeaderRefresh = false;
	float arrowRotation = 0;
	List<StudentItem> studentList;

	/** 定义UI相关变量、常量 */
	RoundedImageView headerImage = null;
	private ImageView moreBadge;
	private ImageView switchDot;
	private ImageView progressSpinner;
	private ImageView changeUserArrow;
	PopupWindow userSwitchPopup;
	private ListView userListView;
	private UserListAdapter studentAdapter;
	private ActionReceiver tipReceiver;
	private TextView stuNameText = null;
	private TextView clsNameText = null;
	private TextView attendanceText = null;
	private TextView performanceText = null;
	private TextView noticeText = null;
	private TextView switchStuText = null;
	ImageView kqjlBadge;
	private ImageView jtzyBadge;
	private ImageView zxbxBadge;
	private ImageView lxlsBadge;
	private ImageView tztgBadge;
	private ImageView kscjBadge;// 考试成绩
	private ImageView jzhBadge;// 家长会
	private ImageView kcbBadge;// 课程表
	/* 考勤记录 */
	LinearLayout attendanceLayout = null;
	/* 家庭作业 */
	LinearLayout performanceLayout = null;
	/* 通知 */
	LinearLayout noticeLayout = null;
	/* 切换学生布局 */
	private LinearLayout classSwitchLayout = null;
	/* 设置布局 */
	private LinearLayout settingLayout = null;
	private ImageView settingIcon = null;

	/** 定义服务相关变量、常量 */
	public static XmppBinder xmppBinder = null;

	/** 返回键按下事件 */
	public boolean onKeyDown(int key, KeyEvent event) {

		// 监听返回键
		switch (key) {

		// 返回键
		case KeyEvent.KEYCODE_BACK:

			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				if (System.currentTimeMillis() - lastBackPressTime > 1500) {

					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

					lastBackPressTime = System.currentTimeMillis();

				} else {

					MyApplication.exitApp();
				}
			}

			break;
		}

		return key == KeyEvent.KEYCODE_BACK || super.onKeyDown(key, event);
	}

	/** 清除目标标识 */
	void clearTipForItem(int itemId) {

		String classId = PrefsManager.getInstance().getString(this, "classid");

		Editor editor = getSharedPreferences("meltania", MODE_PRIVATE).edit();

		JSONObject info = PrefsManager.getInstance().getJsonObject(this, "main_tip_info");

		if (info == null) {

			info = new JSONObject();
		}

		String key;

		switch (itemId) {

		case R.id.main_kqjl:

			key = "KQJL";

			markTipRead("attendance");

			try {

				String kqjl = JsonHelper.getString(info, key);

				JSONObject json = JsonHelper.parseJsonObjectOrDefault(kqjl, new JSONObject());

				if (json.length() > 0) {

					if (json.has(classId)) json.remove(classId);

					info.put(key, json.toString());

				} else {

					info.remove(key);
				}

			} catch (JSONException e) {

				info.remove(key);
			}

			kqjlBadge.setVisibility(View.GONE);

			break;

		case R.id.main_jtzy:

			key = "JTZY";

			markTipRead("homework");

			try {

				String jtzy = JsonHelper.getString(info, key);

				JSONObject json = JsonHelper.parseJsonObjectOrDefault(jtzy, new JSONObject());

				if (json.length() > 0) {

					if (json.has(classId)) json.remove(classId);

					info.put(key, json.toString());

				} else {

					info.remove(key);
				}

			} catch (JSONException e) {

				info.remove(key);
			}

			jtzyBadge.setVisibility(View.GONE);

			break;

		case R.id.main_zxbx:

			key = "ZXBX";

			try {

				String zxbx = JsonHelper.getString(info, key);

				JSONObject json = JsonHelper.parseJsonObjectOrDefault(zxbx, new JSONObject());

				if (json.length() > 0) {

					if (json.has(classId)) json.remove(classId);

					info.put(key, json.toString());

				} else {

					info.remove(key);
				}

			} catch (JSONException e) {

				info.remove(key);
			}

			zxbxBadge.setVisibility(View.GONE);

			break;

		case R.id.main_lxls:

			key = "CHAT";

			try {

				String lxls = JsonHelper.getString(info, key);
				JSONObject json = JsonHelper.parseJsonObjectOrDefault(lxls, new JSONObject());

				if (json.length() > 0) {

					if (json.has(classId)) json.remove(classId);

					info.put(key, json.toString());

				} else {

					info.remove(key);
				}

			} catch (JSONException e) {

				info.remove(key);
			}

			lxlsBadge.setVisibility(View.GONE);

			break;

		case R.id.main_tztg:

			key = "TZTG";

			markTipRead("nocount");

			try {

				String tztg = JsonHelper.getString(info, key);

				JSONObject json = JsonHelper.parseJsonObjectOrDefault(tztg, new JSONObject());

				if (json.length() > 0) {

					if (json.has(classId)) json.remove(classId);

					info.put(key, json.toString());

				} else {

					info.remove(key);
				}

			} catch (JSONException e) {

				info.remove(key);
			}

			tztgBadge.setVisibility(View.GONE);

			break;

		case R.id.main_kscj:// 考试成绩
			key = "KSCJ";
			try {
				String kscj = JsonHelper.getString(info, key);
				JSONObject json = JsonHelper.parseJsonObjectOrDefault(kscj, new JSONObject());
				if (json.length() > 0) {
					if (json.has(classId))
						json.remove(classId);
					info.put(key, json.toString());
				} else
					info.remove(key);
			} catch (JSONException e) {
				info.remove(key);
			}
			kscjBadge.setVisibility(View.GONE);
			break;

		case R.id.main_kcb://课程表
			try {
				info.put("JZXT", "0");
			} catch (JSONException e) {
				info.remove("JZXT");
			}
			kcbBadge.setVisibility(View.GONE);
			break;

		case R.id.main_jzh:// 家长会
			key = "JZH";
			try {
				String kscj = JsonHelper.getString(info, key);
				JSONObject json = JsonHelper.parseJsonObjectOrDefault(kscj, new JSONObject());
				if (json.length() > 0) {
					if (json.has(classId))
						json.remove(classId);
					info.put(key, json.toString());
				} else
					info.remove(key);
			} catch (JSONException e) {
				info.remove(key);
			}
			jzhBadge.setVisibility(View.GONE);
			break;
		}

		editor.putString("main_tip_info", info.toString());

		editor.commit();
	}

	final void markTipRead(String key) {
		Editor editor = getSharedPreferences("meltania", MODE_PRIVATE).edit();
		try {

			editor.putString(key, "0");
		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			editor.commit();
		}
	}

	final void requestTipData(String schoolCode) {

		String token = PrefsManager.getInstance().getString(this, "token");

		if (token == null || "".equals(token)) return;

		MyApplication.clearPreferences(this);
		// 请求班级信息
		new StudentHttpApi().getStudentInfo(schoolCode, token,
				new ClassInfoCallback(this));
	}

	/** 是否允许显示标记信息 */
	private boolean isTipEnabled(String value) {

		boolean result = false;

		if (!StringUtils.isBlank(value)) {

			if ("1".equals(value)) {

				result = true;

			} else if ("0".equals(value)) {

				result = false;

			} else {

				String classId = PrefsManager.getInstance().getString(this, "classid");

				JSONObject json = JsonHelper.parseJsonObjectOrDefault(value, new JSONObject());

				value = JsonHelper.getString(json, classId);

				if (StringUtils.isBlank(value) || !"1".equals(value)) {

					result = false;

				} else {

					result = true;
				}
			}
		}

		return result;
	}

	/** Adjust icon sizes to fit different screen resolutions. */
	private void adjustIconSizes() {
		float percent = DisplayUtils.getScreenWidth(this);
		int size = (int) (percent * 0.08F + 0.5F);

		LayoutParams params = new LayoutParams(size, size);

		settingIcon.setLayoutParams(params);

		float textSize = switchStuText.getTextSize();

		switchStuText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize + 5F));

		percent = DisplayUtils.getScreenWidth(this) * 0.25F;

		params = new LayoutParams((int) percent, (int) percent);

		headerImage.setLayoutParams(params);
	}

	/** 刷新学生信息与分班信息 */
	private void refreshStudentInfo() {

		// 获取分班信息
		JSONObject classInfo = PrefsManager.getInstance().getJsonObject(this, "classinfo");
		// 获取学生信息
		JSONObject studentInfo = PrefsManager.getInstance().getJsonObject(this, "studentinfo");

		// 学校名称
		String schoolName = JsonHelper.getString(classInfo, "schoolName");
		// 班级名称
		String className = JsonHelper.getString(classInfo, "className");

		StringBuilder sb = new StringBuilder();

		sb.append(schoolName).append(className);

		stuNameText.setText(JsonHelper.getString(studentInfo, "name") + "(学生)");

		clsNameText.setText(sb.toString());

		String attendance = PrefsManager.getInstance().getString(this, "attendance");

		attendance = StringUtils.isBlank(attendance) || "0".equals(attendance) ? "暂无" : attendance;

		String performance = PrefsManager.getInstance().getString(this, "homework");

		performance = StringUtils.isBlank(performance) || "0".equals(performance) ? "暂无"
				: performance;

		String notice = PrefsManager.getInstance().getString(this, "nocount");

		notice = StringUtils.isBlank(notice) || "0".equals(notice) ? "暂无" : notice;

		attendanceText.setText(attendance);

		performanceText.setText(performance);

		noticeText.setText(notice);

		// 课程字典
		if (PrefsManager.getInstance().getJsonObject(this, "dict_course") == null) {

			sendRequest("16", new CourseDictCallback(this));
		}

		if (PrefsManager.getInstance().getJsonObject(this, "dict_tea_dept") == null) {

			sendRequest("34", new TeacherDeptDictCallback(this));
		}

		// 更新头像
		if (isActive || needsHeaderRefresh) {
			loadHeaderPic();
			needsHeaderRefresh = false;
		}
	}

	/** 绑定xmpp服务 */
	private void bindXmppService() {

		try {

			bindService(new Intent(this, XmppService.class), xmppConnection,
					Context.BIND_AUTO_CREATE);

		} catch (Exception e) {

			e.printStackTrace();

			ToastUtils.showToast(this, "通信服务启动失败");
		}
	}

	/** Service connection. */
	private ServiceConnection xmppConnection = new MainServiceConnection(this);

	private void loadAddressBook() {

		// 获取token
		String token = PrefsManager.getInstance().getString(this, "token");
		// 获取id
		String id = PrefsManager.getInstance().getString(this, "studentid");
		// 获取班级id
		String classId = PrefsManager.getInstance().getString(this, "classid");

		Map<String, String> params = new HashMap<String, String>();

		params.put("id", id);
		params.put("classId", classId);

		// 发送请求并等待回调
		RequestHelper.REQUEST_OBJ.getWithToken(
				"http://admin.schoolapp.example/ws/json/tea/teacherAddressBook", token, params,
				new TeacherDictCallback(this));
	}

	@SuppressLint("HandlerLeak")
	Handler tipHandler = new MessageHandler(this);

	final void handlePushIntent() {

		if (pushMessage != null) {

			String type = pushMessage.getType();

			Intent intent;

			String id = pushMessage.getId();

			if ("CHAT".equals(type)) {

				if (pushMessage.getClassId().equals(
						PrefsManager.getInstance().getString(this, "classid"))) {
					startActivity(new Intent(this, ContactTActivity.class));
					clearTipForItem(R.id.main_lxls);
				}

			} else if ("KQJL".equals(type)) {

				startActivity(new Intent(this, KaoQinActivity.class));
				clearTipForItem(R.id.main_kqjl);

			} else if ("JTZY".equals(type)) {

				startActivity(new Intent(this, HomeworkActivity.class));

				clearTipForItem(R.id.main_jtzy);

			} else if ("ZXBX".equals(type)) {

				startActivity(new Intent(this, ZaixiaobiaoxianActivity.class));

				clearTipForItem(R.id.main_zxbx);

			} else if ("TZTG".equals(type)) {
				MyApplication.markArticleRead(this, "notice", id);

				intent = new Intent(this, NoticeDetailActivity.class);

				intent.putExtra("noticeId", id);

				startActivity(intent);

				clearTipForItem(R.id.main_tztg);

			} else if ("KSCJ".equals(type)) {// 考试成绩

				startActivity(new Intent(this, ScoreActivity.class));

				clearTipForItem(R.id.main_kscj);

			} else if ("JZH".equals(type)) {// 家长会

				if (pushMessage.getClassId().equals(
						PrefsManager.getInstance().getString(getBaseContext(), "classid"))) {

					startDotBlink();

					clearTipForItem(R.id.main_jzh);
				}

			} else if ("JZXT".equals(type)) {// 家长学堂
				intent = new Intent(this, CommonNoticeDetailActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				clearTipForItem(R.id.main_kcb);
			} else if ("JYDT".equals(type)) {// 教育动态
				intent = new Intent(this, CommonNoticeDetailActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				clearTipForItem(R.id.main_more);
			} else if ("XTXX".equals(type)) {// 系统消息
				intent = new Intent(this, SysMsgDetailActivity.class);
				intent.putExtra("messageId", id);
				startActivity(intent);
				JSONObject info = PrefsManager.getInstance().getJsonObject(this, "main_tip_info");
				if (info == null) info = new JSONObject();
				try {
					info.put("XTXX", "0");
				} catch (JSONException e) {
					info.remove("XTXX");
				}
				PrefsManager.getInstance().putString(this, "main_tip_info", info.toString());
			} else if ("AQZQ".equals(type)) {// 安全专区
				intent = new Intent(this, MoreActivity.class);
				intent.putExtra("aqzqFlag", true);
				startActivity(intent);
				clearTipForItem(R.id.main_more);
				JSONObject info = PrefsManager.getInstance().getJsonObject(this, "main_tip_info");
				if (info == null) info = new JSONObject();
				try {
					info.put("AQZQ", "0");
				} catch (JSONException e) {
					info.remove("AQZQ");
				}
				PrefsManager.getInstance().putString(this, "main_tip_info", info.toString());
			} else if ("BJQ".equals(type)) {
				intent = new Intent(this, ClassCircleActivity.class);
				startActivity(intent);
				clearTipForItem(R.id.main_more);
				JSONObject info = PrefsManager.getInstance().getJsonObject(this, "main_tip_info");
				if (info == null) info = new JSONObject();
				try {
					info.put("BJQ", "0");
				} catch (JSONException e) {
					info.remove("BJQ");
				}
				PrefsManager.getInstance().putString(this, "main_tip_info", info.toString());
			} else if ("BJXC".equals(type)) {
				intent = new Intent(this, AlbumFolderActivity.class);
				startActivity(intent);
				JSONObject info = PrefsManager.getInstance().getJsonObject(this, "main_tip_info");
				if (info == null) info = new JSONObject();
				try {
					info.remove("BJXC");
				} catch (Exception e) {
				}
				PrefsManager.getInstance().putString(this, "main_tip_info", info.toString());
			}
		}
	}

	private void startDotBlink() {

		Timer timer = new Timer();

		TimerTask task = new ConnectWaitTask(this, timer);

		if (timer != null) {

			timer.schedule(task, 1000, 2000);
		}
	}

	private void loadHeaderPic() {

		String access = PrefsManager.getInstance().getString(this, "token");

		Map<String, String> params = new HashMap<String, String>();

		String id = PrefsManager.getInstance().getString(this, "studentid");

		params.put("id", id);

		params.put("userType", "4");

		String url = "http://admin.schoolapp.example/ws/json/user/getHeaderPic?t="
				+ System.currentTimeMillis();

		RequestHelper.REQUEST_OBJ.getWithToken(url, access, params, new ParentHeadCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {

			pushMessage = (PushMessage) bundle.getSerializable(io.yunba.android.manager.YunBaManager.MQTT_MSG);
		}

		headerImage = (RoundedImageView) findViewById(R.id.header);

		stuNameText = (TextView) findViewById(R.id.tv_stu_name);

		clsNameText = (TextView) findViewById(R.id.tv_cls_name);

		attendanceText = (TextView) findViewById(R.id.tv_stu_attendance);

		performanceText = (TextView) findViewById(R.id.tv_stu_performance);

		noticeText = (TextView) findViewById(R.id.tv_stu_notice);

		switchStuText = (TextView) findViewById(R.id.tvSwitchStu);

		classSwitchLayout = (LinearLayout) findViewById(R.id.main_classswitch);

		settingLayout = (LinearLayout) findViewById(R.id.main_setting);

		attendanceLayout = (LinearLayout) findViewById(R.id.main_attendance_linearLayout);

		performanceLayout = (LinearLayout) findViewById(R.id.main_performance_linearLayout);

		noticeLayout = (LinearLayout) findViewById(R.id.main_notice_linearLayout);

		kqjlBadge = (ImageView) findViewById(R.id.item_count_kqjl);

		jtzyBadge = (ImageView) findViewById(R.id.item_count_jtzy);

		zxbxBadge = (ImageView) findViewById(R.id.item_count_zxbx);

		lxlsBadge = (ImageView) findViewById(R.id.item_count_lxls);

		tztgBadge = (ImageView) findViewById(R.id.item_count_tztg);

		kscjBadge = (ImageView) findViewById(R.id.item_count_kscj);

		jzhBadge = (ImageView) findViewById(R.id.item_count_jzh);

		kcbBadge = (ImageView) findViewById(R.id.item_count_kcb);

		moreBadge = (ImageView) findViewById(R.id.item_count_more);

		switchDot = (ImageView) findViewById(R.id.ivDot);

		progressSpinner = (ImageView) findViewById(R.id.ivProgress);

		settingIcon = (ImageView) findViewById(R.id.ivSetting);

		changeUserArrow = (ImageView) findViewById(R.id.ivChangeUser);

		firstGuardianFlag = PrefsManager.getInstance().getString(this, "isFirstGuardian");

		NetworkUtils.showLoading(progressSpinner);

		attendanceLayout.setOnClickListener(new AttendanceClickListener(this));

		performanceLayout.setOnClickListener(new HomeworkClickListener(this));

		noticeLayout.setOnClickListener(new NoticeClickListener(this));

		classSwitchLayout.setOnClickListener(new RefreshClickListener(this));

		settingLayout.setOnClickListener(new SettingClickListener(this));

		new Handler().postDelayed(new ServiceInitRunnable(this), 2000);

		adjustIconSizes();

		if (pushMessage != null) MyApplication.finishActivitiesExceptMain(new MainHandler(this));

		initPush();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		unbindXmpp();
	}

	@Override
	protected void onResume() {

		super.onResume();

		refreshStudentInfo();

		if ("1".equals(firstGuardianFlag)) {

			bindXmppService();
		}

		RelativeLayout kqjlItem = (RelativeLayout) findViewById(R.id.main_kqjl);

		RelativeLayout jtzyItem = (RelativeLayout) findViewById(R.id.main_jtzy);

		RelativeLayout zxbxItem = (RelativeLayout) findViewById(R.id.main_zxbx);

		RelativeLayout lxlsItem = (RelativeLayout) findViewById(R.id.main_lxls);

		RelativeLayout tztgItem = (RelativeLayout) findViewById(R.id.main_tztg);

		RelativeLayout kscjItem = (RelativeLayout) findViewById(R.id.main_kscj);

		// 课程表
		RelativeLayout kcbItem = (RelativeLayout) findViewById(R.id.main_kcb);

		// 家长会
		RelativeLayout jzhItem = (RelativeLayout) findViewById(R.id.main_jzh);

		RelativeLayout moreItem = (RelativeLayout) findViewById(R.id.main_more);

		kqjlItem.setOnClickListener(tipClickListener);

		jtzyItem.setOnClickListener(tipClickListener);

		zxbxItem.setOnClickListener(tipClickListener);

		lxlsItem.setOnClickListener(tipClickListener);

		tztgItem.setOnClickListener(tipClickListener);

		kscjItem.setOnClickListener(tipClickListener);

		kcbItem.setOnClickListener(tipClickListener);

		jzhItem.setOnClickListener(tipClickListener);

		moreItem.setOnClickListener(tipClickListener);

		headerImage.setOnClickListener(tipClickListener);

		updateTipBadges();

		if (!addressBookLoaded) {
			loadAddressBook();
			addressBookLoaded = true;
		}

		NetworkUtils.hideLoading(progressSpinner);

		JSONObject info = PrefsManager.getInstance().getJsonObject(this, "studentinfo");

		stuNameText.setText(JsonHelper.getString(info, "name") + "(学生)");
	}

	private OnClickListener tipClickListener = new MenuClickListener(this);

	@Override
	protected void onStart() {

		super.onStart();

		tipReceiver = new ActionReceiver(this);

		registerReceiver(tipReceiver, new IntentFilter("cn.meltania.gyy.pv.broadcast.maintip"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActive = false;
		try {
			unregisterReceiver(tipReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 上传推送配置 */
	private void uploadPushConfig() {

		JSONArray pushArray = JsonHelper.parseJsonArrayOrDefault(
				PushUtils.loadPushSettings(this), new JSONArray());

		Map<String, Object> params = new HashMap<String, Object>();
		String[] ids = PushUtils.getStudentIds(getApplicationContext(), false);
		String obj = PushUtils.buildPushConfig(this, pushArray, ids[0], ids[1], ids[2]);

		params.put("jsonString", obj);

		RequestHelper.REQUEST_OBJ.postWithHeaders("http://push.schoolapp.example/push/config/save",
				PushUtils.buildSecretParams(params), params, new PushResultCallback(this));
	}

	/** 初始化推送服务 */
	private void initPush() {

		uploadPushConfig();

		String[] ids = PushUtils.getStudentIds(getApplicationContext(), true);

		String[] idOne = ids[0].split(" ");
		String[] idTwo = ids[2].split(" ");

		String[] arr = StringArrays.concat(idOne, idTwo);

		MyApplication.subscribeChannels(arr);

		String parentId = PrefsManager.getInstance().getString(this, "parent_id");

		MyApplication.setYunbaAlias(getApplicationContext(), "p" + parentId);
	}

	public void unbindXmpp() {
		if ("1".equals(firstGuardianFlag)) //第一监护人
			try {
				unbindService(xmppConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void saveGuardianInfo(StudentItem info) {

		Editor editor = getSharedPreferences("meltania", MODE_PRIVATE).edit();

		try {

			editor.putString("student_rel", info.relationType);

			editor.putString("isFirstGuardian", info.isFirstGuardian);

		} catch (Exception e) {

		} finally {

			editor.commit();
		}
	}

	public void refreshAll() {
		NetworkUtils.showLoading(progressSpinner);

		refreshStudentInfo();

		if ("1".equals(firstGuardianFlag)) xmppBinder.refreshIdentity();

		loadAddressBook();
		loadHeaderPic();

		updateTipBadges();

		if (userSwitchPopup != null) userSwitchPopup.dismiss();

		userSwitchPopup = null;

		NetworkUtils.hideLoading(progressSpinner);
	}

	@SuppressWarnings("unchecked")
	public void updateTipBadges() {

		JSONObject info = PrefsManager.getInstance().getJsonObject(this, "main_tip_info");

		String classId = PrefsManager.getInstance().getString(this, "classid");

		if (info != null) {

			JSONArray stuList = JsonHelper.parseJsonArrayOrDefault(
					PrefsManager.getInstance().getString(this, "students"), new JSONArray());

			Iterator<String> keys = info.keys();

			String json;

			String value;

			JSONObject record;

			out: while (keys.hasNext()) {

				value = JsonHelper.getString(info, keys.next());

				if ("1".equals(value) || "0".equals(value)) continue;

				// 存在其他学生
				record = JsonHelper.parseJsonObjectOrDefault(value, new JSONObject());

				for (int i = 0; i < stuList.length(); i++) {

					json = JsonHelper.getString(JsonHelper.getJsonObjectAt(stuList, i),
							"stuClassId");

					if (!StringUtils.isBlank(json) && record.has(json) && !classId.equals(json)) {

						switchDot.setVisibility(View.VISIBLE);

						break out;
					}
				}
			}

			String tipKQJL = JsonHelper.getString(info, "KQJL");

			String tipJTZY = JsonHelper.getString(info, "JTZY");

			String tipZXBX = JsonHelper.getString(info, "ZXBX");

			String tipCHAT = JsonHelper.getString(info, "CHAT");

			String tipTZTG = JsonHelper.getString(info, "TZTG");

			String tipKSCJ = JsonHelper.getString(info, "KSCJ");

			String tipJZH = JsonHelper.getString(info, "JZH");

			// 课程表
			String tipJZXT = JsonHelper.getString(info, "JZXT");

			// 教育动态
			String tipJYDT = JsonHelper.getString(info, "JYDT");
			//系统消息
			String tipXTXX= JsonHelper.getString(info, "XTXX");
			//安全专区
			String tipAQZQ= JsonHelper.getString(info, "AQZQ");

			if (isTipEnabled(tipKQJL))
				kqjlBadge.setVisibility(View.VISIBLE);
			else
				kqjlBadge.setVisibility(View.GONE);

			if (isTipEnabled(tipJTZY))
				jtzyBadge.setVisibility(View.VISIBLE);
			else
				jtzyBadge.setVisibility(View.GONE);

			//在校表现
			if (isTipEnabled(tipZXBX))
				zxbxBadge.setVisibility(View.VISIBLE);
			else
				zxbxBadge.setVisibility(View.GONE);

			if (isTipEnabled(tipCHAT))
				lxlsBadge.setVisibility(View.VISIBLE);
			else
				lxlsBadge.setVisibility(View.GONE);

			if (isTipEnabled(tipTZTG))
				tztgBadge.setVisibility(View.VISIBLE);
			else
				tztgBadge.setVisibility(View.GONE);

			// 考试成绩
			if (isTipEnabled(tipKSCJ))
				kscjBadge.setVisibility(View.VISIBLE);
			else
				kscjBadge.setVisibility(View.GONE);
			// 家长会 JZH
			if (isTipEnabled(tipJZH))
				jzhBadge.setVisibility(View.VISIBLE);
			else
				jzhBadge.setVisibility(View.GONE);

			// 课程表
			if (isTipEnabled(tipJZXT))
				kcbBadge.setVisibility(View.VISIBLE);
			else
				kcbBadge.setVisibility(View.GONE);

			// 教育动态（更多、安全专区）
			if (isTipEnabled(tipJYDT)||isTipEnabled(tipAQZQ))
				moreBadge.setVisibility(View.VISIBLE);
			else
				moreBadge.setVisibility(View.GONE);

			if (isTipEnabled(tipXTXX)) {
				AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(this,
						R.anim.rotate_img);
				set.setInterpolator(new LinearInterpolator());
				settingIcon.startAnimation(set);
			} else
				settingIcon.clearAnimation();
		}
	}

	@SuppressLint("InflateParams")
	final void toggleUserSwitchPopup() {

		switchDot.setVisibility(View.GONE);

		if (userSwitchPopup == null) {

			View content = LayoutInflater.from(this).inflate(R.layout.change_user, null);

			userSwitchPopup = new PopupWindow(content, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, false);

			userListView = (ListView) content.findViewById(R.id.user_list);

			studentList = new ArrayList<StudentItem>();

			String students = PrefsManager.getInstance().getString(this, "students");

			JSONArray stuList = null;

			try {

				stuList = new JSONArray(students);

			} catch (JSONException e) {

				e.printStackTrace();
			}

			JSONObject current = PrefsManager.getInstance().getJsonObject(this, "studentinfo");

			if (stuList == null) {// 没有学生列表时只显示当前学生

				StudentItem info = new StudentItem();

				info.name = JsonHelper.getString(current, "name");

				info.studentId = JsonHelper.getString(current, "stuid");

				info.isFirstGuardian = PrefsManager.getInstance().getString(this, "isFirstGuardian");

				info.tipKey = PrefsManager.getInstance().getString(this, "classid");

				selectedStudentIndex = 0;

				info.selected = true;// 用于标识选中，在adapter中显示否勾

				studentList.add(info);

			} else {

				for (int i = 0; i < stuList.length(); i++) {

					try {

						JSONObject stu = stuList.getJSONObject(i);

						StudentItem info = new StudentItem();

						info.name = JsonHelper.getString(stu, "name");

						info.studentId = JsonHelper.getString(stu, "stuid");

						info.relationType = JsonHelper.getString(stu, "relationType");

						info.isFirstGuardian = JsonHelper.getString(stu, "isFirstGuardian");

						info.tipKey = JsonHelper.getString(stu, "stuClassId");

						if (JsonHelper.getString(stu, "stuid").equals(
								JsonHelper.getString(current, "stuid"))) {

							selectedStudentIndex = i;

							info.selected = true;

						} else {

							info.selected = false;
						}

						studentList.add(info);

					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			}

			StudentItem info = new StudentItem();

			info.name = "添加学生";

			studentList.add(info);

			StudentItem s = (StudentItem) studentList.get(selectedStudentIndex);

			s.selected = true;

			studentAdapter = new UserListAdapter(this, studentList);

			userListView.setAdapter(studentAdapter);

			userListView.setOnItemClickListener(new ItemClickListener(this));

			userSwitchPopup.setBackgroundDrawable(new ColorDrawable());

			userSwitchPopup.setOutsideTouchable(false);

			userSwitchPopup.setFocusable(true);
		}

		userSwitchPopup.setOnDismissListener(new DismissListener(this));

		if (userSwitchPopup.isShowing()) {

			userSwitchPopup.dismiss();

		} else {

			userSwitchPopup.showAsDropDown(classSwitchLayout);
			rotateSwitchArrow();
		}
	}

	void rotateSwitchArrow() {
		float pivotX = changeUserArrow.getWidth() / 2f;
		float pivotY = changeUserArrow.getHeight() / 2f;

		RotateAnimation anim = new RotateAnimation(arrowRotation, arrowRotation + 180F, pivotX,
				pivotY);
		anim.setDuration(200L);
		anim.setFillAfter(true);

		changeUserArrow.startAnimation(anim);
		arrowRotation = Math.abs(arrowRotation - 180F);
	}
}
