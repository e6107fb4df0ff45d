/*
 * Wires the conversation ListView to a ChatListAdapter and shows a 'no data' panel in place of the
 * list when there are no chats. The constructor keeps the caller's chats list and builds parentId
 * and a teacher map from preferences. It then calls initView, which installs the adapter and a
 * ChatItemClickListener that reads chats, parentId, teacherMap and activity back from this object.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonListParser;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ChatListController {

	/**
	 * Package-private because ChatItemClickListener reads it by row position.
	 */
	List chats = null;

	private ListView listView;

	/**
	 * 'p' plus the stored parent id, compared with message sender ids to spot the parent's own
	 * messages.
	 */
	String parentId = "";

	private ChatListAdapter adapter = null;
	private View rootView;
	private RelativeLayout emptyLayout = null;
	Activity activity;
	/**
	 * Teacher entries from the stored address book, keyed by their 'teaid' value; a later entry
	 * with the same teaid replaces an earlier one.
	 */
	Map teacherMap = new HashMap();

	public ChatListController(Activity activity, View rootView, List chats) {
		this.activity = activity;
		this.rootView = rootView;
		this.chats = chats;

		/**家长id*/
		parentId = "p" + PrefsManager.getInstance().getString(activity, "parent_id");
		/**教师地址簿*/
		String teaAddrBook = PrefsManager.getInstance().getString(activity, "tea_addr_book");
		// If the stored address book fails to parse, the map stays empty and the view is still
		// built.
		try {
			List<Map> teas = JsonListParser.parseJsonToMaps(teaAddrBook);
			for (Map map2 : teas) {
				teacherMap.put((String) map2.get("teaid"), map2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs last so the listener created there sees parentId and teacherMap already filled.
		initView();
	}

	private void initView(){
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rlNoData);

		listView = (ListView) rootView.findViewById(R.id.chat_list);

		adapter = new ChatListAdapter(activity, chats);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ChatItemClickListener(this));

		/**更新查询结果为空时的UI*/
		updateEmptyView();
	}

	/**
	 * Only tells the adapter the list changed; it does not switch the empty panel, so
	 * updateEmptyView is a separate call.
	 */
	public void refresh(){
		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新查询结果为空时的UI
	 */
	public void updateEmptyView(){

		// A fresh message view is inflated on each call, and removeAllViews below keeps repeated
		// calls from stacking copies.
		if(chats.size() == 0){//查询结果为空
			if(listView != null){
				listView.setVisibility(View.GONE);
			}

			View view = activity.getLayoutInflater().inflate(
					R.layout.dialog_nodata_info, null);                         
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);	

			((TextView) view.findViewById(R.id.tvInfo)).setText("没有聊天信息");
			((ImageView)view.findViewById(R.id.ivIcon)).setImageResource(R.drawable.nodata_common);

			emptyLayout.removeAllViews();
			emptyLayout.addView(view, params);

			if(listView != null){
				listView.setVisibility(View.GONE);
			}

			if(emptyLayout != null){
				emptyLayout.setVisibility(View.VISIBLE);
			}

		}else{//查询结果不为空
			if(listView != null){
				listView.setVisibility(View.VISIBLE);
			}

			if(emptyLayout != null){
				emptyLayout.setVisibility(View.GONE);
			}
		}
	}

}
