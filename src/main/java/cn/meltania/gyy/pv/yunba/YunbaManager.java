package cn.meltania.gyy.pv.yunba;

import java.util.ArrayList;
import java.util.List;

/**
 * The push messages shown as notifications and not yet opened, oldest first.
 */
public class YunbaManager {

	private static final List messages = new ArrayList();

	public static List getMessages() {
		return messages;
	}
}
