/*
 * Handles a choice from the main watch screen's share dialog. It makes a 32-character id from a
 * random UUID with its hyphens removed and passes it to ActivityStack.put. If a file with that
 * name then exists in the screenshot directory, it posts the share text; otherwise it shows a
 * toast.
 */
package cn.meltania.gyy.pv.control.watch;

import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.util.ActivityStack;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.api.value.ValueApplier;

import java.io.File;
import java.util.UUID;

class WatchShareCallback implements ValueApplier{
	private final BindedWatchMainActivity activity;

	WatchShareCallback(BindedWatchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void apply(String value, int position) {
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		ActivityStack.put(activity, uuid);
		String imagePath = MyApplication.getScreenshotDir() + uuid;
		File screenshot = new File(imagePath);
		if(screenshot.exists()){
			activity.sendTopic("宝贝戴上儿童安全智能手表，再也不担心到处乱跑走丢了！随时远程定位、互动通话、健康计步……我觉得不错！",imagePath);
		}else{
			ToastUtils.showToast(activity, "无法获取到文件,请检查sdcard");
		}
	}
}
