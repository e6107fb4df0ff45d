/*
 * Shows local photos as a grid of square thumbnails, each with a check mark that reflects its
 * PicItem's selected flag. getView does the full bind through a GridItemHolder stored as each
 * row's tag. updateCheckState repaints only the check mark of one visible cell after its selection
 * changes.
 */
package cn.meltania.gyy.pv.view.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.PicItem;
import cn.meltania.gyy.pv.util.DisplayUtils;
import cn.meltania.gyy.pv.util.ImageLoader2;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SelectPhotoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PicItem> photos;
    private GridView gridView;
    /**
     * A scratch slot reassigned on every getView call; it holds no per-item state between calls.
     */
    private GridItemHolder holder;

    // 显示图片的选项
    private DisplayImageOptions displayOptions;
    // 根据屏幕大小决定的Item尺寸
    private int itemSize;

    public SelectPhotoAdapter(Context context, List<PicItem> photos, GridView gridView) {
        this.inflater = LayoutInflater.from(context);
        this.photos = photos;
        this.gridView = gridView;
        // One third of the screen width in pixels, by integer division: a 1080 px screen gives
        // 360, and so does 1082. The display options below show a loading image while decoding and
        // a failure image for empty or broken sources. They also cache in memory and on disk, and
        // decode as RGB_565 at two bytes per pixel with a 300 ms fade-in.
        itemSize = DisplayUtils.getScreenWidth(context) / 3;

        // 初始化显示图片的选项
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading)
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.load_fail)
                .showImageOnFail(R.drawable.load_fail)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public void updateCheckState(int position) {
        // Cells are indexed relative to the first visible one, so the position must be on screen;
        // for example, position 12 with first visible 9 reads child 3.
        int firstPosition = gridView.getFirstVisiblePosition();
        GridItemHolder itemHolder = (GridItemHolder) gridView.getChildAt(position - firstPosition).getTag();

        if (photos.get(position).isSelected()) {
            itemHolder.checkMark.setImageResource(R.drawable.gou_selected);
        } else {
            itemHolder.checkMark.setImageResource(R.drawable.gou_normal);
        }
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new GridItemHolder(this);
            convertView = inflater.inflate(R.layout.item_selectphoto, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView);
            holder.checkMark = (ImageView) convertView.findViewById(R.id.selectImage);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        // The mark is set in both cases because a recycled row still carries the previous item's
        // image.
        if (photos.get(position).isSelected()) {
            holder.checkMark.setImageResource(R.drawable.gou_selected);
        } else {
            holder.checkMark.setImageResource(R.drawable.gou_normal);
        }
        // 将缩略图设置为正方形
        ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
        // Width and height both take itemSize, which makes the thumbnail square whatever the
        // layout file says.
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        holder.thumbnail.setLayoutParams(layoutParams);

        if (null != photos.get(position)) {
            String path = "file://" + photos.get(position).getPath();
            ImageLoader2.displayImage(path, holder.thumbnail, displayOptions);
        }
        return convertView;
    }
}
