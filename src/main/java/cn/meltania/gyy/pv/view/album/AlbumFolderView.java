/*
 * Shows the stored class's album folders in a grid, switching between the grid, an empty message
 * and a no-network panel. loadAlbums clears albums and requests the album list with the stored
 * classid and token; AlbumListCallback fills albums and posts message 1, and FolderHandler
 * refreshes FolderAdapter and picks the grid or the empty message. initView must run first,
 * because the show methods and the adapter use the views it looks up.
 */
package cn.meltania.gyy.pv.view.album;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册目录视图
 *
 */
public class AlbumFolderView {

    private GridView gridView = null;
    private TextView noDataView;
    private LinearLayout noNetView;
    List albums = new ArrayList();
    Activity activity = null;
    FolderAdapter folderAdapter = null;
    Handler handler = new FolderHandler(this);
    ImageView loadingView;

    /**
     * 带两个参数的构造函数
     *
     * @param activity
     */
    public AlbumFolderView(Activity activity, ImageView loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }

    /**
     * After each of the three show methods exactly one of the grid, empty and no-network panels is
     * visible.
     */
    final void showGrid() {
        this.gridView.setVisibility(View.VISIBLE);
        this.noDataView.setVisibility(View.GONE);
        this.noNetView.setVisibility(View.GONE);
    }

    private void showNoNet() {
        this.gridView.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.GONE);
        this.noNetView.setVisibility(View.VISIBLE);
    }

    final void showNoData() {
        this.gridView.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.VISIBLE);
        this.noNetView.setVisibility(View.GONE);
    }

    /**
     * 请求接口，获取相册目录
     */
    final void loadAlbums() {
        // Without a network the no-network panel is shown and albums keeps its old contents.
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            this.showNoNet();
        } else {
            // Cleared before the request so the callback's additions do not land after the
            // previous list.
            this.albums.clear();
            String classId = PrefsManager.getInstance().getString(this.activity, "classid");
            String token = PrefsManager.getInstance().getString(this.activity, "token");
            Map map = new HashMap();
            map.put("classId", classId);
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String url = "http://api.example/ws/json/photo/albumList?t=" + timeStamp;
            NetworkUtils.showLoading(this.loadingView);
            RequestHelper.REQUEST_OBJ.getWithToken(url, token, map, new AlbumListCallback(this));
        }
    }

    /**
     * 初始化列表
     */
    public void initView() {
        this.gridView = (GridView) this.activity.findViewById(R.id.gridAlbumFolder);
        this.noDataView = (TextView) this.activity.findViewById(R.id.album_nodata);
        this.noNetView = (LinearLayout) this.activity.findViewById(R.id.album_nonet);
        this.folderAdapter = new FolderAdapter(this);
        this.gridView.setAdapter(this.folderAdapter);
        this.gridView.setOnItemClickListener(new FolderItemClickListener(this));
        // The reload button reruns loadAlbums, which checks the network again.
        this.activity.findViewById(R.id.button_reload).setOnClickListener(new ReloadClickListener(this));
        this.loadAlbums();
    }
}
