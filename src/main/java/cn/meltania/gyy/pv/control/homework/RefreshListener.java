/*
 * Pull-to-refresh listener for the reply list: pulling down clears the loaded replies and reloads
 * the first page, and pulling up requests the page after the last loaded reply.
 */
package cn.meltania.gyy.pv.control.homework;

import cn.meltania.gyy.pv.util.JsonHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class RefreshListener implements OnRefreshListener2 {
    final LeaveMsgBaseActivity owner;

    RefreshListener(LeaveMsgBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //刷新则重置聊天记录列表
        owner.resetAndReload();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Set before the request, so ReplyHandler reports an empty page as the end of the list
        // rather than as no replies at all.
        owner.loadingMore = true;
        // The cursor becomes the uiid of the last reply in the array.
        owner.lastReviewId = JsonHelper.getString(
                JsonHelper.getJsonObjectAt(owner.replies, owner.replies.length() - 1),
                "uiid");
        owner.loadReplies(owner.lastReviewId);
    }
}
