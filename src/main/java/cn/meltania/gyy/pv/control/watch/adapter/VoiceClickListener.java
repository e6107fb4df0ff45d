/*
 * Handles a tap on one incoming voice row of SessionAdapter. While the adapter's playing flag is
 * set, taps are ignored. Otherwise it marks the clip's "fn" as read under the "linktop-record"
 * key, so the unread dot stays hidden when the row is rebound. It then hides the dot, plays the
 * file and starts the icon animation for the clip's length.
 */
package cn.meltania.gyy.pv.control.watch.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.control.MyApplication;

import org.json.JSONObject;

class VoiceClickListener implements View.OnClickListener {
    final SessionAdapter adapter;
    private final JSONObject record;
    private final String duration;
    private final ImageView unreadIcon;
    private final ImageView voiceIcon;

    VoiceClickListener(SessionAdapter adapter, JSONObject jSONObject, ImageView imageView, String str, ImageView imageView2) {
        this.adapter = adapter;
        this.record = jSONObject;
        this.unreadIcon = imageView;
        this.duration = str;
        this.voiceIcon = imageView2;
    }

    public void onClick(View view) {
        if (!this.adapter.playing) {
            // The flag is set before playback starts, so a second tap during this clip does
            // nothing.
            this.adapter.playing = true;
            MyApplication.markArticleRead(adapter.activity, "linktop-record", JsonHelper.getString(this.record, "fn"));
            if (this.unreadIcon != null) {
                this.unreadIcon.setVisibility(View.GONE);
            }
            this.adapter.playRecord(JsonHelper.getString(this.record, "fn"));
            if (!StringUtils.isEmpty(this.duration)) {
                // The length string must parse as an int; "5" starts an animation that
                // AnimationHandler scales to 5000.
                this.adapter.postAnimation(Integer.valueOf(this.duration).intValue(), this.voiceIcon);
            }
        }
    }
}
