/*
 * Shows the offline-map packages from the OfflineMapManager in an expandable list and tracks their
 * downloads. initCityList runs once the views are bound and builds cityGroups. Keys 0, 1 and 2
 * hold flat lists of single-package rows, and each province gets key i+3 with a whole-province row
 * first. The sibling listener classes share this activity's fields: the child listener starts
 * downloads and records names, and the expand and collapse listeners update expandedGroups. The
 * manager's onDownload callback updates progress and row states, then asks the adapter to redraw.
 */
package cn.meltania.gyy.pv.control.watch;

import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;

import com.amap.api.maps.MapView;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * <p>离线地图城市列表界面</p>
 *
 */
@EActivity(R.layout.activity_offlinemap_citylist)
public class OfflineCityListActivity extends BaseActivity implements OfflineMapManager.OfflineMapDownloadListener {
	/**
	 * Created in initCityList and stopped in onDestroy; the child listener calls its download
	 * methods.
	 */
	OfflineMapManager offlineManager = null;
	/**
	 * The manager's province list, with three placeholder headers inserted at positions 0 to 2 and
	 * single-city provinces removed. The child listener reads whole-province names from it.
	 */
	List provinces = new ArrayList();
	/**
	 * Maps a group position to its list of OfflineMapCity rows; setCityState and the child
	 * listener both look rows up here.
	 */
	HashMap cityGroups = new HashMap();
	/**
	 * Result of the last download request, set by the child listener and reset to false after an
	 * AMapException.
	 */
	boolean downloading = false;
	/**
	 * Names of packages being downloaded, seeded from the manager and extended by successful
	 * clicks; repeated names are not filtered.
	 */
	List downloadingCities = new ArrayList();
	/**
	 * Created in initCityList and destroyed in onDestroy; it is not attached to any layout in this
	 * class.
	 */
	private MapView mapView;
	/**
	 * One flag per entry of provinces, sized only after the placeholders are added and the
	 * single-city provinces removed.
	 */
	boolean[] expandedGroups;
	/**
	 * Last completion value reported by onDownload for statuses 0 and 1.
	 */
	int progress;
	/**
	 * Created with this activity at construction; onDownload casts it to BaseExpandableListAdapter
	 * to request a redraw.
	 */
	final ExpandableListAdapter adapter = new OfflineCityAdapter(this);
	
	// 设置城市状态传递值
	private void setCityState(int cityState, String name) {
		// Finds the row of the package that the manager reports, e.g. a download started before
		// another click; a name in no row changes nothing. In province groups, child 0 is the
		// whole-province row, so its state goes to every city in the group.
		int groupIndex = -1;
		int childIndex = 0;
		// Scans every group. If a name appears in several rows, the last one visited wins, and
		// HashMap key order leaves that visit order unspecified.
		for (Iterator keys = cityGroups.keySet().iterator(); keys.hasNext();) {
			Integer key = (Integer) keys.next();
			for (int i = 0; i < ((List) cityGroups.get(key)).size(); i++) {
				if (((OfflineMapCity) ((List) cityGroups.get(key)).get(i)).getCity().equals(name)) {
					groupIndex = key;
					childIndex = i;
				}
			}
		}
		if (groupIndex < 0) {
			return;
		}
		if (groupIndex == 0 || groupIndex == 1 || groupIndex == 2) {
			((OfflineMapCity) ((List) cityGroups.get(groupIndex)).get(childIndex)).setState(cityState);
		} else if (childIndex == 0) {
			for (int i = 0; i < ((List) cityGroups.get(groupIndex)).size(); i++) {
				((OfflineMapCity) ((List) cityGroups.get(groupIndex)).get(i)).setState(cityState);
			}
		} else {
			((OfflineMapCity) ((List) cityGroups.get(groupIndex)).get(childIndex)).setState(cityState);
		}
	}

