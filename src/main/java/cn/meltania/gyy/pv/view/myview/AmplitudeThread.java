/*
 * Polls the recorder's peak amplitude every 200 ms on a background thread and maps it to a level
 * message 0 to 3 on the recorder's timer handler. It stops when terminate is called or the
 * recorder's MediaRecorder field becomes null.
 */
package cn.meltania.gyy.pv.view.myview;

class AmplitudeThread extends Thread
{
	final VoiceRecorder recorder;

	private volatile boolean flag_running = true;

	AmplitudeThread(VoiceRecorder recorder) 
	{
	    super();
	    this.recorder = recorder;
	}

	public void terminate() 
	{
	    flag_running = false;
	}

	@Override
	public void run() 
	{
	    while (flag_running)
	    {
	        try 
	        {
	            Thread.sleep(200);
	        } 
	        catch (InterruptedException e)
	        {
	            e.printStackTrace();
	        }
	        if (recorder.recorder == null || !flag_running)
	        {
	            break;
	        }
	        int amplitude = recorder.recorder.getMaxAmplitude();
	        if (amplitude != 0)
	        {
		        // This is 10·log10 of the peak, so 1000 gives 30, which sends message 1.
		        double amplitudeDB = 10 * Math.log(amplitude) / Math.log(10);
		        int intDB = (int) amplitudeDB;
		        if (intDB < 26) {
		        	recorder.timerHandler.sendEmptyMessage(0);
		        } else if (intDB < 32) {
		        	recorder.timerHandler.sendEmptyMessage(1);
		        } else if (intDB < 38) {  
		        	recorder.timerHandler.sendEmptyMessage(2);
		        } else {  
		        	recorder.timerHandler.sendEmptyMessage(3);
		        }
	        }
	    }
	}
}
