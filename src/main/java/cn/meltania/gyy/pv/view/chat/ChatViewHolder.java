/*
 * Holds the views of one chat message row for ChatMessageAdapter; listeners such as
 * ShowImageClickListener keep the holder to show and hide its progressBar.
 */
package cn.meltania.gyy.pv.view.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.meltania.gyy.pv.view.myview.EmojiTextView;

import com.personal.view.RoundedImageView;

/*package*/class ChatViewHolder {
	/*package*/final ChatMessageAdapter adapter;
	EmojiTextView content;
	TextView time;
	TextView name;
	TextView length;
	ImageView image;
	RoundedImageView head;
	LinearLayout soundLayout;
	ProgressBar progressBar;

	ChatViewHolder(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
