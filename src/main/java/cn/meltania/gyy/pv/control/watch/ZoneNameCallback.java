/*
 * Receives the name typed in the zone name dialog. A blank name shows a toast and leaves the
 * dialog open. Otherwise the name is posted to uiHandler as what 6 to start the save, and the
 * dialog is closed.
 */
package cn.meltania.gyy.pv.control.watch;

import cn.meltania.gyy.pv.api.value.ValueApplier;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

class ZoneNameCallback implements ValueApplier {
	
	final SetOrModSafeZoneActivity activity;
	ZoneNameCallback(SetOrModSafeZoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void apply(String name, int position) {
		if (StringUtils.isEmpty(name)) {
			ToastUtils.showToast(activity, "请输入安全区域名称");
		} else {
			activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(6, name));
			DialogUtils.dismissTip();
		}
	}
	
}
