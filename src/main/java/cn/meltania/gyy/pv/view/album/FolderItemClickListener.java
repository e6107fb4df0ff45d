/*
 * Opens AlbumDetailActivity for the tapped album, passing the id, name, description and publisher
 * id that AlbumDetailView reads back from the intent. An album with zero photos opens only for its
 * own publisher; anyone else gets a toast and stays on the grid.
 */
package cn.meltania.gyy.pv.view.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.control.album.AlbumDetailActivity;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册条目点击监听
 *
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumFolderView owner;

    FolderItemClickListener(AlbumFolderView owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // getString throws when a key is missing; the exception is printed and the album opens
            // anyway.
            String pubUserId = ((JSONObject) this.owner.albums.get(position)).getString("pubUserid");
            String albumNum = ((JSONObject) this.owner.albums.get(position)).getString("albumNums");
            // The user counts as the publisher when pubUserid equals the stored parent_id;
            // albumNums must be exactly "0" to block.
            if (!pubUserId.equals(PrefsManager.getInstance().getString(this.owner.activity, "parent_id"))
                    && "0".equals(albumNum)) {
                ToastUtils.showToast(this.owner.activity, "相册主人还未上传图片");
                return;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        Intent intent = new Intent(this.owner.activity, AlbumDetailActivity.class);
        JSONObject folder = (JSONObject) this.owner.albums.get(position);
        intent.putExtra("albumId", JsonHelper.getString(folder, "id"));
        intent.putExtra("albumName", JsonHelper.getString(folder, "albumName"));
        // The description is read from the lowercase key albumdesc.
        intent.putExtra("albumDesc", JsonHelper.getString(folder, "albumdesc"));
        intent.putExtra("pubUserid", JsonHelper.getString(folder, "pubUserid"));
        this.owner.activity.startActivity(intent);
    }
}
