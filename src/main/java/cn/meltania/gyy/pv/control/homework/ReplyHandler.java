/*
 * Applies results to LeaveMsgBaseActivity on the thread this Handler runs on. Message 0 carries a
 * JSONArray page of replies: it ends the progress dialog and the refresh, clears the input, and
 * shows the list, an empty notice or an end-of-list toast. Message 1 carries the reply chosen as
 * target, or null, and prepares the input for answering it.
 */
package cn.meltania.gyy.pv.control.homework;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.KeyboardUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.homework.LeaveMsgAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class ReplyHandler extends Handler {
    final LeaveMsgBaseActivity owner;

    ReplyHandler(LeaveMsgBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                DialogUtils.dismissProgress();
                owner.replyList.onRefreshComplete();
                owner.sendLayout.setVisibility(View.VISIBLE);
                owner.replyInput.setText("");

                JSONArray replies = (JSONArray) msg.obj;
                // An empty first load shows the empty view, an empty page while paging shows an
                // end-of-list toast, and anything else is appended and shown.
                if (replies.length() == 0 && !owner.loadingMore) {
                    // 第一次获取留言记录为空
                    owner.replyList.setVisibility(View.GONE);
                    owner.emptyView.setVisibility(View.VISIBLE);
                } else if (replies.length() == 0 && owner.loadingMore) {
                    ToastUtils.showToast(owner, "已经到底了！");
                } else {
                    owner.replyList.setVisibility(View.VISIBLE);
                    owner.emptyView.setVisibility(View.GONE);
                    owner.appendReplies(replies);
                    // The adapter is created once, on the first non-empty page, and also receives
                    // this handler; later pages hand it the grown array.
                    if (owner.replyAdapter == null) {
                        owner.replyAdapter = new LeaveMsgAdapter(owner, owner.replies, this);
                        owner.replyList.setAdapter(owner.replyAdapter);
                    } else {
                        owner.replyAdapter.setRecords(owner.replies);
                    }
                    ((ListView) owner.replyList.getRefreshableView()).scrollTo(0, 0);
                }
                break;
            }

            case 1: {
                JSONObject item = (JSONObject) msg.obj;
                // A null item is refused with a toast against replying to oneself, the hint is
                // restored and the keyboard hidden; replyTargetId keeps its previous value.
                if (item == null) {
                    ToastUtils.showToast(owner, "请勿回复自己");
                    owner.replyInput.setHint("有作业问题要请教讨论,在此留言吧...");
                    KeyboardUtils.hideKeyboard(owner, owner.replyInput);
                } else {
                    owner.sendLayout.setVisibility(View.VISIBLE);
                    String sender = JsonHelper.getString(item, "reviewName");
                    // Stores the chosen reply's uiid so the next send uses it as preId, and shows
                    // that reply's reviewName in the hint.
                    owner.replyTargetId = JsonHelper.getString(item, "uiid");
                    owner.replyInput.setHint("回复" + sender);
                    owner.replyInput.requestFocus();
                    KeyboardUtils.showKeyboard(owner, owner.replyInput);
                }
                break;
            }
            default:
                break;
        }
    }
}
