/*
 * Fills a teacher detail screen from three sources. The launching Intent's extras give the id,
 * name, head image, course and head-teacher flag. Stored preferences give the class id, token,
 * first-guardian flag and class info JSON. A token-authenticated teacherInfo request fills the
 * mobile number in its callback. The constructor looks the views up before loadTeacherInfo runs
 * because that method writes to them, and the package-visible fields are read by the listeners and
 * callback it creates.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;

import com.personal.view.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TeacherInfoController {
	private String scoolName = "";
	private String scoolAddress = "";
	/**
	 * teaId and teaName are read by ChatTeacherClickListener when starting a chat.
	 */
	String teaId = "";
	String teaName = "";
	private String headImgUrl = "";
	private String courseName = "";
	private String masterFlag = "";
	/**
	 * Only "1" lets ChatTeacherClickListener open a chat.
	 */
	String firstGuardianFlag = "";

	Activity activity;
	/**
	 * Shown when the request starts and hidden by the callback on both success and failure.
	 */
	ImageView loadingView;

	private TextView nameView;
	private RoundedImageView headView;
	private TextView schoolView;
	private TextView gradeView;
	private TextView classView;
	private TextView courseView;
	private TextView dutyView;
	/**
	 * Filled by TeacherInfoRequestCallback once the contact mobile arrives.
	 */
	TextView mobileView;
	private Button sendMsgButton;
	private Button callButton;

	public TeacherInfoController(Activity activity, ImageView loadingView) {
		this.activity = activity;
		this.loadingView = loadingView;

		nameView = (TextView) activity.findViewById(R.id.tv_tea_name);
		headView = (RoundedImageView) activity.findViewById(R.id.iv_tea_head);
		schoolView = (TextView) activity.findViewById(R.id.tv_tea_school);
		gradeView = (TextView) activity.findViewById(R.id.tv_tea_grade);
		classView = (TextView) activity.findViewById(R.id.tv_tea_class);
		courseView = (TextView) activity.findViewById(R.id.tv_tea_course);
		dutyView = (TextView) activity.findViewById(R.id.tv_tea_duty);
		mobileView = (TextView) activity.findViewById(R.id.tv_tea_mobile);
		sendMsgButton = (Button) activity.findViewById(R.id.btn_send_msg);
		callButton = (Button) activity.findViewById(R.id.btn_call);

		loadTeacherInfo();

	}

	/**
	 * Can be called again to re-read the extras and preferences, rebind both button listeners and
	 * re-issue the request.
	 */
	public void loadTeacherInfo() {
		teaId = activity.getIntent().getStringExtra("teaid");
		teaName = activity.getIntent().getStringExtra("teaname");
		headImgUrl = activity.getIntent().getStringExtra("headImg");
		courseName = activity.getIntent().getStringExtra("courseName");
		masterFlag = activity.getIntent().getStringExtra("isMasterTeacher");
		String cid = PrefsManager.getInstance().getString(activity, "classid");
		String token = PrefsManager.getInstance().getString(activity, "token");
		firstGuardianFlag = PrefsManager.getInstance().getString(activity, "isFirstGuardian");
		JSONObject cltsInfo = PrefsManager.getInstance().getJsonObject(activity, "classinfo");

		schoolView.setText(JsonHelper.getString(cltsInfo, "schoolName"));
		classView.setText(JsonHelper.getString(cltsInfo, "className"));
		gradeView.setText(JsonHelper.getString(cltsInfo, "gradeName"));
		nameView.setText(teaName);
		courseView.setText(courseName);

		// Unlike the address book rows, which hide the label, a value other than "1" here still
		// shows a plain teacher label.
		if ("1".equals(masterFlag)) {
			dutyView.setText("班主任");
			dutyView.setVisibility(View.VISIBLE);
		} else {
			dutyView.setText("教师");
			dutyView.setVisibility(View.VISIBLE);
		}

		// An empty head URL falls back to the bundled placeholder; otherwise the URL is tagged on
		// the view and loaded with the same placeholder as the default.
		if (StringUtils.isEmpty(headImgUrl)) {
			headView.setImageResource(R.drawable.set_jiaoshi_b);
		} else {
			headView.setTag(headImgUrl);
			ImageLoader2.displayImage(headImgUrl, headView, ImageLoader2.buildOptions(R.drawable.set_jiaoshi_b));
		}

		callButton.setOnClickListener(new CallTeacherClickListener(this));

		sendMsgButton.setOnClickListener(new ChatTeacherClickListener(this));

		// The request sends the teacher id and the stored class id as id and classId, together
		// with the stored token.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", teaId);
		params.put("classId", cid);
		NetworkUtils.showLoading(loadingView);
		RequestHelper.REQUEST_OBJ.getWithToken("https://admin.campus.example/ws/json/tea/teacherInfo", token, params, new TeacherInfoRequestCallback(this));
	}

}
