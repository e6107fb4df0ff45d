/*
 * Opens the detail screen for a tapped saved item. It passes the item's id and the absurl that
 * StowLoader copied into each item, plus a fixed model title.
 */
package cn.meltania.gyy.pv.control.mystow;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.control.notice.CommonNoticeDetailActivity;
import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONObject;

class StowItemClickListener implements AdapterView.OnItemClickListener {
    final StowLoader loader;

    StowItemClickListener(final StowLoader parent) {
        this.loader = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // 列表头部占用一个位置，下标需减一
        JSONObject jo = (JSONObject) this.loader.stowData.getItems().get(pos - 1);
        String jId = JsonHelper.getString(jo, "id");
        String absUrl = JsonHelper.getString(jo, "absurl");
        // The intent is started from the activity the loader holds, which is the MyStowActivity
        // that built it in initData.
        Intent intent = new Intent(loader.activity, CommonNoticeDetailActivity.class);
        intent.putExtra("id", jId);
        intent.putExtra("absurl", absUrl);
        intent.putExtra("model", "资讯详情");
        loader.activity.startActivity(intent);
    }
}
