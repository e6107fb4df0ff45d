/*
 * Opens the full-screen viewer for a tapped photo in a date group's grid unless the detail view is
 * busy. It sends the whole flattened photoList and one index computed from the group index and the
 * tapped cell.
 */
package cn.meltania.gyy.pv.view.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.bean.ImageListBean;
import cn.meltania.gyy.pv.control.album.AlbumDetailImgActivity;

class ImageClickListener implements AdapterView.OnItemClickListener {

    final DetailAdapter adapter;
    /**
     * Row position in DetailAdapter, which equals the group's index in groups.
     */
    private final int groupIndex;

    ImageClickListener(DetailAdapter adapter, int groupIndex) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!this.adapter.owner.busy) {
            // The viewer receives every photo of the album, not just this group's.
            ImageListBean imageList = new ImageListBean(this.adapter.owner.photoList);
            Intent intent = new Intent(this.adapter.owner.activity, AlbumDetailImgActivity.class);
            intent.putExtra("bigList", imageList);
            intent.putExtra("position", adapter.owner.computeFlatIndex(groupIndex, position + 1));
            this.adapter.owner.activity.startActivity(intent);
        }
    }
}
