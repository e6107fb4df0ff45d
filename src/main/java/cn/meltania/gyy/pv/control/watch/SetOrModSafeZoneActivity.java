/*
 * Screen for setting or changing a watch's safe zone on an AMap map. When launched with a zone
 * JSON in the "loc" extra it edits that zone; without one it fetches the watch's position first.
 * Blocking work runs on plain threads (LocationFetcher, ReverseGeocodeTask, SaveSafeZoneTask),
 * which report back through uiHandler and dataHandler. The fields center, address and radius are
 * shared by these steps and are read by the save after the name dialog.
 */
package cn.meltania.gyy.pv.control.watch;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zendatro.API.HttpAsyncCallBack;
import com.zendatro.csslibrary.CssHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.json.JSONObject;

/**
 * 设置或修改手表的安全区域
 */
@EActivity(R.layout.activity_set_modsa_setsa)
@SuppressLint("DefaultLocale")
public class SetOrModSafeZoneActivity extends BaseActivity implements
		AMapLocationListener, LocationSource, PoiSearch.OnPoiSearchListener {

	@ViewById Button safeAreaButton;
	@ViewById MapView mapView;
	@ViewById AutoCompleteTextView searchInput;
	@DrawableRes Drawable startIcon, endIcon;
	@ViewById SeekBar radiusSeekBar;
	@ViewById ImageView locateButton;
	@ViewById TextView addressView, radiusView;
	
	/**
	 * Read from preferences in initViews, and used by the location fetch and the save request.
	 */
	String watchDeviceId = null;

	CssHttpUtils cssHttpUtils = null;
	
	/**
	 * savedState keeps the onCreate bundle until initViews can pass it to mapView.onCreate, and
	 * mapCreated stops that call from running twice.
	 */
	boolean mapCreated = false;
	Bundle savedState = null;
	
	/**
	 * The zone being edited, parsed from the "loc" intent extra. Null means a new zone, and this
	 * decides the button text, the initMap branch and the save action.
	 */
	JSONObject safeZone = null;
	
	/**
	 * Filled from AMap location fixes and passed as the city of each POI search query.
	 */
	String city = "";//城市查询的条件
	
	private Marker marker;

	private AMap aMap;
	GeocodeSearch geocodeSearch = null;
	private LocationSource.OnLocationChangedListener locationListener;
	private LocationManagerProxy locationManager;
	
	/**
	 * Radius in metres, kept in step with the seek bar through 100 + 9 * progress. It stays 500
	 * until an edited zone or the bar sets it.
	 */
	int radius = 500;
	/**
	 * Zone centre. It is null until a location JSON is applied or an edited zone is loaded, and
	 * askZoneName refuses to save while it is null.
	 */
	LatLng center = null;
	String address = null;
	
	private Circle safeAreaCircle;
	private InfoWindowClickListener infoWindowClickListener = new InfoWindowClickListener(this);
	

	/******************************* POI搜索相关 *****************************/
	private PoiResult poiResult; // Poi查询结果
	/**
	 * Kept so that onPoiSearched can tell results of the latest query from those of an earlier
	 * one.
	 */
	private PoiSearch.Query poiQuery; // Poi查询条件
    private PoiSearch poiSearch;// POI搜索

	/**
	 * Runs an async POI search for up to five results on page one. onPoiSearched receives the
	 * result and closes the progress dialog shown here.
	 */
	void searchPoi(String keyword) {
		if (StringUtils.isEmpty(keyword)) {
			ToastUtils.showToast(getBaseContext(), "请输入搜索关键字");
			return;
		} else {
			DialogUtils.showProgress(this, "搜索中...");
			if (StringUtils.isEmpty(city)) {
				city = "";
			}
			poiQuery = new PoiSearch.Query(keyword, "", city);
			poiQuery.setPageSize(5);
			poiQuery.setPageNum(1);

			poiSearch = new PoiSearch(this, poiQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}
	}

	/******************************* 安全区域相关 *****************************/
	final void resolveAddress(double latitude, double longitude) {
		// The dialog shown here is closed by LocationResultHandler once ReverseGeocodeTask's JSON
		// reaches dataHandler.
		DialogUtils.showProgress(this, "");
		new Thread(new ReverseGeocodeTask(this, latitude, longitude)).start();
	}

	void showSafeZone(JSONObject safeZone) {

		// Redraws the zone from a JSON's latitude and longitude with the current radius. The map
		// is cleared and the camera centred at zoom 16, then one circle and one animated marker
		// cycling through six icons are added. The activity's center field is not touched.
		double lat = Double.valueOf(JsonHelper.getString(safeZone, "latitude"));
		double lng = Double.valueOf(JsonHelper.getString(safeZone, "longitude"));

		LatLng center = new LatLng(lat, lng);

		aMap.clear();
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

		// The old circle and marker are removed before their fields are replaced, so at most one
		// of each is tracked.
		if (safeAreaCircle != null) {
			safeAreaCircle.remove();
		}
		safeAreaCircle = aMap.addCircle(new CircleOptions()
				.center(center)
				.radius(radius)
				.strokeColor(Color.argb(160, 0, 160, 233))
				.fillColor(Color.argb(32, 0, 160, 233))
				.strokeWidth(1));

		ArrayList<BitmapDescriptor> iconList = new ArrayList<BitmapDescriptor>();
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
		iconList.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));

		MarkerOptions markerOptions = new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.position(center)
				.icons(iconList)
				.period(50);

		if (marker != null) {
			marker.remove();
		}
		marker = aMap.addMarker(markerOptions);
	}

	// 保存安全区域, 没有已有区域表示新建, 有则表示修改
	final void saveSafeZone(String alias) {
		// The worker builds its request from center, address and radius, so those must be set
		// before this is called.
		DialogUtils.showProgress(this, "请稍候...");
		new Thread(new SaveSafeZoneTask(this, alias)).start();
	}

	/******************************* 辅助方法 *****************************/
	final String binaryToDecimalString(String binaryString) {
		// Parses the string in base 2 and returns the decimal text; for example, "101" gives "5".
		// A string that is not binary throws NumberFormatException.
		return Integer.valueOf(Integer.parseInt(binaryString, 2)).toString();
	}

	// 处理各类来自线程的消息
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new UiMessageHandler(this);
	
	/******************************* 地图相关 *****************************/
	private void initMap() {

		// Sets up the map and its listeners, then either draws the zone being edited from its
		// stored fields or fetches the watch's position.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		
		// Registering this activity as the location source makes the map call activate, which
		// starts the location updates that supply the city.
		aMap.setLocationSource(this);// 设置定位监听

		aMap.setOnInfoWindowClickListener(infoWindowClickListener);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setOnMarkerClickListener(new MarkerClickListener2(this));
		aMap.setOnMapClickListener(new MapClickListener(this));

		if (safeZone != null) {
			double lat = Double.valueOf(JsonHelper.getString(safeZone, "latitude"));
			double lng = Double.valueOf(JsonHelper.getString(safeZone, "longitude"));
			address = JsonHelper.getString(safeZone, "addr");
			// The radius comes from the zone JSON as a string of whole metres.
			radius = Integer.valueOf(JsonHelper.getString(safeZone, "radius"));
			center = new LatLng(lat, lng);
			
			showSafeZone(safeZone);
			showAddress();
			showRadius();
			
			// Inverse of the seek bar mapping with integer division: radius 500 gives progress 44.
			// The seek bar listener is attached only after initMap returns, so this call does not
			// change radius.
			radiusSeekBar.setProgress((radius-100)/9);
		} else {
			loadCurrentLocation();
		}
	}
	

	private void loadCurrentLocation() {

		// Closed by LocationResultHandler on success, or by LocationFetcher on a non-200 reply.
		DialogUtils.showProgress(this, "");
		
		// 获取手表的GPS位置
		new Thread(new LocationFetcher(this)).start();
		
	}
	final void showAddress() {
		addressView.setText(address);
	}

	final void showRadius() {
		String text = "安全半径" + radius + "米";
		radiusView.setText(text);
	}

    final void updateCircle() {
        // Resizes the existing circle in place. Before any zone is drawn there is no circle, and
        // only the label changes.
        if (safeAreaCircle != null) {
			Logger.debug("SetOrModSafeAreaActivity changeCircle radius", "radius:" + radius);
			safeAreaCircle.setRadius(radius);
        }
    }
    
	/******************************* 数据网络相关 *****************************/
	@SuppressLint("DefaultLocale")
	private void initCssApi() {
		String username = PrefsManager.getInstance().getString(getBaseContext(), "username");

		// 密码取用户名MD5大写后的前10位
		String psw = Md5Utils.md5(username).toUpperCase().substring(0, 10);
		String account = "cqjs_" + username;

		// The shared client instance is set up with this account before the callback is
		// registered. LocationFetcher and SaveSafeZoneTask call it from worker threads.
		cssHttpUtils = CssHttpUtils.getInstance(getBaseContext())
				.setupCSSApiWithUnamePsw(account, psw);

		cssHttpUtils.registerCallBack(cssCallBack);
	}
	
	/**
	 * Initialised when the instance is constructed, so it exists before initViews calls initCssApi
	 * even though it is declared below that method.
	 */
	private HttpAsyncCallBack cssCallBack = new SafeZoneCssCallback(this);

	/******************************* 用户交互相关 *****************************/
	void askZoneName() {
		if (center == null) { // no position from the watch and none tapped on the map
			ToastUtils.showToast(this, "请先在地图上选择位置");
			return;
		}
		// ZoneNameCallback posts the entered name to uiHandler, which then calls saveSafeZone.
		DialogUtils.showTip(this, "安全区域名称", "请填写安全区域的名称", new ZoneNameCallback(this));
	}
	
	// 地图相关定位
	
	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Logger.debug("SetOrModSafeAreaActivity onLocationChanged", "city:" + amapLocation.getCity());
		// Only the city is taken from the fix, and it feeds the next POI search query.
		if (locationListener != null && amapLocation != null) {
			city = amapLocation.getCity();
		}
	}
	
	
	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		// The manager is created only once. It requests network-based updates every 2000 ms or 10
		// m, which are delivered to onLocationChanged.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(getBaseContext());
			locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, this);
		}
	}

	/**
	 * 销毁定位
	 */
	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		// Cleared so that a later activate builds a new manager.
		locationManager = null;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// MapView needs the activity's lifecycle calls forwarded to it.
		mapView.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int errCode) {
		
	}
	
	@Override
	public void onPoiSearched(PoiResult result, int errCode) {
		// Closes the dialog from searchPoi whatever the outcome.
		DialogUtils.dismissProgress();
		if (errCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Ignores results that belong to a query older than the latest search.
				if (result.getQuery().equals(poiQuery)) {// 是否是同一条
					poiResult = result;
					// 取得poiitem数据
					List<PoiItem> poiItems = poiResult.getPois();
					List<SuggestionCity> 得到的关系建议 = poiResult.getSearchSuggestionCitys();
					if (poiItems != null && poiItems.size() > 0) {
						// Clearing all overlays also removes the zone circle and marker; the POIs
						// are then drawn and the camera is fitted to them.
						aMap.clear();// 清理之前的图标
						PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
						poiOverlay.removeFromMap();
						poiOverlay.addToMap();
						poiOverlay.zoomToSpan();
						
					} else if (得到的关系建议 != null) {
						得到的关系建议.size();
					}
				}
			} else {
				ToastUtils.showToast(this, " 没有数据 ");
			}
		} else if (errCode == 27) {
			// Codes 27 and 32 have their own messages, and any other non-zero code is shown as a
			// number.
			ToastUtils.showToast(this, "网络异常");
		} else if (errCode == 32) {
			ToastUtils.showToast(this, "Key错误");
		} else {
			ToastUtils.showToast(this, "其他错误:" + errCode);
		}
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	
	@AfterViews
	void initViews() {
		// 初始化参数
		watchDeviceId = PrefsManager.getInstance().getString(getBaseContext(), "watch_device_id");
		
		// 输入文字相关
		searchInput.addTextChangedListener(new InputTipsWatcher(this));

		if (safeZone == null) {
			safeAreaButton.setText("设为安全区域");
		} else {
			safeAreaButton.setText("修改安全区域");
		}
		
		// Needed by ReverseGeocodeTask on its worker thread.
		geocodeSearch = new GeocodeSearch(getBaseContext());

		// The map view is created here rather than in onCreate because the views are only injected
		// by this point.
		if (!mapCreated) {
			mapView.onCreate(savedState);
			mapCreated = true;
		}
		if (aMap == null) {
			aMap = mapView.getMap();
			Logger.debug("LocateFrament", "LocateFrament set up map");
		}
		
		// Must come before initMap, whose location fetch thread calls cssHttpUtils.
		initCssApi();
		initMap();

		// Listeners are attached last, so the seek bar listener comes after initMap sets the
		// initial progress.
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekBarListener(this));
		safeAreaButton.setOnClickListener(new ButtonClickListener(this));
		locateButton.setOnClickListener(new SendTextClickListener(this));
	}
	
	// 处理地址查询结果
	@SuppressLint("HandlerLeak")
	Handler dataHandler = new LocationResultHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for mapView.onCreate in initViews.
		savedState = savedInstanceState;
		
		String locString = getIntent().getStringExtra("loc");
		// A missing extra or unparsable text yields null, which is treated as a new zone.
		safeZone = JsonHelper.parseJsonObjectOrDefault(locString, (JSONObject) null);
	}

}
