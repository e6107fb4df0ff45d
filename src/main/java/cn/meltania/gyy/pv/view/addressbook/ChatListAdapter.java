/*
 * Shows a list of ChatMessage items as conversation rows, each with the other party's name, an
 * HH:mm time, a content preview and a head image. The head image is found by reducing the other
 * party's id to a bare teacher id. That id is looked up in a map built once at construction from
 * the stored "tea_addr_book" JSON. Rows reuse convertView through a ChatListViewHolder stored as
 * the view tag.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonListParser;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import com.personal.view.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 聊天列表适配器
 */
public class ChatListAdapter extends BaseAdapter {

	/**
	 * Expected to hold ChatMessage objects; getMessage casts each element.
	 */
	private List items = null;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * The parent's own chat id, "p" plus the stored parent id, compared with each message's sender
	 * id to choose whose name to show.
	 */
	private String currentUserId = "";
	private Activity activity;
	/**
	 * Maps a teaid string to that teacher's row map; stays empty if the address book JSON fails to
	 * parse.
	 */
	private Map contactMap = new HashMap();

	public ChatListAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;

		currentUserId = "p" + PrefsManager.getInstance().getString(activity, "parent_id");
		String jsonString = PrefsManager.getInstance().getString(activity, "tea_addr_book");
		try {
			List<Map> tlist = JsonListParser.parseJsonToMaps(jsonString);
			for (Map tea : tlist) {
				contactMap.put((String) tea.get("teaid"), tea);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ChatMessage getMessage(int position) {
		return items == null ? null : (ChatMessage) items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatListViewHolder holder = null;

		if (convertView == null) {
			holder = new ChatListViewHolder(this);

			convertView = activity.getLayoutInflater().inflate(R.layout.fragment_chatlist_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_chat_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_chat_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_chat_content);
			holder.headView = (RoundedImageView) convertView.findViewById(R.id.ivChatHead);
			convertView.setTag(holder);
		} else {
			holder = (ChatListViewHolder) convertView.getTag();
		}

		ChatMessage m = getMessage(position);

		String time = "";
		String content = "";
		String name = "";
		String id = "";

		String datetime = m.getTime();
		try {
			// The time string is taken as epoch milliseconds; a value such as "abc" makes
			// parseLong throw and leaves the time label blank.
			time = timeFormat.format(new Date(Long.parseLong(datetime)));
		} catch (NumberFormatException e) {
		}

		// Only type "0" shows the message text; "1", "2" and any other value get a fixed bracketed
		// placeholder.
		if ("0".equals(m.getMessageType())) {
			content = m.getContent();
		} else if ("1".equals(m.getMessageType())) {
			content = "[语音信息]";
		} else if ("2".equals(m.getMessageType())) {
			content = "[图片信息]";
		} else {
			content = "[其他信息]";
		}

		// When this user sent the message the row names the receiver, otherwise the sender.
		if (currentUserId.equals(m.getSenderId())) {
			name = m.getReceiverName();
		} else {
			name = m.getSenderName();
		}

		holder.timeView.setText(time);
		holder.contentView.setText(content);
		holder.nameView.setText(name);

		// For chat type "0" the other party comes from the receiver id with everything from "@" on
		// dropped, e.g. "t12@host" becomes "t12"; other types use the sender id.
		if ("0".equals(m.getChatType())) {
			id = m.getReceiverId();
			if (id != null && id.indexOf("@") > -1) {
				id = id.substring(0, id.indexOf("@"));
			}
		} else {
			id = m.getSenderId();
		}
		// strip the "t"/"p" prefix to get the contact id
		if (id.indexOf("t") > -1 || id.indexOf("p") > -1) {
			// Example: "t12" becomes "12", which is the key form used in contactMap.
			id = id.substring(1);
		}

		Map tmap = (Map) contactMap.get(id);
		String headUrl = "drawable://" + R.drawable.set_jiaoshi_b;
		if (tmap != null && tmap.size() > 0 && tmap.containsKey("headPictureUrl")) {
			headUrl = (String) tmap.get("headPictureUrl");
		}
		holder.headView.setTag(headUrl);
		ImageLoader2.displayImage(headUrl, holder.headView, ImageLoader2.buildOptions(R.drawable.set_jiaoshi_b));

		return convertView;
	}
}
