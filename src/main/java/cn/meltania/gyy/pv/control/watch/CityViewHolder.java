/*
 * Keeps the city_name, city_size and city_down text views of one list row, looked up once in the
 * constructor from the given row view, along with the adapter that built it.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

/**
 * <p>城市信息ViewHolder</p>
 *
 */
class CityViewHolder {
	TextView nameView;
	TextView sizeView;
	TextView downView;
	final OfflineCityAdapter adapter;

	public CityViewHolder(OfflineCityAdapter adapter, View convertView) {
		this.adapter = adapter;
		this.nameView = ((TextView) convertView.findViewById(R.id.city_name));
		this.sizeView = ((TextView) convertView.findViewById(R.id.city_size));
		this.downView = ((TextView) convertView.findViewById(R.id.city_down));
	}
}
