/*
 * Starts an offline-map download when a child row of the city list is tapped, and stores the
 * result in the activity's downloading flag. The download call depends on the row's group and
 * position. An AMapException clears the flag. The tapped row's name joins the activity's
 * downloadingCities only while that flag is true.
 */
package cn.meltania.gyy.pv.control.watch;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.List;

class CityChildClickListener implements ExpandableListView.OnChildClickListener {
	final OfflineCityListActivity activity;

	CityChildClickListener(OfflineCityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView view, View arg1, int groupPosition, int childIndex, long index) {
		try {
			// Groups 0 to 2 hold whole provinces turned into city rows by provinceToCity, so they
			// are downloaded by province name. In the other groups, child 0 is the whole-province
			// row and later children are single cities downloaded by city name.
			if ((groupPosition == 0) || (groupPosition == 1) || (groupPosition == 2)) {
				activity.downloading = activity.offlineManager.downloadByProvinceName(((OfflineMapCity) ((List) activity.cityGroups.get(groupPosition)).get(childIndex)).getCity());
			} else if (childIndex == 0) {
				activity.downloading = activity.offlineManager.downloadByProvinceName(((OfflineMapProvince) activity.provinces.get(groupPosition)).getProvinceName());
			} else if (childIndex > 0) {
				activity.downloading = activity.offlineManager.downloadByCityName(((OfflineMapCity) ((List) activity.cityGroups.get(groupPosition)).get(childIndex)).getCity());
			}
		}
		catch (AMapException e) {
			activity.downloading = false;
			e.printStackTrace();
			Log.e("离线地图下载", "离线地图下载抛出异常" + e.getErrorMessage());
		}

		// Saves the name only while downloading is true. setCityState finds the row of each
		// progress callback by the package's name.
		if (activity.downloading) {
			activity.downloadingCities.add(((OfflineMapCity) ((List) activity.cityGroups.get(groupPosition)).get(childIndex)).getCity());
		}
		// Returning false leaves the click unconsumed, so the list's own child-click handling
		// still runs.
		return false;
	}
}
