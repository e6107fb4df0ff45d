/*
 * Applies worker results to the fragment on the handler's thread: what 0 records a sent text, what
 * 1 a received recording, and what 2 only redraws. Cases 0 and 1 wrap the response JSON as the
 * content of a message tagged p2c or c2p, append it to owner.messages and save it through
 * WatchSessionDb. Each case notifies the adapter and scrolls to the bottom.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;

import cn.meltania.gyy.pv.control.watch.db.WatchSessionDb;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.KeyboardUtils;

import org.json.JSONObject;

class SessionHandler extends Handler {

    final SessionFragment owner;

    SessionHandler(SessionFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //发送后, 添加一条消息到列表
            case 0:
                KeyboardUtils.hideKeyboard(owner.getActivity(), owner.inputEdit);
                JSONObject resp = (JSONObject) msg.obj;
                JSONObject newMsg = new JSONObject();
                JsonHelper.putValue(newMsg, "fromtype", "p2c");
                JsonHelper.putValue(newMsg, "content", resp.toString());
                owner.messages.add(newMsg);
                owner.adapter.notifyDataSetChanged();
                String tk = JsonHelper.getString(resp, "tk");
                // Sent messages are stored under the response's tk value, with the local current
                // time in milliseconds.
                WatchSessionDb.getInstance(owner.getActivity()).saveMessage(tk, owner.deviceId, owner.parentId, "p2c", resp.toString(), System.currentTimeMillis());
                owner.inputEdit.setText("");
                ((ScrollView) owner.refreshLayout.getRefreshableView()).fullScroll(View.FOCUS_DOWN);
                break;
            //收到语音记录, 未保存过的存入数据库并添加到列表
            case 1:
                JSONObject record = (JSONObject) msg.obj;
                JSONObject dbmsg = new JSONObject();
                JsonHelper.putValue(dbmsg, "fromtype", "c2p");
                JsonHelper.putValue(dbmsg, "content", record.toString());
                String fn = JsonHelper.getString(record, "fn");
                String ts = JsonHelper.getString(record, "ts");
                // A 10-character ts is taken as seconds and padded to milliseconds, e.g.
                // 1234567890 becomes 1234567890000; other lengths are parsed as they are.
                long tsLong = Long.valueOf(ts.length() == 10 ? (ts + "000") : ts);
                // The database check by fn keeps a recording that arrives again from being stored
                // or listed twice, e.g. after a new fragment starts with an empty
                // downloadedRecords list.
                if (!WatchSessionDb.getInstance(owner.getActivity()).hasC2pMessage(fn)) {
                    WatchSessionDb.getInstance(owner.getActivity()).saveMessage(fn, owner.deviceId, owner.parentId, "c2p", record.toString(), tsLong);
                    owner.messages.add(dbmsg);
                }
                owner.adapter.notifyDataSetChanged();
                ((ScrollView) owner.refreshLayout.getRefreshableView()).fullScroll(View.FOCUS_DOWN);
                break;
            case 2:
                owner.adapter.notifyDataSetChanged();
                ((ScrollView) owner.refreshLayout.getRefreshableView()).fullScroll(View.FOCUS_DOWN);
                break;
        }
    }
}
