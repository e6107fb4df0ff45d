/*
 * Closes the given download dialog; the dialog uses it for cancel when no cancel listener was set.
 */
package cn.meltania.gyy.pv.view.myview;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener 
{
	final DownloadProgressDialog dialog;

    /** Creates a new DismissClickListener. */
	DismissClickListener(DownloadProgressDialog dialog) 
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
