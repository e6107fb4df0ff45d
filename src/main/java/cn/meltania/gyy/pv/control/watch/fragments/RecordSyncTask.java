/*
 * Asks the CSS API for the device's recording list on a worker thread. For each recording this
 * fragment has not yet handled, it fetches the metadata, posts it to the UI handler for listing,
 * and starts an audio download when no usable local file exists. Handled ids are kept in
 * owner.downloadedRecords across polls.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.zendatro.API.CSSResult;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

class RecordSyncTask implements Runnable {
    final SessionFragment owner;

    RecordSyncTask(SessionFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        CSSResult ret = owner.cssApi.getRecList(owner.deviceId);
        Logger.debug("session reclist", ret.getStatus() + " - " + (String) ret.getResp());
        if ((Integer) ret.getStatus() == 200) {
            String data = (String) ret.getResp();
            // An unparseable body becomes an empty array, so nothing is processed.
            JSONArray array = JsonHelper.parseJsonArrayOrDefault(data, new JSONArray());
            for (int i = 0; i < array.length(); i++) {
                JSONObject temp = JsonHelper.getJsonObjectAt(array, i);
                String cb = JsonHelper.getString(temp, "cb");
                // The id is the text after the last colon, e.g. 'x:y:42' gives '42'; with no
                // colon, lastIndexOf is -1 and the whole string is kept.
                String recordId = cb.substring(cb.lastIndexOf(":") + 1);
                if (!owner.downloadedRecords.contains(recordId)) {
                    CSSResult res = owner.cssApi.getAudioResource(owner.deviceId, recordId, true);
                    if ((Integer) res.getStatus() == 200) {
                        // The id is remembered only after a 200 metadata reply, so a failed fetch
                        // is retried on the next poll.
                        owner.downloadedRecords.add(recordId);
                        Logger.debug("session record", res.getStatus() + " - " + (String) res.getResp());
                        data = (String) res.getResp();
                        JSONObject resp = JsonHelper.parseJsonObjectOrDefault(data, new JSONObject());
                        //通知主线程将录音添加到列表
                        owner.handler.sendMessage(owner.handler.obtainMessage(1, resp));
                        String fn = JsonHelper.getString(resp, "fn");
                        String filename = fn + ".amr";
                        File file = new File(owner.audioDir + filename);
                        // Skipped when fn would place the file outside audioDir; the record is
                        // still listed, because the handler message went out above.
                        if (!isInDir(owner.audioDir, file)) {
                            continue;
                        }
                        //删除大小为0的文件, 以便重新下载
                        if (file.length() == 0) file.delete();
                        // length() is also 0 for a missing file, so together with the delete
                        // above, a download starts when the file is absent or was left empty.
                        if (!file.isDirectory() && !file.exists()) {
                            owner.downloadAudio(filename, JsonHelper.getString(resp, "r"), JsonHelper.getString(resp, "fn"));
                        }
                    }
                }
            }
        }
    }

    private static boolean isInDir(String dir, File file) {
        try {
            File base = new File(dir + "a").getCanonicalFile().getParentFile();
            File parent = file.getCanonicalFile().getParentFile();
            return base != null && base.equals(parent);
        } catch (IOException e) {
            return false;
        }
    }
}
