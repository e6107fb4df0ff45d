/*
 * Binds one list row per date group of AlbumDetailView's groupedPhotos: each row shows the group
 * name, a count of its photos and a nested grid backed by ImageGridAdapter. Rows are addressed by
 * position in the key order of groupedPhotos, which is insertion order, so a row's position equals
 * its group's index in groups and is handed to ImageClickListener as such.
 */
package cn.meltania.gyy.pv.view.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.view.myview.NoScrollGridView;

import java.util.List;

class DetailAdapter extends BaseAdapter {

    final AlbumDetailView owner;

    DetailAdapter(AlbumDetailView owner) {
        this.owner = owner;
    }

    public int getCount() {
        return this.owner.groupedPhotos == null ? 0 : this.owner.groupedPhotos.size();
    }

    public Object getItem(int position) {
        // Returns the group's photo list, not its key.
        return this.owner.groupedPhotos == null ? null : this.owner.groupedPhotos.get(this.owner.groupedPhotos.keySet().toArray()[position]);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.owner.activity.getLayoutInflater().inflate(R.layout.activity_album_detail_item, null);
        }

        TextView tvDay = (TextView) convertView.findViewById(R.id.tvDay);

        TextView tvModStatus = (TextView) convertView.findViewById(R.id.tvModStatus);

        NoScrollGridView gridAlbumImgs = (NoScrollGridView) convertView.findViewById(R.id.gridAlbumImgs);

        // The key array is rebuilt on each call; position must be below the map size.
        String key = (String) this.owner.groupedPhotos.keySet().toArray()[position];

        if (!StringUtils.isEmpty(key)) {
            tvDay.setText(key);
        }

        List data = (List) this.owner.groupedPhotos.get(key);

        if (data != null && data.size() > 0) {
            // For a group of 4 photos the text reads 新增4张.
            tvModStatus.setText("新增" + data.size() + "张");
        }

        // Only the row view is recycled; a fresh grid adapter and click listener are set on every
        // bind.
        ImageGridAdapter adapter = new ImageGridAdapter(this.owner, data);
        gridAlbumImgs.setAdapter(adapter);
        gridAlbumImgs.setOnItemClickListener(new ImageClickListener(this, position));

        return convertView;
    }
}
