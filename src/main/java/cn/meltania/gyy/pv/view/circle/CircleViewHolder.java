/*
 * Caches the child views of one post row so PersonCircleAdapter looks them up once per inflated
 * row and then reuses them through the row's tag.
 */
package cn.meltania.gyy.pv.view.circle;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.view.myview.EmojiTextView;
import cn.meltania.gyy.pv.view.myview.NoScrollGridView;

class CircleViewHolder {

	LinearLayout contentLayout;

	NoScrollGridView photoGrid;

	TextView dayView, monthView;

	EmojiTextView contentView;

	TextView yesterdayView;

	final PersonCircleAdapter adapter;

	CircleViewHolder(PersonCircleAdapter personCircleAdapter) {
		this.adapter = personCircleAdapter;
	}
}
