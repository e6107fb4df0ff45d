/*
 * Fills one date group's nested grid from that group's list of photo JSON objects. Each cell loads
 * the URL in imageContent with a loading placeholder, or shows the default album image when the
 * URL is empty or the entry is null; cells are recycled through ImageHolder.
 */
package cn.meltania.gyy.pv.view.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;

import java.util.List;

import org.json.JSONObject;

class ImageGridAdapter extends BaseAdapter {

    final AlbumDetailView owner;
    /**
     * The list stored in groupedPhotos for this group; a null list gives a count of 0.
     */
    List photos = null;

    public ImageGridAdapter(AlbumDetailView owner, List photos) {
        this.owner = owner;
        this.photos = photos;
    }

    public JSONObject getPhoto(int position) {
        return (JSONObject) this.photos.get(position);
    }

    public int getCount() {
        return this.photos == null ? 0 : this.photos.size();
    }

    public Object getItem(int position) {
        return this.getPhoto(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        // A new cell stores its holder as the tag; a recycled cell reuses it.
        if (convertView == null) {
            holder = new ImageHolder(this.owner);
            convertView = this.owner.activity.getLayoutInflater().inflate(R.layout.activity_album_detail_item_img, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        JSONObject obj = this.getPhoto(position);
        if (obj != null && !StringUtils.isEmpty(JsonHelper.getString(obj, "imageContent"))) {
            // The tag mirrors the URL shown and is reset to empty with the default image, so a
            // recycled cell never keeps the previous photo's URL.
            holder.image.setTag(JsonHelper.getString(obj, "imageContent"));
            ImageLoader2.displayImage(JsonHelper.getString(obj, "imageContent"), holder.image, ImageLoader2.buildOptions(R.drawable.loading));
        } else {
            holder.image.setTag("");
            holder.image.setImageDrawable(this.owner.activity.getResources().getDrawable(R.drawable.album_default_img));
        }

        return convertView;
    }
}
