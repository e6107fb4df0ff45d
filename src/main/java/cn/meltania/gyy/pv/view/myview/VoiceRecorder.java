/*
 * Records microphone audio to an AMR file and plays it back. Calls go createOutputFile first, then
 * startRecording, which starts the recorder and an AmplitudeThread. The stop button calls
 * finishRecording, which reports the file and duration to the RecordListener and releases the
 * recorder 500 ms later. cancelRecording releases at once and deletes the file. startTime,
 * timeView and levelIcons are static so RecordTimerHandler can read them, which means the last
 * constructed instance owns the time view.
 */
package cn.meltania.gyy.pv.view.myview;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.xmpp.XmppManager;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder
{
	private ImageView stopButton = null;
	private Activity activity = null;
	private RecordListener listener;
	
	private int recordSeconds = 0;
	private String filePath = null;
	
	MediaRecorder recorder;
	MediaPlayer player = null;
	private AmplitudeThread amplitudeThread;
	
	static long startTime;
	static TextView timeView = null;
	/**
	 * Indexed by the amplitude message codes 0 to 3, and at index 0 when recording starts.
	 */
	static int[] levelIcons = new int[]{
			R.drawable.recording1,
			R.drawable.recording2,
			R.drawable.recording3,
			R.drawable.recording4,
			R.drawable.recording5,
		};
	
	Handler timerHandler;
	
	public VoiceRecorder(Activity activity)
	{
		super();
		this.activity = activity;
		stopButton = (ImageView) activity.findViewById(R.id.iv_record_stop);
		timeView = (TextView) activity.findViewById(R.id.tv_recording_time);
		timerHandler = new RecordTimerHandler();
		stopButton.setOnClickListener(new StopClickListener(this));
	}
	
	final void finishRecording()
	{
		Handler stopper = new Handler();
		stopper.postDelayed(new DelayedStopTask(this), 500);
		long delta = System.currentTimeMillis() - startTime;
		// Counts whole seconds, so 3700 ms gives 3. With a listener set, anything under 2000 ms
		// deletes its file and reports 0 seconds.
		recordSeconds = (int)delta / 1000;
		if (listener != null)
		{
			if (delta < 2000)
			{
				recordSeconds = 0;
				new File(filePath).delete();
			}
			listener.onRecordFinished(filePath, recordSeconds);
		}
	}
	
	final void releaseRecorder()
	{
		// Ends the polling thread first; that thread also exits by itself once recorder is null.
		if (amplitudeThread != null)
		{
			amplitudeThread.terminate();
			amplitudeThread = null;
		}
		if (recorder != null)
		{
			// Stop and release each have their own try, so a failing stop still lets release run,
			// and recorder is cleared either way.
			try 
			{
				recorder.stop();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			try
			{
				recorder.release();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
				recorder = null;
			}
		}
	}
	
	public String getFilePath() 
	{
		return filePath;
	}
	
	/**
	 * 播放录音文件
	 * @param listener
	 */
	public void playRecording(MediaPlayer.OnCompletionListener listener)
	{
		try 
		{
			if (player == null)
			{
				player = new MediaPlayer();
			}
			boolean playing = false;
			// isPlaying throws on a released player, such as one left by the stop branch below, so
			// a fresh player replaces it.
			try
			{
				playing = player.isPlaying();
			}
			catch (Exception e) 
			{
				player = new MediaPlayer();
			}
			// A second call while playing acts as stop and reports completion straight away.
			if (playing)
			{
				player.stop();
				player.release();
				listener.onCompletion(player);
			}
			else
			{
				player.reset();
				player.setDataSource(filePath);
				player.prepare();
				player.start();
				player.setOnCompletionListener(listener);
			}
		} 
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops a playback started by playRecording, if any.
	 */
	public void stopPlaying()
	{
		try
		{
			if (player != null && player.isPlaying())
			{
				player.stop();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setRecordListener(RecordListener listener)
	{
		this.listener = listener;
	}
	
	public void createOutputFile() 
	{
		this.filePath = XmppManager.recordDir + File.separator + System.currentTimeMillis() + ".amr";
		recordSeconds = 0;
	}
	
	public void cancelRecording() 
	{
		recordSeconds = 0;
		releaseRecorder();
		// Needs filePath from createOutputFile.
		new File(filePath).delete();
	}
	
	public void startRecording() 
	{
		recorder = new MediaRecorder();
		startTime = System.currentTimeMillis();
		recordSeconds = 0;
		timeView.setText("00:00");
		timeView.setBackgroundResource(levelIcons[0]);
		// MediaRecorder needs the source set before the output format, and the format before the
		// encoder.
		recorder.reset();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setAudioChannels(1);
		recorder.setAudioEncodingBitRate(4000);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(filePath);
		try 
		{
			recorder.prepare();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		try 
		{
			recorder.start();
			// The amplitude thread starts only if start succeeds.
			amplitudeThread = new AmplitudeThread(this);
			amplitudeThread.start();
		} 
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
	}
	
	public int getRecordSeconds() 
	{
		return recordSeconds;
	}
}