	// 初始化城市列表
	private void initCityList() {
		// The manager gets this activity as its download listener, so onDownload receives its
		// progress and state reports.
		mapView = new MapView(this);
		offlineManager = new OfflineMapManager(this, this);

		ExpandableListView listView = (ExpandableListView) findViewById(R.id.mCityList_lv);
		listView.setGroupIndicator(null);

		provinces = offlineManager.getOfflineMapProvinceList();
		// Names the manager already reports as downloading are copied into downloadingCities
		// before any click.
		ArrayList cities = offlineManager.getDownloadingCityList();
		for (Iterator localIterator = cities.iterator(); localIterator.hasNext();) {
			OfflineMapCity city = (OfflineMapCity) localIterator.next();
			downloadingCities.add(city.getCity());
		}

		List parentProvinces = new ArrayList();
		List cache = new ArrayList();
		List hongkongmocao = new ArrayList();
		List overview = new ArrayList();
		
		// Example: a province with 10 cities yields an 11-row group at key i+3 whose child 0 is
		// the province itself. A province with one city leaves an empty group at its key and goes
		// to cache as a single row.
		for (int i = 0; i < provinces.size(); i++) {
			OfflineMapProvince province = (OfflineMapProvince) provinces.get(i);
			List array = new ArrayList();
			OfflineMapCity overviewCity = provinceToCity(province);
			if (province.getCityList().size() != 1) {
				array.add(overviewCity);
				array.addAll(province.getCityList());
			} else {
				cache.add(overviewCity);
				parentProvinces.add(province);
			}

			cityGroups.put(i+3, array);
		}
		
		// Three placeholder headers, for the overview map, the municipalities and Hong Kong–Macau,
		// are inserted in front of the real provinces.
		OfflineMapProvince tempFirst = new OfflineMapProvince();
		tempFirst.setProvinceName("概要图");
		provinces.add(0, tempFirst);
		
		OfflineMapProvince tempSecond = new OfflineMapProvince();
		tempSecond.setProvinceName("直辖市");
		provinces.add(1, tempSecond);
		
		OfflineMapProvince tempThird = new OfflineMapProvince();
		tempThird.setProvinceName("港澳");
		provinces.add(2, tempThird);
		
		// Single-city provinces are dropped from the header list; their rows live in the flat
		// groups instead.
		provinces.removeAll(parentProvinces);
		
		// Sorts the single-city provinces. Names containing Hong Kong or Macau go to group 2, and
		// the national overview map goes to group 0. All of them also remain in cache.
		for (Iterator localIterator2 = parentProvinces.iterator(); localIterator2.hasNext();) {
			OfflineMapProvince province = (OfflineMapProvince) localIterator2.next();
			if ((province.getProvinceName().contains("香港"))
					|| (province.getProvinceName().contains("澳门"))) {
				hongkongmocao.add(provinceToCity(province));
			} else if (province.getProvinceName().contains("全国概要图")) {
				 overview.add(provinceToCity(province));
			}
		}
		// Removes whatever sits at index 4 of cache three times, so the entries first at indexes
		// 4, 5 and 6 leave. With fewer than seven entries the IndexOutOfBoundsException is caught
		// and printed, and removals already made stay done.
		try {
			cache.remove(4);
			cache.remove(4);
			cache.remove(4);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The flat lists go under keys 0 to 2, the same positions as the three placeholder
		// headers.
		cityGroups.put(0, overview);
		cityGroups.put(1, cache);
		cityGroups.put(2, hongkongmocao);

		// Sized after provinces reaches its final length, because the expand and collapse
		// listeners index it by group position.
		expandedGroups = new boolean[provinces.size()];
		listView.setAdapter(adapter);
		listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
		listView.setOnGroupExpandListener(new GroupExpandListener(this));
		listView.setOnChildClickListener(new CityChildClickListener(this));
	}

	// 城市转换
	public OfflineMapCity provinceToCity(OfflineMapProvince province) {
		// Copies the province's name, size, completion code, state and URL into a new city row, so
		// a whole province can be shown as one row and downloaded by its name.
		OfflineMapCity city = new OfflineMapCity();
		city.setCity(province.getProvinceName());
		city.setSize(province.getSize());
		city.setCompleteCode(province.getcompleteCode());
		city.setState(province.getState());
		city.setUrl(province.getUrl());
		return city;
	}

	
	/**
	 * Runs after the annotated layout's views are bound, which initCityList needs for its
	 * findViewById lookup.
	 */
	@AfterViews
	void onViewsReady() {
		initCityList();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null checks cover destruction before initCityList has created these objects.
		if (mapView != null)
			mapView.onDestroy();
		if (offlineManager != null)
			offlineManager.stop();
	}
	
	@Override
	public void onDownload(int status, int completion, String arg2) {
		// Status 0 only stores progress, and status 1 also gives the named row state 1. Status 4
		// gives it state 4 and leaves progress unchanged. Every status, including unlisted ones,
		// still triggers the redraw below. Example: onDownload(1, 40, name) sets progress to 40
		// and state 1 on the matching row.
		switch (status) {
		case 0:
			progress = completion;
			break;

		case 1:
			progress = completion;
			setCityState(1, arg2);
			break;

		case 4:
			setCityState(4, arg2);
			break;

		default : break;
		}

		((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
	}
}
