/*
 * Drives the frame animation on a voice message's icon for the chat list. What 0 and 1 start the
 * animation on the ImageView in obj for arg1 seconds, and what 3 stops the AnimationDrawable in
 * obj, clears the adapter's playing flag and redraws the list.
 */
package cn.meltania.gyy.pv.view.chat;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.meltania.gyy.pv.util.NetworkUtils;

/*package*/class AnimationHandler extends Handler {
    /*package*/final ChatMessageAdapter adapter;
    
    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread, which is the
     * thread that builds the adapter.
     */
    AnimationHandler(ChatMessageAdapter pAdapter) {
        super();
        adapter = pAdapter;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // arg1 is the voice length in seconds, so a 5-second clip gives 5000 ms.
                NetworkUtils.playFrameAnimation((ImageView) msg.obj, msg.arg1 * 1000, msg.what, this);
                break;
            case 1:
                NetworkUtils.playFrameAnimation((ImageView) msg.obj, msg.arg1 * 1000, msg.what, this);
                break;
            case 3:
                ((AnimationDrawable) msg.obj).stop();
                adapter.playing = false;
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
