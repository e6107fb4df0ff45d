/*
 * Drives a user's personal hub screen. The constructor reads the user's id, type, name and head
 * image from the launching intent and fills the header; for user type "3" it also lists the first
 * character of each cached course. setupList then wires the pull-to-refresh list and starts a
 * chain: the teacher-info callback fills dutyList and then requests the first page of posts. The
 * callbacks and the handler write straight into this object's package-private fields, so those
 * fields must be set before any request goes out.
 */
package cn.meltania.gyy.pv.view.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.personal.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PersonalHubPresenter {
	Activity activity;
	// 页码
	int pageNo = 1;
	// 每页展示条目数
	private int pageSize = 10;
	// 用户id
	private String userId = "";
	// 用户类型
	private String userType = "";
	// 用户名
	private String userName = "";
	// 用户头像
	private String userHeadUrl = "";
	// 用户姓名显示控件
	private TextView nameView = null;
	// 用户头像显示控件
	private RoundedImageView headImage = null;
	
	/** The duty list. */
	List dutyList;
	
	/** The dynamic list. */
	PullToRefreshListView dynamicList;
	// 数据列表
	List dynamicItems = null;
	// 朋友圈动态适配器
	PersonCircleAdapter adapter = null;
	// 消息处理器
	Handler handler = new CirclePresenterHandler(this);
	
	/** The courses container. */
	private LinearLayout coursesContainer;
	
	/** The duties container. */
	LinearLayout dutiesContainer;

	public PersonalHubPresenter(Activity context) {
		this.activity = context;

		// getStringExtra returns null for an absent extra, which replaces the empty-string default
		// of the field.
		userId = context.getIntent().getStringExtra("userid");
		userType = context.getIntent().getStringExtra("userType");
		userName = context.getIntent().getStringExtra("userName");
		userHeadUrl = context.getIntent().getStringExtra("userHeadUrl");
		dutyList = new ArrayList();
		nameView = (TextView) context.findViewById(R.id.tvPersonName);
		headImage = (RoundedImageView) context.findViewById(R.id.ivUserHead);
		coursesContainer = (LinearLayout) context
				.findViewById(R.id.courses_LinearLayout_container);

		dutiesContainer = (LinearLayout) context
				.findViewById(R.id.duties_LinearLayout_container);
		View dutyPrototype = inflateDutyView();
		final TextView dutyViewPrototype = (TextView) dutyPrototype
				.findViewById(R.id.tv_duty);
		// Only type "3" gets the course row and the teacher default head; every other type falls
		// back to the other drawable.
		if ("3".equals(userType)) {
			// 设置课程信息
			JSONArray courses = getTeacherCourses(userId);
			if (courses != null && courses.length() > 0) {
				for (int i = 0; i < courses.length(); i++) {
					String course = null;
					try {
						course = courses.getString(i);
					} catch (JSONException e) {
						continue;
					}
					if (StringUtils.isEmpty(course)) {
						continue;
					}
					// Each non-empty course is shown by its first character, in its own inflated
					// view.
					course = course.substring(0, 1);
					View courseView = context
							.getLayoutInflater()
							.inflate(
									R.layout.linearlayout_classcircle_personalhub_course,
									null);
					TextView courseViewPrototype = (TextView) courseView
							.findViewById(R.id.tv_course);
					courseViewPrototype.setText(course);
					coursesContainer.addView(courseView);
				}
			}

			if (StringUtils.isEmpty(userHeadUrl)) {
				this.userHeadUrl = "drawable://" + R.drawable.set_jiaoshi_b;
			}
		} else {
			if (StringUtils.isEmpty(userHeadUrl)) {
				this.userHeadUrl = "drawable://" + R.drawable.set_jiazhang_b;
			}
		}

		ImageLoader2
				.displayImage(userHeadUrl, headImage, 
						ImageLoader2.buildOptions(R.drawable.set_jiaoshi_b));
		// 设置老师姓名信息
		nameView.setText(userName);

		setupList();
	}

	/**
	 * Gets the teacher courses.
	 * 
	 * @param teacherId
	 *            the teacher id
	 * @return the teacher courses
	 */
	private JSONArray getTeacherCourses(String teacherId) {
		// Looks up teacherId in the cached address-book JSON and returns that teacher's courses
		// array, or null when no entry matches or the data cannot be parsed.
		String rawData = PrefsManager.getInstance().getString(
				activity, "tea_addr_book");
		try {
			JSONArray teacherList = new JSONArray(rawData);
			for (int i = 0; i < teacherList.length(); i++) {
				JSONObject teacher = teacherList.getJSONObject(i);
				if (teacherId.equals(JsonHelper.getString(teacher,
						"teaid"))) {
					JSONArray courses = teacher
							.getJSONArray("courses");
					return courses;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Inflate duty view.
	 * 
	 * @return the view
	 */
	final View inflateDutyView() {
		// The view is inflated with a null parent, so the caller must add the returned view to a
		// container itself.
		View dutyView = activity
				.getLayoutInflater()
				.inflate(
						R.layout.linearlayout_classcircle_personalhub_duty,
						null);
		return dutyView;
	}

	/**
	 * 获取老师信息.
	 */
	private void requestTeacherInfo() {
		// The progress dialog opened here stays up through the whole chain: TeacherInfoCallback
		// closes it when the chain stops, and DynamicListCallback closes it once the posts reply
		// arrives.
		DialogUtils.showProgress(activity, "");

		String token = PrefsManager.getInstance().getString(
				activity, "token");
		Map params = new HashMap();
		params.put("id", userId);

		RequestHelper.REQUEST_OBJ.getWithToken(
				"https://admin.campus-app.example/ws/json/tea/teacherInfo", token,
				params, new TeacherInfoCallback(this));
	}

	/**
	 * 获取朋友圈动态列表.
	 */
	final void requestDynamicList() {
		// Sends the current pageNo, which callers set or step before calling; pageSize is fixed at
		// 10.
		String token = PrefsManager.getInstance().getString(
				activity, "token");
		Map params = new HashMap();
		params.put("userId", userId);
		params.put("userType", userType);
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));

		RequestHelper.REQUEST_OBJ
				.getWithToken(
						"https://admin.campus-app.example/ws/json/circle/personGradeLoopList",
						token, params, new DynamicListCallback(this));

	}

	/**
	 * 设置列表和监听器.
	 */
	public void setupList() {
		// A new list is created here and handed to the adapter, and the callbacks append to this
		// same instance.
		dynamicItems = new ArrayList();
		dynamicList = (PullToRefreshListView) activity
				.findViewById(R.id.dynamic_list);
		dynamicList.setFocusable(false);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page), which
		// PullRefreshListener2 handles.
		dynamicList.setMode(Mode.BOTH);
		dynamicList
				.setOnRefreshListener(new PullRefreshListener2(this));
		adapter = new PersonCircleAdapter(activity,
				dynamicItems);
		dynamicList.setAdapter(adapter);

		// Posts are not requested here; TeacherInfoCallback requests them once the teacher info
		// returns with a non-null root.
		requestTeacherInfo();
	}
}
