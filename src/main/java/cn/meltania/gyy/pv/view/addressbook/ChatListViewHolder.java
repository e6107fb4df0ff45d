/*
 * Holds a chat row's four views, so ChatListAdapter.getView can rebind a recycled row without
 * repeating findViewById lookups.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.widget.TextView;

import com.personal.view.RoundedImageView;

class ChatListViewHolder {
	TextView nameView;
	TextView timeView;
	TextView contentView;
	RoundedImageView headView;
	final ChatListAdapter adapter;

	ChatListViewHolder(ChatListAdapter adapter) {
		this.adapter = adapter;
	}
}
