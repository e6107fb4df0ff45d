/*
 * Drives the album detail screen: it reads the album's id, name, description and publisher from
 * the launching intent, requests the album's photos in one call, and shows them as a
 * pull-to-refresh list with one row per date group. PhotoListCallback hands the response's root
 * array to parseGroups, which fills groupedPhotos in response order and then posts message 1.
 * DetailHandler then calls flattenGroups to build groups and photoList and refreshes
 * DetailAdapter. photoList and groups hold the same photos in the same order, so computeFlatIndex
 * can turn a row and a cell into a position for the full-screen viewer. initView must run before
 * loadPhotos because the response path dereferences listView.
 */
package cn.meltania.gyy.pv.view.album;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page view for AlbumDetail
 *
 */
public class AlbumDetailView {

    PullToRefreshListView listView = null;
    Activity activity = null;

    String lastPhotoId = "0";
    DetailAdapter adapter = null;

    private String albumId = "";
    private String albumName = "";
    private String albumDesc = "";
    private String pubUserid = "";                  // 发布者UserId

    /**
     * A LinkedHashMap, so iteration follows the order in which group names first appeared in the
     * response; DetailAdapter maps row positions through that order.
     */
    Map groupedPhotos;              // key = 日期, value = List<JSONObject>
    /**
     * Each photo's JSON properties copied into a map of string values, across all groups in row
     * order; rebuilt by flattenGroups and handed whole to the viewer.
     */
    List<Map> photoList;            // used for big image list
    /**
     * The per-group lists in the same order as the keys of groupedPhotos; computeFlatIndex sums
     * their sizes.
     */
    List groups;                    // list of日期列表group

    private LinearLayout navBar = null;

    /**
     * Created with the view using the no-argument Handler constructor, so messages run on the
     * looper of the thread that constructs this object.
     */
    Handler handler = new DetailHandler(this);

    ImageView loadingView;

    /**
     * While true, ImageClickListener ignores taps; DetailHandler sets it back to false when a
     * response has no groups.
     */
    boolean busy = false;           // for some operations is busy

    /**
     * Built on the first showInfoPopup call and reused by every later call.
     */
    public PopupWindow infoPopup = null;

    /**
     * 带两个参数的构造函数
     *
     * @param activity
     */
    public AlbumDetailView(Activity activity, ImageView loadingView) {
        // The four extras are put by FolderItemClickListener; a missing extra leaves its field
        // null.
        this.activity = activity;
        this.loadingView = loadingView;
        groupedPhotos = new LinkedHashMap();
        photoList = new ArrayList<Map>();
        groups = new ArrayList<List>();
        albumId = this.activity.getIntent().getStringExtra("albumId");
        albumName = this.activity.getIntent().getStringExtra("albumName");
        albumDesc = this.activity.getIntent().getStringExtra("albumDesc");
        pubUserid = this.activity.getIntent().getStringExtra("pubUserid");
    }

    /**
     * 获取日期列表积存photo list中的index
     *
     * @param groupIndex
     * @param indexInGroup
     * @return
     */
    int computeFlatIndex(int groupIndex, int indexInGroup) {
        // Adds the sizes of all earlier groups to the index inside the group; with group sizes 3
        // and 5, groupIndex 1 and indexInGroup 2 give 3 + 2 = 5. For groupIndex above zero, groups
        // must already be filled by flattenGroups.
        int result = 0;
        // 日期组累加
        for (int i = 0; i < groupIndex; i++) {
            result = result + ((List) groups.get(i)).size();
        }
        // 加上组内index
        return result + indexInGroup;
    }

