/*
 * Shows one day of a watch's location history on an AMap map and in a pull-to-refresh list, and
 * plays voice records attached to points. initViews creates the map, binds the list adapter to
 * historyObjects, logs in to the service and requests today's history. requestHistory shows a
 * spinner and starts GpsHistoryTask, whose JSON comes back through historyHandler code 2 to
 * showHistory. showHistory rebuilds the markers and the shared list data, and refreshMap draws
 * them and posts code 4 to refresh the list.
 */
package cn.meltania.gyy.pv.control.watch;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.watch.adapter.LocateHistoryAdapter;
import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PopupHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zendatro.API.HttpAsyncCallBack;
import com.zendatro.csslibrary.CssHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
@EActivity(R.layout.activity_locatehis)
public class LocateHistoryActivity extends BaseActivity implements LocationSource, AMapLocationListener {
    @ViewById
    MapView mapView;
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    FrameLayout listContainer;
    
    @DrawableRes
    Drawable historyIcon;
    @DrawableRes
    Drawable arrowDown;
    @DrawableRes
    Drawable arrowUp;
    @DrawableRes
    Drawable arrowNeutral;
    
    /**
     * Read from preferences in initCssClient; GpsHistoryTask and RecordDownloadTask send it with
     * their requests.
     */
    String deviceId = null;
    CssHttpUtils cssHttpUtils = null;
    
    /**
     * Set to 0 by showMap and to 1 by showList.
     */
    int menuState;
    private Animation flipAnimation;

    /**
     * mapCreated keeps mapView.onCreate to a single call; savedState carries onCreate's bundle to
     * that later call in initViews.
     */
    boolean mapCreated = false;
    Bundle savedState = null;

    private AMap aMap;
    LocateHistoryAdapter historyAdapter = null;

    /**
     * setupList hands this same instance to the adapter, so it is cleared and refilled in place,
     * never replaced. Entries are JSONObjects in server order.
     */
    private List historyObjects = new ArrayList();
    /**
     * Parallel to latLngList: index i in each comes from entry i of the last non-empty response.
     */
    private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<MarkerOptions>();
    private ArrayList<LatLng> latLngList = new ArrayList<LatLng>();
    MarkerInfoWindowAdapter infoWindowAdapter = new MarkerInfoWindowAdapter(this);

    /**
     * The yyyy-MM-dd day being shown. initCssClient sets it to today, and handler code 1 sets it
     * to a picked day.
     */
    String selectedDate = null;

    SimpleDateFormat dateFormat ;

    private ImageView batteryView = null;
    private ImageView recordButton = null;
    private TextView batteryPercentView = null;
    private TextView locateTimeView = null;
    private TextView locateAddressView = null;
    private TextView locateAccuracyView = null;

    /**
     * Created during field initialization, so it binds to the thread that constructs the activity.
     */
    Handler historyHandler = new HistoryHandler(this);

    MediaPlayer mediaPlayer;
    boolean playing;

    private LocationSource.OnLocationChangedListener locationListener;
    private LocationManagerProxy locationManager;
    private Marker locationMarker;

    void moveCamera(LatLng latLng) {

        CameraUpdate update = CameraUpdateFactory.changeLatLng(latLng);
        aMap.moveCamera(update);

    }

