/*
 * Lists the student's notices page by page. onCreate reads the student id, class id and token from
 * preferences and calls loadNotices. NoticeRefreshListener sets loadMode and pageNo before calling
 * loadNotices again. NoticeRequestCallBack reads loadMode to decide whether to replace, compare or
 * append the results into notices. Picking a row opens NoticeDetailActivity with that notice's id
 * and type.
 */
package cn.meltania.gyy.pv.control.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.api.count.CountConsumer;
import cn.meltania.gyy.pv.api.ui.PageActionListener;
import cn.meltania.gyy.pv.api.ui.PageSelectListener;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.view.info.NoticeListView;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：常用通知界面
 * */
public class NoticeActivity extends BaseActivity implements PageSelectListener,
		CountConsumer {
	NoticeListView noticeView;
	private View contentView;
	/**
	 * Rows are maps; onPageSelected reads their noticesId and noticesType keys.
	 */
	List notices;
	List newNotices;
	/**
	 * One-based page number sent to the server; refresh resets it to 1 and load-more raises it by
	 * one.
	 */
	int pageNo = 1;
	/**
	 * 0 means first load, 1 means pull-to-refresh and 2 means load more; the callback picks its
	 * merge rule from this value.
	 */
	int loadMode = 0;
	private String studentId;
	private String classId;
	private String token;
	private PageActionListener refreshListener = new NoticeRefreshListener(this);

	private RequestCallBack requestCallBack = new NoticeRequestCallBack(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(
				R.layout.activity_notice_haved, null);
		setContentView(contentView);
		noticeView = new NoticeListView(this, contentView, refreshListener,
				this);

		// 获取学生ID
		studentId = PrefsManager.getInstance().getString(this, "studentid");

		// 获取班级ID
		classId = PrefsManager.getInstance().getString(this, "classid");

		// 获取TOKEN
		token = PrefsManager.getInstance().getString(this, "token");

		loadNotices();
	}

	@Override
	public void onPageSelected(int position) {

		// position indexes notices directly, so the list shown must be the same list held in this
		// field.
		String noticesId = (String) ((Map) notices.get(position))
				.get("noticesId");

		String noticesType = (String) ((Map) notices.get(position))
				.get("noticesType");

		MyApplication.markArticleRead(this, "notice", noticesId);

		Intent intent = new Intent(this, NoticeDetailActivity.class);

		// The list is shown again right after the notice is marked read.
		noticeView.showNotices(notices);
		intent.putExtra("noticeId", noticesId);
		intent.putExtra("noticesType", noticesType);

		startActivity(intent);

	}

	/**
	 * Unread counts are accepted and ignored here.
	 */
	@Override
	public void accept(Integer totalUnreadCount) {
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * 根据条件获取通知信息
	 */
	public void loadNotices() {
		// 显示滚动条图标
		NetworkUtils.showLoading(progressImage);
		// 存放参数
		Map valueParameters = new HashMap();
		// 如果是刷新或者第一次加载参数增加时间戳
		if (pageNo == 1) {
			// Only page 1, whether a first load or a refresh, carries a timestamp; later pages are
			// sent without one.
			valueParameters.put("timestamp",
					String.valueOf(System.currentTimeMillis()));
		}
		// 设置每页多少条信息
		valueParameters.put("pageSize", "10");
		valueParameters.put("classId", classId);
		valueParameters.put("id", studentId);
		// noticesType is fixed at "1" for this list.
		valueParameters.put("noticesType", "1");
		valueParameters.put("pageNo", String.valueOf(pageNo));
		RequestHelper.REQUEST_OBJ.getWithToken(
				"http://admin.school-app.example/ws/json/stu/studentNotices", token, valueParameters,
				requestCallBack);
	}
}
