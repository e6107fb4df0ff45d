/*
 * Groups the views of one row in the latest-appraisal list (avatar, badge, name, subtitle, time
 * and detail text) together with the fragment that owns that list.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import android.widget.ImageView;
import android.widget.TextView;

import com.personal.view.RoundedImageView;

class ItemViewHolder {
    final LatestFragment fragment;

    RoundedImageView avatar;
    ImageView badgeView;
    TextView nameView;
    TextView subtitleView;
    TextView timeView;
    TextView detailView;

    ItemViewHolder(LatestFragment fragment) {
        this.fragment = fragment;
    }
}