    void showMarkerInfo(Marker marker, View view) {

        // The snippet holds the whole history entry as JSON, put there by showHistory. Text that
        // doesn't parse gives an empty object.
        JSONObject data =
                JsonHelper.parseJsonObjectOrDefault(marker.getSnippet(), new JSONObject());

        batteryView = (ImageView) view.findViewById(R.id.ivBattery);
        recordButton = (ImageView) view.findViewById(R.id.imageView1);
        batteryPercentView = (TextView) view.findViewById(R.id.tvBatteryPercent);
        locateTimeView = (TextView) view.findViewById(R.id.tvLocateTime);
        locateAddressView = (TextView) view.findViewById(R.id.tvLocateAddress);
        locateAccuracyView = (TextView) view.findViewById(R.id.tvLocateAccuracy);

        String cmdName =
                JsonHelper.getString(JsonHelper.parseJsonObjectOrDefault(marker.getSnippet(),
                        new JSONObject()), "cmd");

        String recordId =
                JsonHelper.getString(JsonHelper.parseJsonObjectOrDefault(marker.getSnippet(),
                        new JSONObject()), "token");
        // Only record_loc points show the play button, and their token field becomes the id passed
        // to playback.
        if ("record_loc".equals(cmdName)) {
            recordButton.setVisibility(View.VISIBLE);
            recordButton.setOnClickListener(new PlaybackClickListener(this, recordId));
        }


        // battery must parse as an integer or this throws. Values below 25, below 50 and below 75
        // pick the first three icons, and the rest pick the fourth; for example, 60 picks
        // ic_battery3.
        int battery = Integer.valueOf(JsonHelper.getString(data, "battery"));
        if (battery < 25) {
            batteryView.setBackgroundResource(R.drawable.ic_battery1);
        } else if (battery < 50) {
            batteryView.setBackgroundResource(R.drawable.ic_battery2);
        } else if (battery < 75) {
            batteryView.setBackgroundResource(R.drawable.ic_battery3);
        } else {
            batteryView.setBackgroundResource(R.drawable.ic_battery4);
        }
        String originTimeMills = JsonHelper.getString(data, "timestamp");
        String timestampMills = originTimeMills;
        // a 10-digit timestamp is in seconds
        if (originTimeMills.length() == 10) {
            // Appending three zeros turns seconds into milliseconds; any other length is taken as
            // milliseconds already.
            timestampMills = originTimeMills + "000";
        }
        batteryPercentView.setText(new StringBuilder().append(battery).append("%"));
        locateTimeView.setText(DateUtils.formatTimeMillis(Long.valueOf(timestampMills),
                "MM-dd HH:mm"));
        locateAddressView.setText(JsonHelper.getString(data, "addr"));
        locateAccuracyView.setText(String.format("（定位精度%s米）", JsonHelper.getString(data, "range")));

    }

    /**
     * Works as a toggle. If audio is playing, it stops and releases the player and calls listener
     * at once. Otherwise it loads path and prepares it asynchronously, and the prepared and
     * completion listeners handle what follows. Any exception is printed and dropped.
     */
    void startPlayback(final String path, final MediaPlayer.OnCompletionListener listener) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            boolean isPlaying = false;
            // isPlaying is probed in its own try, so a player that throws here is swapped for a
            // new instance; that includes the one the stop branch below releases and leaves in the
            // field.
            try {
                isPlaying = mediaPlayer.isPlaying();
            } catch (Exception ex) {
                mediaPlayer = new MediaPlayer();
            }

