/*
 * Drives the class circle screen. It wires up the pull-to-refresh list, the no-data and error
 * placeholder and the reply input, and issues the token-authenticated requests for topics, likes,
 * reviews, deletion and sending a reply. Each request's callback either updates views directly or
 * posts to handler, a ReviewHandler that changes replies and the selection fields. The constructor
 * runs before initViews, which builds the adapter over replies and starts the first load.
 * position, currentId and parentReplyId hold the row chosen by a like or reply action until its
 * follow-up request completes.
 */
package cn.meltania.gyy.pv.view.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.myview.EmojiEditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Controller of the class circle list and its reply input
 */
public class ReviewListController {

	/**
	 * Used for view lookups, preference reads and inflating placeholders; it is set only in the
	 * constructor.
	 */
	Activity activity;
	PullToRefreshListView pullListView;
	private ListView listView;
	ImageView loadingView;  // loading image

	private RelativeLayout emptyLayout = null;
	
	/**
	 * The shared list of topic JSON objects. TopicsLoadCallback appends to it, reload clears it,
	 * ReviewHandler swaps entries in it, and the adapter is built over the same list.
	 */
	List replies = null;  // loaded topics
	ClassCircleAdapter adapter = null;
	
	LinearLayout replyInputLayout = null; // input layout
	EmojiEditText replyInput = null;
	private Button sendButton = null;
	
	/**
	 * One-based page number sent as pageNo. Pull-up adds one and a failed later page subtracts
	 * one; reload and the no-data tap set it back to 1.
	 */
	int page = 1;
	/**
	 * With 10 per page, page 3 asks for topics 21 to 30.
	 */
	private int pageSize = 10;
	
	String currentId = "";  // current review id
	String parentReplyId = ""; // current review's parent id
    /**
     * -1 means no row is selected. ReviewHandler sets it on messages 1, 2 and 3 and resets it
     * after storing likes or reviews.
     */
    int position = -1;  // current review position in the list


    /**
     * Fetches the first 20 reviews of one item, which ReviewsLoadCallback passes to handler as
     * message 7. SendReviewCallback calls this after a reply is posted.
     */
    final void loadReviews(String replyId) {

		String token = PrefsManager.getInstance().getString(activity, "token");

		Map params = new HashMap();
		params.put("id", replyId);
		params.put("pageNo", "1");
		params.put("pageSize", "20");

		// The timestamp parameter gives every call a distinct URL.
		String url = "http://admin.school-cloud.example/ws/json/circle/studentGradeLoopReview?t=" + System.currentTimeMillis();
		RequestHelper.REQUEST_OBJ.getWithToken(url, token, params, new ReviewsLoadCallback(this));

    }

	/**
	 * Fetches up to 50 likes for one item and hands them to handler as message 6 through
	 * LikesLoadCallback. LikeReviewCallback calls this after a successful like.
	 */
	final void loadLikes(String replyId) {

		String token = PrefsManager.getInstance().getString(activity, "token");

		Map params = new HashMap();
		params.put("id", replyId);
		params.put("pageNo", "1");
		params.put("pageSize", "50");

		String url = "http://admin.school-cloud.example/ws/json/circle/studentGradeLoopLike";
		RequestHelper.REQUEST_OBJ.getWithToken(url, token, params, new LikesLoadCallback(this));
	}


	// constructor method
	public ReviewListController(Activity activity, ImageView loadingView) {
		
		// Views are looked up by id in the activity, so its layout must already be set when this
		// constructor runs.
		this.activity = activity;
		this.loadingView = loadingView;
		// initialize input layout
		replies = new ArrayList();
		replyInputLayout = (LinearLayout) this.activity.findViewById(R.id.ll_reply_input);
		replyInput = (EmojiEditText) this.activity.findViewById(R.id.et_reply_input);
		sendButton = (Button) this.activity.findViewById(R.id.btn_reply_send);
	}
	
	
    /**
     * A field initializer, so it runs during construction. The implicit no-argument Handler
     * constructor binds it to the constructing thread's Looper, and handleMessage touches views on
     * that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new ReviewHandler(this);
	
	public void initViews() {

		emptyLayout = (RelativeLayout) activity.findViewById(R.id.rlNoData);

		pullListView = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
		pullListView.setShowIndicator(false);

		// The inner ListView receives the adapter and the visibility changes.
		listView = pullListView.getRefreshableView();
		// 设置刷新提示文字
		if (activity != null) {
			
			// The footer gets pull, refreshing and release labels; the header changes only its
			// pull label.
			pullListView.getLoadingLayoutProxy(false, true).setPullLabel(activity.getString(R.string.pull_to_refresh_footer_pull_label));
			pullListView.getLoadingLayoutProxy(true, false).setPullLabel(activity.getString(R.string.pull_to_refresh));
			pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(activity.getString(R.string.refresh_doing));
			pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel(activity.getString(R.string.pull_to_refresh_footer_release_label));
		}
		
		// This listener is replaced at the end of initViews by one that also hides the reply
		// input.
		pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// BOTH enables pull-down and pull-up, which PullRefreshListener handles.
		pullListView.setMode(Mode.BOTH);
		pullListView.setOnRefreshListener(new PullRefreshListener(this));

		listView.setCacheColorHint(0);
		
		// The adapter holds the same replies list and the handler, so topics appended later appear
		// after notifyDataSetChanged.
		adapter = new ClassCircleAdapter(activity, replies, handler);
		listView.setAdapter(adapter);
		// true makes the first request use the URL without a timestamp.
		loadTopics(true);

		// register click event on send button
		sendButton.setOnClickListener(new SendClickListener(this));

		// hide the input box when scrolling the list
		pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new HideInputScrollListener(this)));
	}
	

	/**
	 * Shows a progress dialog and posts the topic id. DeleteTopicCallback closes the dialog and,
	 * on success, reloads after a delay.
	 */
	public void deleteTopic(String topicId) {

		DialogUtils.showProgress(activity, "");

		String token = PrefsManager.getInstance().getString(activity, "token");
		Map params = new HashMap();
		params.put("topicId", topicId);

		String url = "http://admin.school-cloud.example/ws/json/circle/gradeLoopDel";
		RequestHelper.REQUEST_OBJ.postWithToken(url, token, params, new DeleteTopicCallback(this));

	}
	
	
	/**
	 * Posts a like with type "2" for a topic or "1" otherwise, plus the item id and the stored
	 * class id. LikeReviewCallback refreshes the likes of currentId on success.
	 */
	public void likeReview(String id, boolean isTopicLike) {

		DialogUtils.showProgress(activity, "");

		String classid = PrefsManager.getInstance().getString(activity, "classid");
		String token = PrefsManager.getInstance().getString(activity, "token");

		Map params = new HashMap();

		if (isTopicLike) {

			params.put("type", "2");

		}else {

			params.put("type", "1");

		}
		params.put("id", id);
		params.put("classId", classid);

		String url = "http://admin.school-cloud.example/ws/json/circle/reviewLikeSend";

		// send request
		RequestHelper.REQUEST_OBJ.postWithToken(url, token, params, new LikeReviewCallback(this));

	}

	
	/**
	 * Requests the current page of pageSize topics for the stored class. TopicsLoadCallback
	 * appends them to replies and sends message 4. bo true uses the plain URL; false adds a
	 * timestamp parameter.
	 */
	public void loadTopics(boolean bo) {

		String token = PrefsManager.getInstance().getString(activity, "token");
		String classid = PrefsManager.getInstance().getString(activity, "classid");

		Map params = new HashMap();
		params.put("classId", classid);
		params.put("pageNo", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));

