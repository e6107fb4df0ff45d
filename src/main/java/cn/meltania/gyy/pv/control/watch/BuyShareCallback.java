/*
 * Handles a choice from the buy screen's share dialog. It makes a 32-character id from a random
 * UUID with its four hyphens removed and passes it to ActivityStack.put with the activity. It
 * posts a topic only if a file with that id as its name then exists under the screenshot
 * directory; otherwise it shows a toast.
 */
package cn.meltania.gyy.pv.control.watch;

import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.util.ActivityStack;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.api.value.ValueApplier;

import java.io.File;
import java.util.UUID;

class BuyShareCallback implements ValueApplier{
	private final BuyShareClickListener listener;

	BuyShareCallback(BuyShareClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void apply(String value, int position) {
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		ActivityStack.put(listener.activity, uuid);
		String imagePath = MyApplication.getScreenshotDir() + uuid;
		File screenshot = new File(imagePath);
		if (screenshot.exists()) {
			listener.activity.sendTopic("宝贝戴上启明星学生手表，再也不用担心孩子走丢了。了解启明星学生手表请", imagePath);
		} else {
			ToastUtils.showToast(listener.activity, "无法获取到文件,请检查sdcard");
		}
	}
}
