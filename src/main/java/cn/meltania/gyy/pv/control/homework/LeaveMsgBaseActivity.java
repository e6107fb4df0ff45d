/*
 * Comment thread for one homework item, identified by the "workId" intent extra. initViews hides
 * the list until the first page arrives and loads from cursor "0". Pulling up fetches the page
 * after the last loaded reply's uiid, while pulling down clears the list and reloads. ReplyHandler
 * appends each page to replies and feeds the adapter; choosing a reply target sets replyTargetId,
 * which sendReply sends as preId. LeaveMsgDetailsActivity_ assigns the annotated view fields
 * before initViews runs.
 */
package cn.meltania.gyy.pv.control.homework;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.homework.LeaveMsgAdapter;
import cn.meltania.gyy.pv.view.myview.EmojiEditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 留言回复页面
 */
@EActivity(R.layout.activity_leave_msg_details)
public class LeaveMsgBaseActivity extends BaseActivity {

    @ViewById
    PullToRefreshListView replyList;
    @ViewById
    TextView emptyView;
    @ViewById
    EmojiEditText replyInput;
    @ViewById
    Button sendButton;
    @ViewById
    LinearLayout sendLayout;
    /**
     * All loaded replies in display order; pages are appended, and a pull-down reset replaces it
     * with a new array.
     */
    JSONArray replies;
    LeaveMsgAdapter replyAdapter;
    /**
     * Set by a pull-up so ReplyHandler can tell an empty next page from an empty first load.
     */
    boolean loadingMore;
    /**
     * Paging cursor: "0" requests from the start, otherwise it holds the uiid of the last reply
     * loaded.
     */
    String lastReviewId = "0";
    private String workId = "";
    // 回复目标评论ID
    String replyTargetId = "0";
    /**
     * Given this activity as owner so its messages can update these fields and views.
     */
    Handler replyHandler = new ReplyHandler(this);

    /**
     * 合并评论信息
     *
     * @param moreReplies 新增评论
     */
    void appendReplies(JSONArray moreReplies) {
        // Copies each item to the end of replies in order, so the last item stays the cursor for
        // the next pull-up.
        for (int i = 0; i < moreReplies.length(); i++) {
            JSONObject item = JsonHelper.getJsonObjectAt(moreReplies, i);
            replies.put(item);
        }
    }

    /**
     * 回复
     *
     * @param replyContent 回复内容
     * @param preId        目标评论ID
     */
    private void sendReply(String replyContent, String preId) {
        // Sends workId, the text and the target id with the user's token, and LeaveRefreshCallBack
        // handles the response.
        String token = PrefsManager.getInstance().getString(this, "token");

        Map<String, String> params = new HashMap<String, String>();
        params.put("workId", workId);
        params.put("content", replyContent);
        params.put("preId", preId);

        DialogUtils.showProgress(this, "正在回复...");

        RequestHelper.REQUEST_OBJ.postWithToken("http://admin.campus.example/ws/json/homework/reviewSend", token, params,
                new LeaveRefreshCallBack(this));
    }

    /**
     * 加载评论信息
     *
     * @param reviewId 评论ID,最后一条评论的uiid
     */
    void loadReplies(String reviewId) {
        // The current time in the query makes every request URL distinct, so a cache keyed on URL
        // cannot return an older page.
        String finalUrl = "http://admin.campus.example/ws/json/homework/reviewHis?t=" + System.currentTimeMillis();

        String token = PrefsManager.getInstance().getString(this, "token");
        Map<String, String> params = new HashMap<String, String>();
        params.put("workId", workId);
        params.put("reviewId", reviewId);
        // Requests pages of 10 replies after reviewId.
        params.put("pageSize", "10");
        params.put("conditionType", "1");

        RequestHelper.REQUEST_OBJ.getWithToken(finalUrl, token, params, new LeaveHistoryCallBack(this));
    }


    /**
     * 设置列表配置
     */
    private void setupList() {
        // The list, empty view and send bar stay hidden until the first response decides which to
        // show.
        replyList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        sendLayout.setVisibility(View.GONE);
        // BOTH enables pull-down (reset) and pull-up (next page), and RefreshListener handles
        // both.
        replyList.setMode(PullToRefreshBase.Mode.BOTH);

        replyList.setOnRefreshListener(new RefreshListener(this));
    }

    /**
     * 重置评论，加载最新评论
     */
    final void resetAndReload() {
        // Drops all loaded replies and resets the cursor, the reply target and the input hint,
        // then reloads the first page. The adapter keeps the old array until ReplyHandler hands it
        // the new one.
        replies = null;
        replies = new JSONArray();
        lastReviewId = "0";
        replyTargetId = "0";
        replyInput.setHint("有作业问题要请教讨论,在此留言吧...");
        loadReplies(lastReviewId);
    }

    @Click(R.id.btnSendMsg)
    void onSendClick(View btnSend) {
        switch (btnSend.getId()) {
            case R.id.btnSendMsg:
                String replyContent = replyInput.getEditableText().toString();
                // Empty text is refused with a toast; otherwise it goes to the current
                // replyTargetId, which is "0" unless a reply was chosen.
                if (StringUtils.isEmpty(replyContent)) {
                    ToastUtils.showToast(this, "回复内容不能为空哦！");
                } else {
                    sendReply(replyContent, replyTargetId);
                }
                break;

            default:
                break;
        }
    }

    @AfterViews
    void initViews() {
        // Order matters: the views are configured and replies is created before the first load,
        // whose response appends to replies.
        setupList();
        replies = new JSONArray();
        workId = getIntent().getStringExtra("workId");
        // 加载留言记录
        loadReplies(lastReviewId);
    }
}
