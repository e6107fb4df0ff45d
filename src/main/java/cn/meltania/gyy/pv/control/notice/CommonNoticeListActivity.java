/*
 * Shows a strip of channel tabs with a news list under it. onCreate builds the action bar, binds
 * the views and calls requestChannelList. Its callback fills channelNames and channelItems side by
 * side, then posts to the handler. The handler either calls initTabsAndLoad, which sizes the tabs
 * and indicator, adds one tab per name and loads the first channel, or calls showErrorView. Tab
 * taps go to TabClickListener, which reads and writes selectedIndex, tabWidth, timer and
 * listLoader, so these fields are state shared with the listener classes.
 */
package cn.meltania.gyy.pv.control.notice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.util.DisplayUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.view.info.InfoView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 描述：通用资讯列表主界面
 * */
@SuppressLint("HandlerLeak")
public class CommonNoticeListActivity extends android.support.v4.app.FragmentActivity {
	/**
	 * Each InfoView is given this timer. TabClickListener cancels it and stores a new Timer here
	 * on every tap.
	 */
	Timer timer;
	ImageView progressView;
	protected HorizontalScrollView tabScrollView;
	protected LinearLayout tabContainer;
	protected ImageView indicatorView;
	/**
	 * Channel names in server order; index i matches channelItems index i, tabViews index i and
	 * the tag i on each tab.
	 */
	protected ArrayList channelNames;
	protected List tabViews;
	private int screenWidth;
	int tabWidth;
	/**
	 * Index of the highlighted tab. It starts at 0, which matches tab 0 being styled as selected
	 * and item 0 being loaded first.
	 */
	int selectedIndex;
	protected List channelItems = null;
	InfoView listLoader = null;
	private String title = "";
	private RelativeLayout noDataView = null;
	PullToRefreshScrollView refreshView = null;

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * network callback are handled on the UI thread.
	 */
	Handler handler = new CommonNoticeHandler(this);

	/**
	 * 本方法用于初始化选项卡，并且设置动画
	 */
	final void initTabsAndLoad() {
		// 获取屏幕宽度
		screenWidth = DisplayUtils.getScreenWidth(CommonNoticeListActivity.this);

		// 判断当前resource的长度动态设置宽度
		if (channelNames.size() > 4) {
			// 若size>4 则按照4进行比例划分
			tabWidth = (int) ((double) screenWidth / 4 + 0.5);
		} else {
			// 若小于4 则按照size进行比例划分
			tabWidth = (int) (screenWidth / channelNames.size() + 0.5f);
		}

		// 按比例设置底部横线的宽度
		ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
		// The indicator line is exactly one tab wide, so TabClickListener can slide it by
		// multiples of tabWidth.
		params.width = tabWidth;

		// 加载tab选项卡
		addTabViews();

		// 实例化listLoader 并调用这个方法加载资讯
		listLoader = new InfoView(this, (String) channelNames.get(selectedIndex), progressView, timer);

		// 下面是直接加载第一个资讯界面
		if (channelItems != null && channelItems.size() > 0) {
			// Item 0 is loaded directly because selectedIndex starts at 0 and addTabViews styles
			// tab 0 as selected.
			JSONObject jsonObject = (JSONObject) channelItems.get(0);

			// 获取ID
			String channelId = JsonHelper.getString(jsonObject, "id");

			// 获取名字
			String channelName = (String) channelNames.get(0);

			// 如果ID不为空 则加载资讯
			if (!StringUtils.isEmpty(channelId)) {
				// An empty id skips the load; the tabs still show.
				listLoader.loadByType(channelId, channelName);
			}
		}

	}

	/**
	 * 通过传递过来的channelId，去加载选项卡头
	 * */
	final void requestChannelList() {
		// 得到传递过来的id
		String channelId = getIntent().getStringExtra("channelId");

		// 读取token
		String token = PrefsManager.getInstance().getString(CommonNoticeListActivity.this, "token");

		// pId carries the parent channel id taken from the intent; the token is passed separately
		// through getWithToken.
		Map<String, String> requestParams = new HashMap<String, String>();

		// 请求参数
		requestParams.put("pId", channelId);

		// 开始显示
		NetworkUtils.showLoading(progressView);

		// The call is asynchronous. The callback fills the two lists, answers through handler and
		// hides progressView in every outcome.
		RequestHelper.REQUEST_OBJ.getWithToken("http://admin.school-app.example/ws/json/cms/expTypeList", token,
				requestParams, new CommonNoticeListCallBack(this));

	}

