package cn.meltania.gyy.pv.view.chat;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/*package*/class VoiceDownloadCallback extends RequestCallBack {
    /*package*/final PlayVoiceClickListener parent;
    /**
     * Prepared play message, held until the download completes.
     */
    private final Message message;

    VoiceDownloadCallback(PlayVoiceClickListener pParent, Message message) {
        super();
        this.parent = pParent;
        this.message = message;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        parent.adapter.playing = false;
    }

    @Override
    public void onSuccess(ResponseInfo info) {
        // Playback starts only after a successful download. A failure sends nothing and frees the
        // player for the next voice.
        parent.adapter.playHandler.sendMessage(message);
    }
}
