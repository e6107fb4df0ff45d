/*
 * Refreshes the dialog's percent text from its progress bar on each update message. When progress
 * reaches the maximum, it switches the dialog to its finished, install state.
 */
package cn.meltania.gyy.pv.view.myview;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

class ProgressUpdateHandler extends Handler
{
	final DownloadProgressDialog dialog;

	ProgressUpdateHandler(DownloadProgressDialog dialog) 
	{
		super();
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);

		int progress = dialog.progressBar.getProgress();
		int max = dialog.progressBar.getMax();

		if (dialog.percentFormat != null)
		{
		    double percent = (double) progress / (double) max;
		    // Truncation makes pct 1 only once progress reaches max; 50 of 200 gives 0.25, shown
		    // as "25%".
		    int pct = (int) percent;
		    if (pct == 1 )
		    {
		    	dialog.showFinishState();
		    	dialog.showInstallButton();
		    	dialog.titleText.setText("安装更新");
		    }
		    SpannableString tmp = new SpannableString(dialog.percentFormat.format(percent));
		    tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    dialog.percentText.setText(tmp);
		}
		else 
		{
		    dialog.percentText.setText("");
		}
	}

}
