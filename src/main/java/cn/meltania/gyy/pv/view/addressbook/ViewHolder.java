/*
 * Caches the child views of one chat row so getView can take them from the view's tag instead of
 * searching the layout again; the click listeners and download callbacks update rows through the
 * same holder.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.meltania.gyy.pv.view.myview.EmojiTextView;

import com.personal.view.RoundedImageView;

class ViewHolder {

	final ChatMessageAdapter adapter;

	LinearLayout soundLayout;
	TextView nameView;
	EmojiTextView contentView;
	TextView timeView;
	ImageView imageView;
	TextView lengthView;
	RoundedImageView headView;
	ProgressBar progressBar;

	ViewHolder(ChatMessageAdapter chatMessageAdapter) {
		adapter = chatMessageAdapter;
	}
}
