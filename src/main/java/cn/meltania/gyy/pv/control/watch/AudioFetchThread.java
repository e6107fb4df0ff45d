/*
 * Fetches one audio resource for the activity's device on a background thread, then plays or
 * downloads it. On status 200 it reads the record name ("fn") and the remark ("r") from the JSON
 * reply. If the .amr file is missing from the watch directory, it asks the activity to download
 * it. Otherwise it starts playback of the local file with a listener that does nothing.
 */
package cn.meltania.gyy.pv.control.watch;

import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import com.zendatro.API.CSSResult;

import java.io.File;

import org.json.JSONObject;

class AudioFetchThread extends Thread {
	final LocateHistoryActivity activity;
	private final String resourceName;
	
	AudioFetchThread(LocateHistoryActivity activity, String resourceName) {
		this.activity = activity;
		this.resourceName = resourceName;
	}
	
	@Override
	public void run() {
		CSSResult audioRes = activity.cssHttpUtils.getAudioResource(activity.deviceId, resourceName, true);
    	if (200 == (Integer) audioRes.getStatus()) {
    		JSONObject resJson = JsonHelper.parseJsonObjectOrDefault((String)audioRes.getResp(), new JSONObject());
    		String recordName = JsonHelper.getString(resJson , "fn");
    		String srcName = JsonHelper.getString(resJson , "fn") + ".amr";
    		String remark = JsonHelper.getString(resJson , "r");
    		File src = new File(MyApplication.getWatchDir() + recordName + ".amr");
    		if (!src.exists()) {
    			activity.downloadRecord(srcName, remark, recordName, resourceName);
    		} else {
    			activity.startPlayback(MyApplication.getWatchDir() + recordName + ".amr", new EmptyCompletionListener(this));
    		}
    	}
    	// Logs the status for every response, including the non-200 ones that skip the steps
    	// above.
    	Logger.debug("backcode", "" + audioRes.getStatus());
	}
}
