/*
 * Fetches one audio file's bytes through the owner's CSS API and writes them into the owner's
 * audio directory, on whatever thread runs it. The download completes before any file is opened,
 * so a null or empty response creates no file. The target path must resolve directly inside
 * audioDir before anything is written.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class DownloadTask implements Runnable {

    final SessionFragment owner;
    private final String resourceId;
    private final String remoteName;
    private final String localName;

    /**
     * SessionFragment.downloadAudio passes its arguments reordered: its resource becomes
     * remoteName, its fn becomes resourceId, and its filename becomes localName.
     */
    DownloadTask(SessionFragment fragment, String remoteAudio, String resource, String localAudio) {
        owner = fragment;
        remoteName = remoteAudio;
        resourceId = resource;
        localName = localAudio;
    }

    @Override
    public void run() {
        byte[] data = owner.cssApi.downloadFile(owner.deviceId, remoteName, resourceId, "1");
        if (data == null || data.length == 0) {
            return;
        }
        FileOutputStream os = null;
        BufferedOutputStream fos = null;
        String path = owner.audioDir + localName;
        if (!isInDir(owner.audioDir, new File(path))) {
            return;
        }
        try {
            os = new FileOutputStream(path);
            fos = new BufferedOutputStream(os);
            fos.write(data);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file so RecordSyncTask, which downloads only when the file
            // is missing or empty, can try again.
            new File(path).delete();
        } finally {
            // Each flush and close has its own try, so a failure in one still lets the others run.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean isInDir(String dir, File file) {
        try {
            // Appending a throwaway name and taking its canonical parent gives the directory that
            // a bare file name appended to dir would land in. The target passes only if its own
            // canonical parent is that same directory, so names such as '../x.amr' or 'sub/x.amr'
            // are rejected. An IOException during resolution counts as outside.
            File base = new File(dir + "a").getCanonicalFile().getParentFile();
            File parent = file.getCanonicalFile().getParentFile();
            return base != null && base.equals(parent);
        } catch (IOException e) {
            return false;
        }
    }
}
