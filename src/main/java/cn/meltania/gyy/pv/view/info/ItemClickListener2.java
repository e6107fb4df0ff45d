/*
 * Opens the detail screen for a tapped list item. It reads id and absurl from the item's JSON
 * object and marks the item read under the news key. It then starts CommonNoticeDetailActivity
 * with id, absurl and the module marker.
 */
package cn.meltania.gyy.pv.view.info;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.notice.CommonNoticeDetailActivity;
import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONObject;

class ItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
    final InfoView infoView;
    ItemClickListener2(InfoView infoView) {
        this.infoView = infoView;
    }
    
	@Override
	public void onItemClick(AdapterView arg0, View view, int position, long idx) {
		// position indexes infoItems directly, since the adapter shows that same list.
		JSONObject object = (JSONObject) infoView.infoItems.get(position);
		String infoId = JsonHelper.getString(object, "id");
		String absUrl = JsonHelper.getString(object, "absurl");
		MyApplication.markArticleRead(infoView.activity, "news", infoId);
		Intent intent = new Intent(infoView.activity, CommonNoticeDetailActivity.class);
		intent.putExtra("id", infoId);
		intent.putExtra("absurl", absUrl);
		intent.putExtra("model", infoView.model);
		infoView.activity.startActivity(intent);
	}
}