            if (isPlaying) {
                mediaPlayer.stop();
                mediaPlayer.release();
                listener.onCompletion(mediaPlayer);
            } else {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timestamp, recordId, identity and token as the task's remoteFileName, remotePath,
     * localSuffix and localFileName, in that order.
     */
    final void downloadRecord(final String identity, final String timestamp,
                                          final String recordId, final String token) {

        new Thread(new RecordDownloadTask(this, timestamp, recordId, identity, token)).start();
    }

    void playLocalRecord(final String path) {

        new AudioFetchThread(this, path).start();
    }

    @Override
    public void onLocationChanged(final Location location) {
        return;
    }

    @Override
    public void onLocationChanged(final AMapLocation aLocation) {
        // locationListener is set only between activate and deactivate.
        if (locationListener != null && null != aLocation) {
            locationListener.onLocationChanged(aLocation);
            LatLng curPos = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
            locationMarker.setPosition(curPos);
            float rotationAngle = aMap.getCameraPosition().bearing;
            aMap.setMyLocationRotateAngle(rotationAngle);
        }
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

    /**
     * Only a non-empty array replaces the map contents, historyObjects and both marker lists. An
     * empty or unparseable response keeps the previous day's map and list and shows a toast. The
     * pull-to-refresh indicator is completed in both branches.
     */
    final void showHistory(final String json) {
        JSONArray jsonArray = JsonHelper.parseJsonArrayOrDefault(json, new JSONArray());
        int len = jsonArray.length();
        if (len > 0) {

            aMap.clear();
            historyObjects.clear();
            markerOptionsList.clear();

            latLngList.clear();
            for (int i = 0; i < len; i++) {
                JSONObject obj = JsonHelper.getJsonObjectAt(jsonArray, i);

                historyObjects.add(obj);
                double latitude = Double.valueOf(JsonHelper.getString(obj, "latitude"));
                double longitude = Double.valueOf(JsonHelper.getString(obj, "longitude"));
                String cmdName = JsonHelper.getString(obj, "cmd");
                MarkerOptions options = new MarkerOptions();
                LatLng position = new LatLng(latitude, longitude);
                options.position(new LatLng(latitude, longitude));
                options.anchor(0.5f, 0.5f);
                options.snippet(obj.toString());
                // Entry 0 is titled LastMarker and is blue whatever its cmd. Later entries are
                // orange for urgent_loc, green for record_loc and blue otherwise. So cmds [other,
                // urgent_loc, record_loc] give blue, orange, green, and [urgent_loc, urgent_loc]
                // gives blue, orange.
                if (i == 0) {
                    options.title("LastMarker");
                    options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(getResources(),
                                    R.drawable.ic_his_blue)));
                } else if( "urgent_loc" .equals(cmdName)) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(getResources(),
                                    R.drawable.ic_his_orange)));
                }else if ("record_loc".equals(cmdName)) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(getResources(),
                                    R.drawable.ic_his_green)));
                } else {
                    options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(getResources(),
                                    R.drawable.ic_his_blue)));
                }

                markerOptionsList.add(options);
                latLngList.add(position);

            }
            refreshMap();
            listView.onRefreshComplete();

        } else {
            ToastUtils.showToast(this, "当前选择日期没有定位记录");
            DialogUtils.dismissProgress();
            listView.onRefreshComplete();
        }
    }

    // start and end of the given yyyy-MM-dd day
    final String[] buildDayRange(final String dateString) {
        // For a day string d this gives d + T00:00:00 and d + T23:59:59, the bounds sent to
        // getGPSHistory.
        String[] range = new String[2];
        range[0] = new StringBuilder().append(dateString).append("T00:00:00").toString();
        range[1] = new StringBuilder().append(dateString).append("T23:59:59").toString();
        return range;
    }

    final void hideLoading() {

    }

    /**
     * Needs latLngList to be non-empty, which showHistory ensures by calling this only when the
     * response had entries.
     */
    private void refreshMap() {
        // Centres on the first entry at zoom 17, with tilt and bearing 0.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLngList
                .get(0), 17, 0f, 0f)));

        List<Marker> markers = aMap.addMarkers(markerOptionsList, false);

        aMap.addPolyline(new PolylineOptions().addAll(latLngList).width(3).
                color(getResources().getColor(R.color.blue_text)).setUseTexture(false));

        aMap.setInfoWindowAdapter(infoWindowAdapter);

        markers.get(0).showInfoWindow();

        // The adapter refresh is posted as code 4 rather than called here, so it runs on a later
        // pass of the handler's queue.
        historyHandler.sendEmptyMessage(4);

        aMap.setOnMarkerClickListener(new MarkerClickListener(this));

        // Both click listeners are replaced on each refresh, so MapClickHideListener gets the
        // markers just added.
        aMap.setOnMapClickListener(new MapClickHideListener(this, markers));

        DialogUtils.dismissProgress();

    }

    private void setupList() {
        listView.setOnRefreshListener(new RefreshListener(this));
        // The adapter reads historyObjects directly, which is why that list is only mutated in
        // place.
        historyAdapter = new LocateHistoryAdapter(this, historyObjects);
        listView.setAdapter(historyAdapter);
    }

    private void initCssClient() {
        deviceId = PrefsManager.getInstance().getString(getBaseContext(), "watch_device_id");
        String phoneNum = PrefsManager.getInstance().getString(getBaseContext(), "username");
        // the service password is derived from the stored user name
        String md5Name = Md5Utils.md5(phoneNum).toUpperCase();
        // The password is the first 10 characters of the uppercased digest, and the user name is
        // the phone number prefixed with cqjs_.
        String password=md5Name.substring(0, 10);
        String userName="cqjs_"+phoneNum;

        cssHttpUtils = CssHttpUtils.getInstance(getBaseContext()).setupCSSApiWithUnamePsw(userName, password);
        // refreshCallBack is assigned by its field initializer during construction, so it is
        // already set here.
        cssHttpUtils.registerCallBack(refreshCallBack);

        selectedDate =
                DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        // Runs last, after deviceId and selectedDate are set, because GpsHistoryTask reads both.
        requestHistory();
    }

    /**
     * Each call starts a new fetch thread and does not stop earlier ones. The spinner opened here
     * is closed by refreshMap, by showHistory's empty branch, or by GpsHistoryTask on a non-200
     * status.
     */
    final void requestHistory() {

        DialogUtils.showProgress(this, "请稍候...");
        new Thread(new GpsHistoryTask(this)).start();
    }

    private HttpAsyncCallBack refreshCallBack = new ResultLogCallback(this);

    /**
     * The tag holds the home icon's drawable id. icon_menu leads to showMap and icon_mm to
     * showList, and each of those swaps the tag, so taps alternate. Any other tag does nothing.
     */
    final void onMenuToggle() {
        int buttonTag = (int) homeButtonImage.getTag();
        switch (buttonTag) {
            case R.drawable.icon_menu:
                showMap();
                break;
            case R.drawable.icon_mm:
                showList();
                break;
        }
    }

    private void showMap() {

        // Both views stay visible; bringToFront decides which one covers the other, and the flip
        // animation plays on that one.
        mapView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        mapView.bringToFront();
        mapView.startAnimation(flipAnimation);

        menuState = 0;

        // Icon and tag are set together because onMenuToggle reads the tag, not the image.
        homeButtonImage.setImageResource(R.drawable.icon_mm);
        homeButtonImage.setTag(R.drawable.icon_mm);

    }

    private void showList() {

        mapView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        listView.bringToFront();
        listView.startAnimation(flipAnimation);

        menuState = 1;

        homeButtonImage.setImageResource(R.drawable.icon_menu);
        homeButtonImage.setTag(R.drawable.icon_menu);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this.getBaseContext());
            locationManager.requestLocationUpdates("lbs", 2000, 10, this);
        }
    }

    @Click({R.id.title_text, R.id.right_action_button1})
    void onDateClick(final View view) {
        switch (view.getId()) {
            case R.id.title_text:
                // The arrow points up while the calendar is open; PopupDismissListener restores
                // the down arrow when it closes.
                titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
                PopupHelper.showCalendarPopup(this, actionBarView,
                        new DatePickedListener(this), new PopupDismissListener(this));
                break;

            default:
                break;
        }

    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @AfterViews
    void initViews() {

        if(!mapCreated) {
            mapView.onCreate(savedState);
            mapCreated = true;
        }

        if (aMap == null) {
            aMap = mapView.getMap();
            Logger.debug("LocateFrament", "LocateFrament set up map");
        }

        mapView.setVisibility(View.VISIBLE);
        // The list starts hidden behind the map; showMap and showList make both views visible
        // afterwards.
        listView.setVisibility(View.INVISIBLE);

        // setupList runs before initCssClient, so historyAdapter exists before the first response
        // can post code 4.
        setupList();

        initCssClient();


        homeButton.setOnClickListener(new ToggleClickListener(this));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedState = savedInstanceState;

        homeButton.setVisibility(View.VISIBLE);
        homeButtonImage.setImageResource(R.drawable.icon_menu);
        homeButtonImage.setTag(R.drawable.icon_menu);
        titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        flipAnimation = AnimationUtils.loadAnimation(this, R.anim.flip_vertical_in);
        flipAnimation.setAnimationListener(new FlipAnimationListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView needs each lifecycle call forwarded, here and in onPause and onResume.
        mapView.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
