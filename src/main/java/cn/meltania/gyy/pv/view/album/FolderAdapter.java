/*
 * Supplies AlbumFolderView's grid with one cell per album JSON object, reusing cells through
 * FolderHolder. Each cell shows the cover picture or a default image, the album name, a line with
 * the photo count and publish day, and the publisher's name. The adapter reads the owner's albums
 * directly, so FolderHandler must call notifyDataSetChanged after that list changes.
 */
package cn.meltania.gyy.pv.view.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;

import org.json.JSONObject;

/**
 * 相册目录适配器
 *
 */
class FolderAdapter extends BaseAdapter {

    final AlbumFolderView owner;

    FolderAdapter(AlbumFolderView owner) {
        this.owner = owner;
    }

    public JSONObject getAlbum(int position) {
        // position must be a valid index into albums.
        return this.owner.albums == null ? null : (JSONObject) this.owner.albums.get(position);
    }

    public int getCount() {
        return this.owner.albums == null ? 0 : this.owner.albums.size();
    }

    public Object getItem(int position) {
        return this.getAlbum(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FolderHolder holder = null;
        // New cells store a holder as the view tag; recycled cells read it back and skip the view
        // lookups.
        if (convertView == null) {
            holder = new FolderHolder(this);
            convertView = this.owner.activity.getLayoutInflater().inflate(R.layout.activity_album_folder_item, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.ivAlbumCover);
            holder.albumName = (TextView) convertView.findViewById(R.id.tvAlbumName);
            holder.info = (TextView) convertView.findViewById(R.id.tvAlbumInfo);
            holder.lastModify = (TextView) convertView.findViewById(R.id.tvAlbumLastModify);
            convertView.setTag(holder);
        } else {
            holder = (FolderHolder) convertView.getTag();
        }

        // 获取对象数据
        JSONObject album = this.getAlbum(position);

        if (!StringUtils.isEmpty(JsonHelper.getString(album, "pic"))) {
            // 设置图封面
            holder.cover.setTag(JsonHelper.getString(album, "pic"));
            ImageLoader2.displayImage(JsonHelper.getString(album, "pic"), holder.cover, ImageLoader2.buildOptions(R.drawable.album_default_img));
        } else {
            holder.cover.setTag("");
            holder.cover.setImageDrawable(this.owner.activity.getResources().getDrawable(R.drawable.album_default_img));
        }

        holder.albumName.setText(JsonHelper.getString(album, "albumName"));
        // 相册图片数
        String albumNums = JsonHelper.getString(album, "albumNums");
        String pubTime = JsonHelper.getString(album, "pubTime");
        String pubUser = JsonHelper.getString(album, "pubUserName");

        StringBuilder albumInfo = new StringBuilder();
        // An empty count shows 0; for albumNums 12 the text begins 12张.
        albumInfo.append((StringUtils.isEmpty(albumNums)?"0":albumNums)).append("张");

        if (!StringUtils.isEmpty(pubTime)) {
            // pubTime is parsed with its time part and shown as the day only, after the separator.
            albumInfo.append("  |  ").append(DateUtils.formatDate(DateUtils.parseDate(pubTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
        }

        holder.info.setText(albumInfo.toString());
        // The teacher suffix is appended to whatever the publisher name lookup returns.
        holder.lastModify.setText(pubUser + "老师    更新");
        return convertView;
    }
}
