/*
 * Holds the four child views of one notice row, so NoticeListAdapter.getView can refill a reused
 * row without looking them up again.
 */
package cn.meltania.gyy.pv.view.info;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 公告内容的ViewHolder
 *
 */
class NoticeViewHolder {
    final NoticeListAdapter owner;
    TextView titleView;
    TextView timeView;
    TextView contentView;
    ImageView imageView;

    NoticeViewHolder(NoticeListAdapter owner) {
        this.owner = owner;
    }
}
