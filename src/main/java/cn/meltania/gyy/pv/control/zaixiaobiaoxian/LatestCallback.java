/*
 * Handles the reply to one page request for the latest appraisals. On success it parses the JSON
 * body, adds each element of the root array to the fragment's items and posts message 1 so the
 * list is redrawn. On failure it posts message 2 to show the error view. Both paths end by sending
 * 1 to the fragment's listener, which hides the loading indicator.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

class LatestCallback extends RequestCallBack {
    final LatestFragment fragment;

    LatestCallback(LatestFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        // Message 2 makes the handler call showError, which replaces the list with the reload
        // view.
        fragment.handler.sendEmptyMessage(2);
        fragment.listener.accept(1);
    }

    @Override
    public void onSuccess(ResponseInfo res) {
        try {
            JSONObject resp = new JSONObject((String) res.result);
            // A code other than "200" is thrown so the catch below shows the failure toast. A
            // reply without root shows its own toast and returns, but the finally block still
            // runs.
            if (!"200".equals(resp.getString("code"))) {
                throw new Exception(resp.getString("msg"));
            } else if (!resp.has("root")) {
                Toast.makeText(fragment.getActivity(), "没获取到在校表现信息", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONArray ary = resp.getJSONArray("root");
            for (int i = 0; i < ary.length(); ++i) {
                JSONObject it = ary.getJSONObject(i);
                if (!fragment.items.contains(it)) fragment.items.add(it);
            }

            // Message 1 makes the handler run refreshView, which shows the list or the empty-state
            // view depending on the size of items.
            Message msg = fragment.handler.obtainMessage(1);
            fragment.handler.sendMessage(msg);
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "获取信息失败", Toast.LENGTH_SHORT).show();
        } finally {
            // Runs on every outcome, including the early return, so the loading indicator started
            // by loadData is always hidden.
            fragment.listener.accept(1);
        }
    }
}
