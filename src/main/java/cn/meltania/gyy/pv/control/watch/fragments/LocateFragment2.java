/*
 * Shows the paired watch's latest position on an AMap map. initViews reads the device id and
 * username from preferences, sets up the CSS client, creates the MapView once per view, attaches
 * the map listeners and starts a first lookup. The three buttons reach locate through
 * onButtonClick, each with a command name. locate shows a progress dialog and runs LocateTask on a
 * new thread. showPosition draws a marker whose snippet holds the position JSON, and
 * fillInfoWindow later reads that JSON back.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zendatro.csslibrary.CssHttpUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 定位页: 地图上显示手表的最新位置和信息窗口, 定位、监听和SOS按钮向手表发送指令
 * (normal_loc, record_loc, urgent_loc) 后重新获取手表位置.
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class LocateFragment2 extends Fragment implements AMapLocationListener {
	Drawable normalIcon, activeIcon;
	Button listenButton, sosButton, locateButton;
	MapView mapView;
	Marker marker;
	LocationManagerProxy locationManager;
	// The fragment itself serves as the phone-side location listener.
	AMapLocationListener locateCallback = this;

	String deviceId = null;
	CssHttpUtils cssHttpUtils = null;
	Handler handler = new LocateHandler(this);

	private AMap aMap;
	private Bundle savedState;
	private boolean mapCreated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The state is kept because MapView.onCreate must receive it but runs later, in initViews,
		// once the map view is bound.
		savedState = savedInstanceState;
	}

	void initViews() {
		deviceId = PrefsManager.getInstance().getString(getActivity(), "watch_device_id");
		String username = PrefsManager.getInstance().getString(getActivity(), "username");
		// The CSS password is the first 10 characters of the upper-cased MD5 of the username, and
		// the login name gets a cqjs_ prefix.
		String psw = Md5Utils.md5(username).toUpperCase().substring(0, 10);
		cssHttpUtils = CssHttpUtils.getInstance(getActivity()).setupCSSApiWithUnamePsw("cqjs_" + username, psw);

		// MapView.onCreate runs once per view. The flag keeps repeated initViews calls from
		// calling it again, and onDestroyView clears the flag for the next view.
		if (!mapCreated) {
			mapView.onCreate(savedState);
			mapCreated = true;
		}
		aMap = mapView.getMap();
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
		aMap.setOnMarkerClickListener(new MarkerClickListener(this));
		aMap.setOnMapClickListener(new MapClickListener(this));
		aMap.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
		aMap.setOnCameraChangeListener(new CameraChangeListener(this));
		aMap.setOnMapLoadedListener(new MapLoadedListener(this));
		aMap.setLocationSource(new MapLocationSource(this));

		// A null command sends no instruction and only fetches the current position.
		locate(null);
	}

	void onButtonClick(View view) {
		// Each of the three button ids maps to one command; any other id is ignored.
		switch (view.getId()) {
		case R.id.btnLocation:
			locate("normal_loc");
			break;
		case R.id.btnListen:
			locate("record_loc");
			break;
		case R.id.btnSos:
			locate("urgent_loc");
			break;
		default:
			break;
		}
	}

	// 发送指令 (可为空) 后获取手表的最新位置
	private void locate(String command) {
		// The progress dialog is shown on the calling thread before the network work moves to a
		// background thread.
		DialogUtils.showProgress(getActivity(), "请稍候...");
		new Thread(new LocateTask(this, command)).start();
	}

	// 在地图上标出手表位置并打开信息窗口
	final void showPosition(JSONObject position) {
		double lat, lng;
		// Latitude and longitude come in as strings; if either cannot be parsed as a number, the
		// method returns and leaves the existing marker in place.
		try {
			lat = Double.valueOf(JsonHelper.getString(position, "latitude"));
			lng = Double.valueOf(JsonHelper.getString(position, "longitude"));
		} catch (NumberFormatException e) {
			return;
		}
		LatLng latLng = new LatLng(lat, lng);

		// The marker switches between normalIcon and activeIcon, with period(50) setting the rate;
		// both drawables must be BitmapDrawables for the casts.
		ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
		icons.add(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) normalIcon).getBitmap()));
		icons.add(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) activeIcon).getBitmap()));

		// Only one marker is kept: the previous one is removed before the new one is added.
		if (marker != null) {
			marker.remove();
		}
		// The whole position JSON goes into the snippet, so the info window can be rebuilt from
		// the marker alone.
		marker = aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
				.title("LastMarker").snippet(position.toString()).icons(icons).period(50));
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		marker.showInfoWindow();
	}

	// 信息窗口: 电量、定位时间、地址和精度
	final void fillInfoWindow(Marker marker, View view) {
		if (marker == null) {
			return;
		}
		// A snippet that fails to parse gives an empty object.
		JSONObject data = JsonHelper.parseJsonObjectOrDefault(marker.getSnippet(), new JSONObject());

		ImageView batteryView = (ImageView) view.findViewById(R.id.ivBattery);
		view.findViewById(R.id.imageView1).setVisibility(View.GONE);
		TextView batteryPercentView = (TextView) view.findViewById(R.id.tvBatteryPercent);
		TextView locateTimeView = (TextView) view.findViewById(R.id.tvLocateTime);
		TextView locateAddressView = (TextView) view.findViewById(R.id.tvLocateAddress);
		TextView locateAccuracyView = (TextView) view.findViewById(R.id.tvLocateAccuracy);

		int battery = Integer.valueOf(JsonHelper.getString(data, "battery"));
		// The battery level picks one of four icons by quarter: for example, 30 is at least 25 and
		// below 50, so it gets ic_battery2, and 75 or more gets ic_battery4.
		if (battery < 25) {
			batteryView.setBackgroundResource(R.drawable.ic_battery1);
		} else if (battery < 50) {
			batteryView.setBackgroundResource(R.drawable.ic_battery2);
		} else if (battery < 75) {
			batteryView.setBackgroundResource(R.drawable.ic_battery3);
		} else {
			batteryView.setBackgroundResource(R.drawable.ic_battery4);
		}
		String timestamp = JsonHelper.getString(data, "timestamp");
		// A 10-digit timestamp is taken as seconds and gets three zeros appended to become
		// milliseconds; any other length is used as it is.
		if (timestamp.length() == 10) {
			timestamp = timestamp + "000";
		}
		batteryPercentView.setText(battery + "%");
		locateTimeView.setText(DateUtils.formatTimeMillis(Long.valueOf(timestamp), "MM-dd HH:mm"));
		locateAddressView.setText(JsonHelper.getString(data, "addr"));
		// The range value is put into the accuracy text as given.
		locateAccuracyView.setText(String.format("（定位精度%s米）", JsonHelper.getString(data, "range")));
	}

	@Override
	public void onResume() {
		super.onResume();
		// mapView can still be null if the views were never bound, so each lifecycle call checks
		// it before forwarding.
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the flag lets the next view's MapView receive onCreate in initViews.
		mapCreated = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	// 手机自身的定位, 只记录日志
	@Override
	public void onLocationChanged(AMapLocation location) {
		Logger.debug("LocateFragment onLocationChanged", "city:" + location.getCity());
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
