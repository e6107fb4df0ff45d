/*
 * Runs voice playback animations for the adapter. what 0 and 1 start a frame animation on the
 * ImageView in obj, lasting arg1 times 1000 milliseconds, and what 3 stops the AnimationDrawable
 * in obj, clears playing and redraws the list.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.meltania.gyy.pv.util.NetworkUtils;

class VoicePlayHandler extends Handler {

	final ChatMessageAdapter owner;

	VoicePlayHandler(ChatMessageAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				NetworkUtils.playFrameAnimation((ImageView) msg.obj, msg.arg1 * 1000, msg.what, this);
				break;
			case 1:
				NetworkUtils.playFrameAnimation((ImageView) msg.obj, msg.arg1 * 1000, msg.what, this);
				break;
			case 3:
				((AnimationDrawable) msg.obj).stop();
				owner.playing = false;
				// notifyDataSetChanged makes the list rebind its visible rows.
				owner.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
}
