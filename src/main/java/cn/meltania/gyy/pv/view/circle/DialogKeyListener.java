/*
 * Lets the back key close the add-photo dialog. Returning true only for back marks that key as
 * consumed, so every other key keeps its default handling.
 */
package cn.meltania.gyy.pv.view.circle;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	final DynamicPublisher owner;

	DialogKeyListener(DynamicPublisher owner) {
		this.owner = owner;
	}

	public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
		switch (i) {
		case KeyEvent.KEYCODE_BACK: //按返回键
			dialogInterface.dismiss();
		}
		return i == KeyEvent.KEYCODE_BACK;
	}
}
