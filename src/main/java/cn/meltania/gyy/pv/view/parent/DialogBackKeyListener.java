/*
 * Key listener for a dialog that dismisses it on Back and leaves every other key to the dialog's
 * default handling.
 */
package cn.meltania.gyy.pv.view.parent;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class DialogBackKeyListener implements OnKeyListener {

	DialogBackKeyListener(final StudentInfoHolder studentInfoHolder) {
		this.owner = studentInfoHolder;
	}

	final StudentInfoHolder owner;

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The event action is not checked, so dismiss runs for each Back event delivered, both
			// key down and key up.
			dialog.dismiss();
			break;
		default:
			break;
		}
		// Only Back, which closes the dialog, is consumed.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
