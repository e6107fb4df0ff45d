/*
 * Shows download progress as a full-width dialog with a progress bar, percent text, a finish
 * message and install and cancel buttons. Values set before onCreate binds the views are held as
 * pending and replayed at the end of onCreate. Each progress change posts a message to a
 * ProgressUpdateHandler, which recomputes the percent and switches to the finished state at 100%.
 * Button listeners are attached only in onCreate, so they must be set before the dialog is first
 * shown.
 */
package cn.meltania.gyy.pv.view.myview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.DisplayUtils;

import java.text.NumberFormat;

public class DownloadProgressDialog extends AlertDialog
{
	ProgressBar progressBar;
	TextView percentText;
	private TextView finishText;	//下载完成后显示的文字
	TextView titleText;	//设置标题文字
	private Button installButton;
	private Button cancelButton;
	private View.OnClickListener installListener;
	private View.OnClickListener cancelListener;
	
	private CharSequence pendingMessage;
	private int pendingMax;
    private int pendingProgress;
    private boolean shown;
    
    NumberFormat percentFormat;
	
	public DownloadProgressDialog(Context context)
	{		
		super(context);
		initPercentFormat();
	}
	
	private void initPercentFormat() 
    {
        percentFormat = NumberFormat.getPercentInstance();
        // Formats whole percents only, so 0.256 shows as 26%.
        percentFormat.setMaximumFractionDigits(0);
    }

    public void onProgressUpdate(int progress)
    {
    	
    }
    
    private void sendUpdate()
    {
    	updateHandler.sendEmptyMessage(0);
    }
    
    /**
     * Built while the dialog is constructed, so its messages run on the looper of the constructing
     * thread.
     */
    private Handler updateHandler = new ProgressUpdateHandler(this);
    
    public void showFinishState()
    {
    	percentText.setVisibility(View.GONE);
    	finishText.setVisibility(View.VISIBLE);
    }
    
    /**
     * 自定义设置Dialogue按钮事件
     * @param install
     * @param cancel
     */
    public void setButtonListeners(View.OnClickListener install, View.OnClickListener cancel)
    {
    	// A null argument keeps the listener set earlier instead of clearing it.
    	if (install != null) this.installListener = install;
		if (cancel != null) this.cancelListener = cancel;
    }
    
    public void showInstallButton()
    {
    	installButton.setVisibility(View.VISIBLE);
    }
    
    public void setMax(int max)
    {
    	if (progressBar != null)
        {
            progressBar.setMax(max);
            sendUpdate();
        }
        else
        {
            pendingMax = max;
        }
    }
    
    /**
     * Applied only between onStart and onStop; otherwise the value is stored, and onCreate applies
     * it if it is above zero.
     */
    public void setProgress(int progress)
    {
        if (shown)
        {
            progressBar.setProgress(progress);
            sendUpdate();
        }
        else
        {
            pendingProgress = progress;
        }    
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.dialog_progress);
    	Window window = this.getWindow();
    	WindowManager.LayoutParams pm = window.getAttributes();
		// Stretches the dialog to the full screen width.
		pm.width = DisplayUtils.getScreenWidth(this.getContext());
		window.setAttributes(pm);
    	
    	progressBar = (ProgressBar) findViewById(R.id.progress);
    	percentText = (TextView) findViewById(R.id.tvProgressPercent);
    	finishText = (TextView) findViewById(R.id.tvProgressFinish);
    	titleText = (TextView) findViewById(R.id.tvTipTitle);
    	installButton = (Button) findViewById(R.id.dialog_install);
    	if (installListener != null)
    	{
    		installButton.setOnClickListener(installListener);
    	}
    	cancelButton = (Button) findViewById(R.id.dialog_cancle);
    	if (cancelListener != null)
    	{
    		cancelButton.setOnClickListener(cancelListener);
    	}
    	else
    	{
    		// Without a custom cancel listener, the cancel button just dismisses the dialog.
    		cancelButton.setOnClickListener(new DismissClickListener(this));
    	}
    	
    	// Refreshes the percent text once, then replays values set before the views existed; a
    	// pending max or progress of zero is skipped.
    	sendUpdate();
    	if (pendingMessage != null) 
        {
            setMessage(pendingMessage);
        }
        if (pendingMax > 0)
        {
            setMax(pendingMax);
        }
        if (pendingProgress > 0) 
        {
            progressBar.setProgress(pendingProgress);
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        shown = true;
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        shown = false;
    }
    
    @Override
    public void setMessage(CharSequence message) 
    {
        if (finishText != null)
        {
            finishText.setText(message);
        }
        else
        {
            pendingMessage = message;
        }
    }
}
