/*
 * Lists the owner's roleNames for the role picker, reading the array on every call, so the count
 * and rows follow whatever the array holds at that moment.
 */
package cn.meltania.gyy.pv.view.regist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

/**
 * The parent's roles in the role picker, one name a row.
 */
class RoleAdapter extends BaseAdapter {

	private final ThirdStepRegistView owner;

	RoleAdapter(ThirdStepRegistView owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.roleNames.length;
	}

	@Override
	public Object getItem(int position) {
		return owner.roleNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused when possible. The root of school_pick_item must be a TextView,
			// since the row is cast to one when its text is set.
			convertView = owner.activity.getLayoutInflater().inflate(R.layout.school_pick_item, parent, false);
		}
		((TextView) convertView).setText(owner.roleNames[position]);
		return convertView;
	}
}
