/*
 * Feeds an ExpandableListView with the activity's provinces as groups and each province's city
 * list as children. It reads activity.provinces, activity.cityGroups and
 * activity.downloadingCities on every call and copies none of them, so cityGroups must stay
 * index-aligned with provinces, and changes appear only when the list redraws. Group rows show the
 * province name. City rows show the city name, its size in megabytes and a download status.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.List;
import java.util.Locale;

/**
 * <p>离线地图城市列表的适配器</p>
 * Groups are the activity's provinces; the children of group i are cityGroups.get(i).
 */
class OfflineCityAdapter extends BaseExpandableListAdapter {
	/**
	 * The activity is the only source of data; the adapter keeps no lists of its own.
	 */
	final OfflineCityListActivity activity;

	OfflineCityAdapter(OfflineCityListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns the raw city list stored at the same index as the province; getChildrenCount treats
	 * a null entry as zero children.
	 */
	private List cities(int groupPosition) {
		return (List) activity.cityGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return activity.provinces.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List list = cities(groupPosition);
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return activity.provinces.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cities(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they move when the lists are reordered; this is why
		// hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups: the first city of every province has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_offline_province, parent, false);
		}
		OfflineMapProvince province = (OfflineMapProvince) getGroup(groupPosition);
		((TextView) convertView.findViewById(R.id.province_name)).setText(province.getProvinceName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		// The holder made for a new row is stored as the view's tag, so recycled rows reuse its
		// view lookups.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_offline_city, parent, false);
			holder = new CityViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		OfflineMapCity city = (OfflineMapCity) getChild(groupPosition, childPosition);
		holder.nameView.setText(city.getCity());
		// The size in bytes is shown in MiB with one decimal, using Locale.US so the separator is
		// always a dot; for example, 15728640 bytes gives 15.0M.
		holder.sizeView.setText(String.format(Locale.US, "%.1fM", city.getSize() / (1024.0 * 1024.0)));
		// State 4 shows 已下载 even when the name is also in downloadingCities. Otherwise a name in
		// that set, matched by city name, shows 下载中, and any other city shows 下载.
		if (city.getState() == 4) {
			holder.downView.setText("已下载");
		} else if (activity.downloadingCities.contains(city.getCity())) {
			holder.downView.setText("下载中");
		} else {
			holder.downView.setText("下载");
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
