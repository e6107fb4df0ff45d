/*
 * Downloads one recording on a background thread, writes it under the watch directory and hands it
 * to the activity's local playback. The bytes come from cssHttpUtils.downloadFile with the
 * activity's device id, and a null or empty result ends the task with nothing written. The
 * destination is the watch directory with localSuffix appended directly, with no separator added.
 * A failed write or flush sets writeFailed, which decides between playback and deleting the file.
 */
package cn.meltania.gyy.pv.control.watch;

import cn.meltania.gyy.pv.control.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class RecordDownloadTask implements Runnable{

    final LocateHistoryActivity activity;
    private final String remoteFileName;
    private final String remotePath;
    private final String localSuffix;
    private final String localFileName;

    /**
     * Fields keep the argument order, and downloadRecord fills them with timestamp, recordId,
     * identity and token.
     */
    RecordDownloadTask(final LocateHistoryActivity activity, final String remoteFileName, final String remotePath, final String localSuffix, final String localFileName) {
        this.activity = activity;
        this.remoteFileName = remoteFileName;
        this.remotePath = remotePath;
        this.localSuffix = localSuffix;
        this.localFileName = localFileName;
    }

    @Override
    public void run() {
        byte[] fileBytes = activity.cssHttpUtils.downloadFile(activity.deviceId, remoteFileName, remotePath, "1");
        if (fileBytes != null && fileBytes.length != 0) {
            String fileName = new StringBuilder()
                    .append(MyApplication.getWatchDir())
                    .append(localSuffix).toString();
            FileOutputStream outStream = null;
            BufferedOutputStream bos = null;
            // Stays false unless write or the buffered flush throws; an exception from close does
            // not set it.
            boolean writeFailed = false;
            try {
                outStream = new FileOutputStream(fileName);
                bos = new BufferedOutputStream(outStream);
                bos.write(fileBytes);
            } catch (IOException e) {
                writeFailed = true;
                e.printStackTrace();
            } finally {
                // Each flush and close has its own try, so a failure in one still lets the later
                // steps and the playback-or-delete choice run.
                if (bos != null) {
                    try {
                        bos.flush();
                    } catch (IOException e) {
                        writeFailed = true;
                        e.printStackTrace();
                    }
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This is skipped when the write or flush threw, and the partial file is deleted. It receives
                // localFileName, not the path just written.
                if (!writeFailed) {
                    activity.playLocalRecord(localFileName);
                } else {
                    new File(fileName).delete();
                }

            }
        }
    }
}
