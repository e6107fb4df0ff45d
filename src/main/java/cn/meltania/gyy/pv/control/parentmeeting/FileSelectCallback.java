package cn.meltania.gyy.pv.control.parentmeeting;

import cn.meltania.gyy.pv.view.chat.FileReadyCallback;

import java.io.File;

// Assigns the selected file to the activity's cameraFile field
class FileSelectCallback implements FileReadyCallback {
    final ParentMeetingActivity activity;
    FileSelectCallback(ParentMeetingActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the ready file on the activity; a later callback replaces the earlier file.
     */
    @Override
    public void onFileReady(File file) {
        activity.cameraFile = file;
    }
}
