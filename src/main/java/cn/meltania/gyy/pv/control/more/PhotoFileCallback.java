/*
 * Receives the file a capture will write to and stores it in AddDynamicActivity.photoFile, where
 * onActivityResult later adds or deletes it.
 */
package cn.meltania.gyy.pv.control.more;

import java.io.File;

import cn.meltania.gyy.pv.view.circle.PhotoOutputCallback;

class PhotoFileCallback implements PhotoOutputCallback {
    final AddDynamicActivity activity;

    PhotoFileCallback(AddDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setOutputFile(File outputFile) {
        activity.photoFile = outputFile;
    }
}
