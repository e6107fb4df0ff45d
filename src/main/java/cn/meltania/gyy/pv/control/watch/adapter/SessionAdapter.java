/*
 * Binds a watch chat session to a list. A row whose "fromtype" is "p2c" shows outgoing text; any
 * other row shows an incoming voice clip. A voice row gets a VoiceClickListener that calls
 * playRecord and postAnimation. playRecord builds the .amr path and hands it to playAudio, which
 * drives the single shared MediaPlayer: StartOnPreparedListener starts it, and
 * ResetOnCompletionListener releases it and sets it to null. postAnimation hands the icon to
 * AnimationHandler. The playing flag is set by VoiceClickListener and cleared by AnimationHandler,
 * so only one clip's animation runs at a time.
 */
package cn.meltania.gyy.pv.control.watch.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.control.MyApplication;

import com.personal.view.RoundedImageView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 手表会话list Adapter
 */
public class SessionAdapter extends BaseAdapter {

    Activity activity = null;
    private List items = null;
    /**
     * Read once in the constructor from the "parent_head" preference and used as the head image on
     * every incoming row.
     */
    String headUrl = null;
    /**
     * Handler's no-argument constructor binds to the creating thread's Looper, so the adapter must
     * be built on a thread that has one, such as the main thread.
     */
    private Handler handler = new AnimationHandler(this);
    /**
     * Shared with the listener classes, which start it, or release it and set it to null.
     */
    MediaPlayer player = null;
    boolean playing;

    /**
     * 构造
     *
     * @param activity
     * @param items
     */
    public SessionAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
        this.headUrl = PrefsManager.getInstance().getString(this.activity, "parent_head");
    }

    /**
     * 刷新FRAME
     *
     * @param msg
     */
    void postAnimation(int msg, ImageView voiceIcon) {
        Message message = handler.obtainMessage();
        // what 0 selects the branch in AnimationHandler that starts the frame animation.
        message.what = 0;
        message.arg1 = msg;
        message.obj = voiceIcon;
        handler.sendMessage(message);
    }

    /**
     * 播放录音文件
     *
     * @param filename 录音文件名
     */
    void playRecord(String filename) {
        // Plain concatenation: a filename "abc" becomes the watch directory followed by "abc.amr".
        String recPath = MyApplication.getWatchDir() + filename + ".amr";
        File file = new File(recPath);
        // If the file is missing nothing plays, but VoiceClickListener still posts the animation.
        if (file.exists()) {
            playAudio(recPath, new SilentCompletionListener(this));
        }
    }

    /**
     * 获取记录
     *
     * @param i
     * @return 记录
     */
    public JSONObject getRecord(int i) {
        // Returns null for a null list; otherwise an index outside the list throws.
        return (this.items == null) ? null : (JSONObject) this.items.get(i);
    }

    /**
     * 播放语音
     *
     * @param path     语音文件的路径
     * @param listener 正在播放时停止后的回调
     */
    public void playAudio(String path, MediaPlayer.OnCompletionListener listener) {
        try {
            // Created lazily because ResetOnCompletionListener sets the field to null after each
            // clip.
            if (player == null) {
                player = new MediaPlayer();
            }
            boolean isPlaying = false;
            try {
                // isPlaying throws IllegalStateException on a released player, for example after
                // the stop branch below, so a fresh player replaces it.
                isPlaying = player.isPlaying();
            } catch (Exception e) {
                player = new MediaPlayer();
            }
            // A call made while a clip is playing stops that clip and does not start the new path.
            if (isPlaying) {
                player.stop();
                player.release();// 关闭并释放资源
                // The field still refers to the released player; the next call recovers through
                // the catch above.
                listener.onCompletion(player);
            } else {
                // reset returns the player to the idle state, which setDataSource requires.
                player.reset();// 重置音频文件
                player.setDataSource(path);// 设置要播放的音频文件路径
                player.setOnPreparedListener(new StartOnPreparedListener(this));// 在文件读取结束回调的监听器
                // prepareAsync returns at once; playback begins later in StartOnPreparedListener.
                player.prepareAsync();
                player.setOnCompletionListener(new ResetOnCompletionListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        JSONObject obj = getRecord(i);
        // The "content" field is itself a JSON string; if it does not parse, an empty object is
        // used, so the lookups below get JsonHelper's defaults.
        JSONObject jObj = JsonHelper.parseJsonObjectOrDefault(JsonHelper.getString(obj, "content"), new JSONObject());
        if ("p2c".equals(JsonHelper.getString(obj, "fromtype"))) {
            LayoutInflater layoutInflater = this.activity.getLayoutInflater();
            // Each call inflates a new row because the two row kinds use different layouts.
            view = layoutInflater.inflate(R.layout.adi_session_out, null);
        } else {
            LayoutInflater layoutInflater = this.activity.getLayoutInflater();
            view = layoutInflater.inflate(R.layout.adi_session_in, null);
        }

        if ("p2c".equals(JsonHelper.getString(obj, "fromtype"))) {
            TextView contentTv = (TextView) view.findViewById(R.id.adi_session_out_ctt_tv);
            if (null != contentTv) {
                contentTv.setText(JsonHelper.getString(jObj, "msg"));
            }
        } else {
            RoundedImageView headRiv = (RoundedImageView) view.findViewById(R.id.adi_session_head_riv);
            ImageView stateIv = (ImageView) view.findViewById(R.id.adi_session_in_voice_iv);
            TextView timeTv = (TextView) view.findViewById(R.id.adi_session_in_time);
            TextView voiceTv = (TextView) view.findViewById(R.id.adi_session_in_voicel_tv);
            ImageView unreadIv = (ImageView) view.findViewById(R.id.adi_session_in_isread_iv);
            FrameLayout voiceFlGoon = (FrameLayout) view.findViewById(R.id.flVoice);

            // Every voice row starts with the idle playing icon, so a rebind after
            // AnimationHandler refreshes the list resets it.
            stateIv.setBackgroundResource(R.drawable.chat_icon_playing_left);

            if (headRiv != null) {
                headRiv.setTag(this.headUrl);
                ImageLoader2.displayImage(this.headUrl, headRiv, ImageLoader2.buildOptions(R.drawable.set_jiazhang_b));
            }
            String timestamp = JsonHelper.getString(jObj, "ts");
            if (timestamp != null) {
                // Ten digits are treated as seconds: "1234567890" becomes "1234567890000".
                if (timestamp.length() == 10) {
                    timestamp += "000";
                }
                if (timeTv != null) {
                    timeTv.setText(DateUtils.formatTimeMillis(Long.valueOf(timestamp).longValue(), "HH:mm:ss"));
                }
            }
            String duration = JsonHelper.getString(jObj, "len");
            if (null != voiceTv) {
                // A length of "5" is shown as 5''.
                voiceTv.setText(duration + "''");
            }
            if (null != voiceFlGoon) {
                // The listener captures this row's content object and views, so a click acts only
                // on this row.
                voiceFlGoon.setOnClickListener(new VoiceClickListener(this, jObj, unreadIv, duration, stateIv));
            }
            // The unread dot is hidden when this clip's "fn" is already marked read under the
            // "linktop-record" key.
            if (null != unreadIv && MyApplication.isArticleRead(activity, "linktop-record", JsonHelper.getString(jObj, "fn"))) {
                unreadIv.setVisibility(View.GONE);
            }
        }
        return view;
    }

}
