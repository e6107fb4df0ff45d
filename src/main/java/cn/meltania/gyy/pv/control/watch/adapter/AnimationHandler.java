/*
 * Runs the voice-clip frame animation for SessionAdapter on the thread that created it. Message 0,
 * posted by postAnimation, starts the animation on an ImageView. Message 3 stops an
 * AnimationDrawable, refreshes the list and clears the adapter's playing flag.
 */
package cn.meltania.gyy.pv.control.watch.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.meltania.gyy.pv.util.NetworkUtils;

class AnimationHandler extends Handler {
    final SessionAdapter adapter;

    AnimationHandler(SessionAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message animationHandle) {
        switch (animationHandle.what) {
            case 0:
                // arg1 holds the clip length given to postAnimation, scaled by 1000, so a length
                // of 5 is passed as 5000; the handler itself is passed along with what.
                NetworkUtils.playFrameAnimation((ImageView) animationHandle.obj, animationHandle.arg1 * 1000, animationHandle.what, this);
                break;
            case 3:
                AnimationDrawable animationDrawable = (AnimationDrawable) animationHandle.obj;
                animationDrawable.stop();
                // Clearing playing lets VoiceClickListener accept the next tap.
                adapter.notifyDataSetChanged();
                adapter.playing = false;
                break;
        }
    }
}
