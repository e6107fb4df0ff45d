/*
 * Handles a click on the recording stop button by ending the recording through finishRecording.
 */
package cn.meltania.gyy.pv.view.myview;

import android.view.View;

class StopClickListener implements View.OnClickListener 
{
	final VoiceRecorder recorder;

    /** Creates a new StopClickListener. */
	StopClickListener(VoiceRecorder recorder) 
    {
        this.recorder = recorder;
    }

    @Override
    public void onClick(View v)
    {
        recorder.finishRecording();
    }
}