    /**
     * 填充日期列表数据
     *
     * @param key
     * @param array
     */
    private void appendPhotos(String key, JSONArray array) {
        // Expects parseGroups to have put a list under key first; any exception stops adding the
        // rest of this array and is only printed.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                List val = (List) groupedPhotos.get(key);
                val.add(obj);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 平铺日日期列表
     *
     * @param groups
     */
    void flattenGroups(Map groups) {
        // Appends without clearing, so callers rely on clearData having emptied groups and
        // photoList beforehand; otherwise each run would repeat every photo.
        for (Object key : groups.keySet()) {
            List photoList = (List) groups.get(key);
            this.groups.add(photoList);
            for (JSONObject obj : (List<JSONObject>) photoList) {
                // 保存用于放大传递
                Map map = new HashMap();
                // The map keeps the photo's keys with string values, the form ImageClickListener
                // passes on to the viewer.
                Iterator it = obj.keys();
                while (it.hasNext()) {
                    String prop = (String) it.next();
                    String value = JsonHelper.getString(obj, prop);
                    map.put(prop, value);
                }
                this.photoList.add(map);
            }
        }
    }

    /**
     * 分组
     *
     * @param root
     */
    void parseGroups(JSONArray root) {
        try {
            // An empty root still reaches finally, so message 1 is posted and DetailHandler hides
            // the list.
            if (root.length() > 0) {
                for (int i = 0; i < root.length(); i++) {
                    JSONObject group = root.getJSONObject(i);
                    String groupName = JsonHelper.getString(group, "name");
                    JSONArray list = group.getJSONArray("list");
                    // A group name repeated in the response merges into the existing group instead
                    // of making a second row.
                    if (groupedPhotos.containsKey(groupName)) {
                        // 已存在
                        appendPhotos(groupName, list);
                    } else {
                        List newList = new LinkedList();
                        groupedPhotos.put(groupName, newList);
                        appendPhotos(groupName, list);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs after success and failure alike: message 1 is queued, so flattening and the
            // adapter refresh happen after this method returns, while the refresh spinner and
            // loading view end right here.
            handler.sendEmptyMessage(1);
            listView.onRefreshComplete();
            NetworkUtils.hideLoading(loadingView);
        }
    }

    /**
     * 请求数据
     */
    final void loadPhotos() {
        // Without a network only a toast is shown; no request is made and the current data stays.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, "当前网络不可用，请检查你的网络设置");
        } else {
            // Emptied before the request so the response rebuilds all three collections from
            // scratch.
            clearData();
            String token = PrefsManager.getInstance().getString(activity, "token");
            Map map = new HashMap();
            map.put("albumId", albumId);
            map.put("photoId", "0");
            // Every load starts at photoId 0 with a page size of 9999, so one page from the start
            // is requested each time.
            map.put("pageSize", "9999");
            map.put("conditionType", "1");
            // The current time in milliseconds is added to the query so each request URL differs.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String url = "http://api.example/ws/json/photo/photoList?t=" + timeStamp;
            NetworkUtils.showLoading(loadingView);
            // PhotoListCallback handles the response and reaches parseGroups only on code 200.
            RequestHelper.REQUEST_OBJ.getWithToken(url, token, map, new PhotoListCallback(this));
        }
    }

    /**
     * 清除数据
     */
    private void clearData() {
        groupedPhotos.clear();
        photoList.clear();
        groups.clear();
    }

    /**
     * 初始化页面
     */
    public void initView() {

        navBar = (LinearLayout) activity.findViewById(R.id.llNavBar);
        navBar.setVisibility(View.GONE);

        // 数据列表
        listView = (PullToRefreshListView) activity.findViewById(R.id.llAlbumDetail);
        adapter = new DetailAdapter(this);
        listView.setAdapter(adapter);
        // The adapter and refresh listener are set before loadPhotos because its response path
        // touches listView and adapter.
        listView.setOnRefreshListener(new DetailRefreshListener(this));

        loadPhotos();
    }

    /**
     * 显示信息提示信息（相册名称，介绍）
     */
    public void showInfoPopup(View v, LinearLayout parent) {
        View ppView = activity.getLayoutInflater().inflate(R.layout.ppw_album_info, null);
        LinearLayout imgTag = (LinearLayout) ppView.findViewById(R.id.imgTag_parent);
        TextView tvAlbumName = (TextView) ppView.findViewById(R.id.tvAlbumName);
        TextView tvAlbumDesc = (TextView) ppView.findViewById(R.id.tvAlbumDesc);
        tvAlbumName.setText(albumName);
        tvAlbumDesc.setText(albumDesc);

        // The tag container takes the parent's current width, so parent must already be laid out
        // or the width is 0.
        imgTag.setLayoutParams(new LinearLayout.LayoutParams(parent.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        imgTag.setGravity(Gravity.CENTER);
        // The popup and its dismiss settings are created once; later calls reuse them.
        if (null == infoPopup) {
            infoPopup = new PopupWindow(ppView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 需要设置一下此参数，点击外边可消失
            infoPopup.setBackgroundDrawable(new ColorDrawable());
            // 设置点击窗口外边窗口消失
            infoPopup.setFocusable(true);
            infoPopup.setOutsideTouchable(true);
        }
        String statusBar = PrefsManager.getInstance().getString(activity, "statusBarHeight");
        String actionBar = PrefsManager.getInstance().getString(activity, "actionBarHeight");
        // A missing or non-numeric stored height counts as 0.
        int statusBarHeight = StringUtils.isNumeric(statusBar) ? Integer.parseInt(statusBar) : 0;
        int actionbarHeight = StringUtils.isNumeric(actionBar) ? Integer.parseInt(actionBar) : 0;
        // The popup's top is placed 10 above the combined bar height; with heights 50 and 96 the y
        // offset is 50 + 96 - 10 = 136.
        infoPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, statusBarHeight + actionbarHeight - 10);
    }

}
