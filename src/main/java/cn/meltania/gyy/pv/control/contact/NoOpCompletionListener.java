/*
 * A completion listener whose onCompletion does nothing, so the end of playback triggers no
 * further action.
 */
package cn.meltania.gyy.pv.control.contact;

import android.media.MediaPlayer;

class NoOpCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final ChatTActivity activity;

	NoOpCompletionListener(ChatTActivity activity) {
        this.activity = activity;
	}
	
    @Override
    public void onCompletion(MediaPlayer mp) {
    	
    }
    
}
