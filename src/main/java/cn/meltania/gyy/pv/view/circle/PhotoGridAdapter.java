/*
 * Feeds a grid in which cell 0 is an add-photo button and each later cell shows one picked photo
 * from items, loaded from a local file path. Every cell is a new square ImageView sized from the
 * grid's current width. Grid positions are therefore offset by one from list indexes.
 */
package cn.meltania.gyy.pv.view.circle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.PicItem;
import cn.meltania.gyy.pv.util.DisplayUtils;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.view.myview.NoScrollGridView;

import java.util.List;

/**
 * Grid adapter with an add button followed by the picked photos
 */
public class PhotoGridAdapter extends BaseAdapter {
    private Activity activity = null;
    private NoScrollGridView gridView = null;
    public List items = null;

    public PhotoGridAdapter(Activity activity, List items, NoScrollGridView gridView) {
        this.activity = activity;
        this.items = items;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        // One extra cell for the add button, so an empty list still yields a count of 1.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 maps to no item; position i maps to items index i - 1.
        return i == 0 ? null : items.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Subtracts four 10 dp gaps from the grid width and divides the rest among three columns.
        // For example, if dp2px turns 10 dp into 30 px, a 1080 px grid gives (1080 - 120) / 3 =
        // 320 px per cell.
        int width = (gridView.getWidth() - DisplayUtils.dp2px(activity, 10.0F) * 4) / 3; // 计算每个item的宽高

        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));

        // The add button is stretched to fill the square.
        if (position == 0) { // 第一个是添加按钮
            imageView.setImageResource(R.drawable.add_photo);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        } else {
            // Each item is cast to PicItem, and its path gets the file scheme prefix so the loader
            // reads it from local storage.
            ImageLoader2.displayImage(
                    "file://" + ((PicItem) items.get(position - 1)).getPath(), imageView, null);
            // Photos are cropped to fill the square cell.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return imageView;
    }
}