		String url = !bo ? "http://admin.school-cloud.example/ws/json/circle/allGradeLoopList" + "?tt=" + System.currentTimeMillis()
						: "http://admin.school-cloud.example/ws/json/circle/allGradeLoopList";

		// TopicsLoadCallback hides this indicator on both success and failure.
		NetworkUtils.showLoading(loadingView);
		RequestHelper.REQUEST_OBJ.getWithToken(url, token, params, new TopicsLoadCallback(this));

	}
	
	/**
	 * Replaces the placeholder content with the error layout, whose reload button calls loadTopics
	 * again, and hides the list.
	 */
	public void showError() {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_err_info, null);
		Button btnReload = (Button) view.findViewById(R.id.btnReload);

		btnReload.setOnClickListener(new ReloadClickListener(this));
		// Clearing first keeps only one placeholder view inside emptyLayout.
		emptyLayout.removeAllViews();
		emptyLayout.addView(view, params);

		emptyLayout.setVisibility(View.VISIBLE);
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
	}

	
	// 加载完后刷新界面
	public void refreshView() {

		// With no topics, this hides both list views and shows the no-data layout; otherwise it
		// shows the list, hides the placeholder and notifies the adapter.
		if (replies.size() == 0) {
			
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
			if (pullListView != null) {
				pullListView.setVisibility(View.GONE);
			}
			View view = activity.getLayoutInflater().inflate(R.layout.dialog_nodata_info, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
			ImageView iv = (ImageView) view.findViewById(R.id.ivIcon);

			tvInfo.setText("没有班级圈信息");
			iv.setImageResource(R.drawable.nodata_common);
			emptyLayout.removeAllViews();
			emptyLayout.addView(view, params);

			// The whole placeholder is the tap target; a tap resets page to 1 and reloads.
			emptyLayout.setOnClickListener(new EmptyRefreshClickListener(this));
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.VISIBLE);
			}

		}else {

			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
			}
			if (pullListView != null) {
				pullListView.setVisibility(View.VISIBLE);
			}
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.GONE);
			}

			adapter.notifyDataSetChanged();

		}
	}
	
	/**
	 * Clearing replies and resetting page stops the refetched first page from being appended after
	 * old rows.
	 */
	public void reload() {

		replies.clear();
		page = 1;

		loadTopics(false);
	}

	/**
	 * Checks before sending: with no selected item in currentId, or with empty text, it shows a
	 * toast and sends nothing.
	 */
	public void sendReview() {

        String token = PrefsManager.getInstance().getString(activity, "token");
        String content = replyInput.getEditableText().toString();
        if (StringUtils.isEmpty(currentId)) {

            ToastUtils.showToast(activity, "未获取到主题信息");
            return;

        }else if (StringUtils.isEmpty(content)) {

            ToastUtils.showToastCentered(activity, "评价内容不能为空");
            return;
        }else {

            DialogUtils.showProgress(activity, "");

            String classid = PrefsManager.getInstance().getString(activity, "classid");
            JSONObject jsonUser = PrefsManager.getInstance().getJsonObject(activity, "parentinfo");
            // The user id is read from the stored "parentinfo" JSON under "patid".
            String userid = JsonHelper.getString(jsonUser, "patid");

            Map params = new HashMap();
            params.put("id", currentId);
            params.put("content", content);
            params.put("usertype", "4");
            params.put("userid", userid);
            params.put("classid", classid);
            // parentReplyId is the preId recorded by message 3 in ReviewHandler.
            params.put("preId", parentReplyId);

            String url = "http://admin.school-cloud.example/ws/json/circle/gradeLoopReviewSend";
            // On success, SendReviewCallback clears the input and reloads the reviews of
            // currentId.
            RequestHelper.REQUEST_OBJ.postWithToken(url, token, params, new SendReviewCallback(this));

        }
	}

}
