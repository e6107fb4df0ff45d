/*
 * Redraws the stow icon of InfoDetailView from its stowStatus when message 0 arrives.
 * StowStatusCallback and StowCallback send that message.
 */
package cn.meltania.gyy.pv.view.info;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.R;

class InfoHandler extends Handler {
	final InfoDetailView owner;

	InfoHandler(InfoDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The drawable id is also stored as the tag, because StowClickListener reads it to
			// choose the next action. Other message codes are ignored.
			if ("0".equals(this.owner.stowStatus)) {
				this.owner.stowIcon.setTag(R.drawable.icon_infodetails_nostow);
				this.owner.stowIcon.setImageResource(R.drawable.icon_infodetails_nostow);
			} else {
				this.owner.stowIcon.setTag(R.drawable.icon_infodetails_stowed);
				this.owner.stowIcon.setImageResource(R.drawable.icon_infodetails_stowed);
			}
			break;
		}
	}
}