	/**
	 * 按频道名称动态添加选项卡
	 * */
	private void addTabViews() {

		// 遍历当前资源长度
		for (int i = 0; i < channelNames.size(); i++) {

			// 初始化相对布局
			RelativeLayout mainLayout = new RelativeLayout(this);

			// 初始化资讯提示
			TextView tabTextView = new TextView(this);

			// 设置取出的名字
			tabTextView.setText((CharSequence) channelNames.get(i));

			// 设置字体大小
			tabTextView.setTextSize(18);

			// 设置默认第一个被选中
			if (i == 0) {
				// 设置颜色
				tabTextView.setTextColor(getResources().getColor(R.color.main_blue));

				// 设置字号
				tabTextView.setTextSize(20);
			} else {
				// 设置颜色
				tabTextView.setTextColor(getResources().getColor(R.color.gray_txtC));
			}

			// 加入就是一个list
			tabViews.add(tabTextView);
			// 设置布局
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			lp1.addRule(RelativeLayout.CENTER_IN_PARENT);

			// tabTextView sits at index i of tabViews, and the tag i set on mainLayout below is
			// read back by TabClickListener as the channel position.
			mainLayout.addView(tabTextView, lp1);

			// 根据size 去动态设置宽度
			if (channelNames.size() > 4) {
				// This uses the same rule as tabWidth. With more than four names each tab is a
				// quarter of the screen and the strip scrolls. With 1080 px and 3 names each tab
				// is 1080 / 3 = 360 px. The int division happens before 0.5 is added, so 1000 / 3
				// gives 333.
				tabContainer.addView(mainLayout, (int) (screenWidth / 4 + 0.5f),
						DisplayUtils.dp2px(this, 50.0f));
			} else {
				tabContainer.addView(mainLayout, (int) (screenWidth / channelNames.size() + 0.5f),
						DisplayUtils.dp2px(this, 50.0f));
			}

			// 设置tag为i
			mainLayout.setTag(i);

			// 设置点击事件
			mainLayout.setOnClickListener(new TabClickListener(this));
		}
	}

	/**
	 * Inflates the header layout given by id as the custom action bar view and wires up return,
	 * search and the title. It also sets progressView, which requestChannelList needs.
	 */
	protected void setupActionBar(int id) {

		View mHeaderView = getLayoutInflater().inflate(id, null);
		LinearLayout homeButton = (LinearLayout) mHeaderView.findViewById(R.id.home);
		ImageView homeButtonImg = (ImageView) mHeaderView.findViewById(R.id.home_button_img);
		progressView = (ImageView) mHeaderView.findViewById(R.id.ivAcbProgress);
		homeButton.setVisibility(View.VISIBLE);
		// 设置默认搜索图标
		homeButtonImg.setImageResource(R.drawable.icon_search_white);

		// 返回按钮事件
		mHeaderView.findViewById(R.id.return_button).setOnClickListener(new ReturnClickListener(this));

		// 搜索按钮事件注册
		homeButton.setOnClickListener(new SearchClickListener(this));

		// 得到标题
		TextView titleView = (TextView) mHeaderView.findViewById(R.id.title_text);

		// 如果传递过来的title为空 则用自己的
		if (StringUtils.isEmpty(title)) {
			// title comes from the intent extra read in onCreate; when that extra is missing or
			// empty, the activity's own title is used instead.
			title = getTitle().toString();
		}

		// 设置TITLE
		titleView.setText(title);

		android.app.ActionBar actionBar = getActionBar();

		// 16：显示自定义视图
		actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_blue));

		// With only DISPLAY_SHOW_CUSTOM set, this header is the whole visible content of the
		// action bar.
		actionBar.setCustomView(mHeaderView);
	}

	/**
	 * Hides the tab strip and list and puts the error layout into noDataView; the handler calls
	 * this on what 2.
	 */
	public void showErrorView() {
		if (tabScrollView != null) {
			tabScrollView.setVisibility(View.GONE);
		}
		if (refreshView != null) {
			refreshView.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View child = getLayoutInflater().inflate(R.layout.dialog_err_info, null);
		// 重新加载按钮点击事件
		((Button) child.findViewById(R.id.btnReload)).setOnClickListener(new ReloadClickListener(this));
		// Clearing first keeps repeated failures from stacking several error layouts.
		noDataView.removeAllViews();
		noDataView.addView(child, lp);
		noDataView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		MyApplication.registerActivity(this);

		// 接收传递过来的
		title = getIntent().getStringExtra("title");

		// This must run before requestChannelList, which shows loading on the progressView found
		// here.
		setupActionBar(R.layout.actionbar_layout);

		setContentView(R.layout.activity_common_notice);

		// These lists start empty and are filled only by CommonNoticeListCallBack.
		channelNames = new ArrayList();
		tabViews = new ArrayList();
		timer = new Timer();
		// 初始化集合
		channelItems = new ArrayList();

		// 右側滑動欄
		tabScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);

		// 名稱
		tabContainer = (LinearLayout) findViewById(R.id.hsv_content);

		// 底部橫线
		indicatorView = (ImageView) findViewById(R.id.img1);

		// 无数据界面
		noDataView = (RelativeLayout) findViewById(R.id.rlNoData);

		// 刷新界面
		refreshView = (PullToRefreshScrollView) findViewById(R.id.infolist_PullToRefreshScrollView);

		// 去加载分类数据
		requestChannelList();

	}
}
