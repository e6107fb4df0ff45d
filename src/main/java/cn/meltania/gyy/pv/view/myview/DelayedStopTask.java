package cn.meltania.gyy.pv.view.myview;

/** A runnable that releases the recorder after a fixed interval. */
class DelayedStopTask implements Runnable
{
	final VoiceRecorder recorder;

    /** Creates a new DelayedStopTask. */
	DelayedStopTask(VoiceRecorder recorder) 
    {
        this.recorder = recorder;
    }

    @Override
    public void run() 
    {
        // Posted by finishRecording with a 500 ms delay. Stops amplitude polling and releases the
        // recorder.
        recorder.releaseRecorder();
    }
}
