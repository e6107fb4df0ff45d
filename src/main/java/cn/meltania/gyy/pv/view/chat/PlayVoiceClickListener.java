/*
 * Starts a voice message when its icon is tapped; the adapter's playing flag keeps it to one at a
 * time. It notifies the screen's handler, then builds an animation message for the adapter's
 * AnimationHandler. If the file is on disk, that message is sent at once; otherwise the file is
 * downloaded first and VoiceDownloadCallback sends it on success.
 */
package cn.meltania.gyy.pv.view.chat;

import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;

/*package*/class PlayVoiceClickListener implements View.OnClickListener {
    /*package*/final ChatMessageAdapter adapter;
    private final String voicePath;
    private final int position;
    private final ChatMessage message;
    private final ChatViewHolder holder;

    PlayVoiceClickListener(ChatMessageAdapter pAdapter, String voicePath, int position, ChatMessage message, ChatViewHolder holder) {
        super();
        this.adapter = pAdapter;
        this.voicePath = voicePath;
        this.position = position;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Ignored while another voice plays. AnimationHandler case 3 clears playing, as does a
        // download that does not start.
        if (!adapter.playing) {
            adapter.playing = true;
            File f = new File(voicePath);
            // Notifies the screen's handler with what 4 and this message's JSON.
            Message msg = adapter.uiHandler.obtainMessage();
            msg.obj = adapter.getMessage(position).toJson();
            msg.what = 4;
            adapter.uiHandler.sendMessage(msg);
            Message playMsg = adapter.playHandler.obtainMessage();
            // Voice length in seconds; AnimationHandler multiplies it by 1000 for milliseconds.
            playMsg.arg1 = Integer.valueOf(message.getVoiceLength());
            // Direction "0" gives what 1 and any other direction what 0; both start the animation.
            playMsg.what = "0".equals(message.getDirection()) ? 1 : 0;
            playMsg.obj = holder.image;
            if (f.exists()) {
                adapter.playHandler.sendMessage(playMsg);

            } else {
                String remoteUrl = message.getRemoteUrl();
                if (StringUtils.isEmpty(remoteUrl)) {
                    // Same fallback as the adapter's: media URL, yyyyMM of the message time,
                    // separator, file name.
                    remoteUrl = XmppManager.getMediaUrl() + DateUtils.formatTimeMillis(Long.valueOf(message.getTimeMillis()), "yyyyMM") + File.separator + message.getFileName();
                }
                // Downloads only when the canonical path stays in the record directory; otherwise
                // playing is cleared so later taps still work.
                if (!StringUtils.isEmpty(remoteUrl) && isInsideDir(XmppManager.recordDir + File.separator, voicePath)) {
                    HttpUtils http = new HttpUtils();
                    http.download(remoteUrl, voicePath, new VoiceDownloadCallback(this, playMsg));
                } else {
                    adapter.playing = false;
                }

            }
        }
    }

    /**
     * Canonical paths resolve ".." and links. The separator suffix stops a sibling such as "/rec2"
     * passing for "/rec", and an IOException gives false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
