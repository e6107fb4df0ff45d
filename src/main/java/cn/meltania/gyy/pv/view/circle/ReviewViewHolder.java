/*
 * Groups the child views of one row of the class circle list: the author, text, photos, like and
 * reply controls and nested reviews. It keeps a reference to the ClassCircleAdapter it belongs to.
 */
package cn.meltania.gyy.pv.view.circle;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.view.myview.EmojiTextView;
import cn.meltania.gyy.pv.view.myview.NoScrollGridView;
import cn.meltania.gyy.pv.view.myview.NoScrollListView;

import com.personal.view.RoundedImageView;

/**
 * View holder of a row in the class circle list
 */
class ReviewViewHolder {

    final ClassCircleAdapter owner;


    RoundedImageView avatarView;

    TextView nameView;

    TextView timeView;

    EmojiTextView contentView;

    ImageView likeButton;

    ImageView likeIcon;

    TextView likesCountView;

    LinearLayout likesLayout;

    ImageView replyButton;

    TextView replyCountView;

    LinearLayout reviewsLayout;

    ImageView moreButton;

    LinearLayout actionsLayout;

    /**
     * The non-scrolling grid and list views place photos and nested reviews inside a single
     * scrolling row.
     */
    NoScrollGridView imageGrid;

    NoScrollListView reviewList;


    ReviewViewHolder(ClassCircleAdapter owner) {

        this.owner = owner;
    }

}
