/*
 * Builds the class-meeting input bar on the activity's views: it finds them, fills the emoji
 * pager, and wires each button to this object or to a listener class that takes it. Several fields
 * name the same view, so addPanel and morePanel, emojiPanel and smilePanel, addButton and
 * moreButton, emojiButton and smileButton always change together, and hidePanels resets their
 * flags as pairs. togglePanel and hidePanels manage the panels, sendText and clearInput the typed
 * text, and onRecordFinished the bars after a recording.
 */
package cn.meltania.gyy.pv.view.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.EmojiBean;
import cn.meltania.gyy.pv.util.EmojiLoader;
import cn.meltania.gyy.pv.util.KeyboardUtils;
import cn.meltania.gyy.pv.util.PhotoUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.myview.EmojiEditText;
import cn.meltania.gyy.pv.view.myview.RecordListener;
import cn.meltania.gyy.pv.view.myview.VoiceRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The input bar of the class meeting (layout activity_parentmeeting): text with emoji, a voice
 * recording, and pictures from the camera, the gallery or the picture picker. Text goes to the
 * handler with what 2, a recorded voice with what 3, a photo file to the FileReadyCallback.
 */
public class ChatInputHolder implements View.OnClickListener, RecordListener {

	final Activity activity;
	/**
	 * The same Activity as activity, under a second name.
	 */
	final Activity context;
	final Handler messageHandler;
	private final String senderName;
	private final FileReadyCallback fileCallback;
	final VoiceRecorder voiceRecorder;

	EmojiEditText inputEdit;
	View bottomPanel, moreView, hintView;
	View addPanel, emojiPanel, morePanel, smilePanel;
	ImageView addButton, emojiButton, moreButton, smileButton;
	View textInputBar, voiceToggleButton, recordBar, recordControls, recordButton;
	ViewPager emojiPager;
	Map<String, EmojiBean> emojiMap;
	List<EmojiBean> emojiList;
	boolean panelVisible, addShown, emojiShown, moreShown, smileShown, hintShown;
	boolean textInputShown = true;
	boolean voiceModeActive;

	public ChatInputHolder(Activity activity, String senderName, Handler messageHandler, FileReadyCallback fileCallback) {
		this.activity = activity;
		this.context = activity;
		this.senderName = senderName;
		this.messageHandler = messageHandler;
		this.fileCallback = fileCallback;
		inputEdit = (EmojiEditText) activity.findViewById(R.id.chat_input);
		bottomPanel = activity.findViewById(R.id.ll_bottom_panel);
		moreView = activity.findViewById(R.id.ll_voice_panel);
		hintView = activity.findViewById(R.id.tv_chat_hint);
		// Chained assignments: both names refer to one view.
		addPanel = morePanel = activity.findViewById(R.id.ll_add_panel);
		emojiPanel = smilePanel = activity.findViewById(R.id.ll_emoji_panel);
		addButton = moreButton = (ImageView) activity.findViewById(R.id.iv_chat_add);
		emojiButton = smileButton = (ImageView) activity.findViewById(R.id.iv_chat_smile);
		// voiceToggleButton holds the ll_text_bar view and textInputBar the ll_voice_bar view;
		// onRecordFinished shows both again after a short recording.
		voiceToggleButton = activity.findViewById(R.id.ll_text_bar);
		textInputBar = activity.findViewById(R.id.ll_voice_bar);
		recordBar = activity.findViewById(R.id.ll_recording_bar);
		recordControls = activity.findViewById(R.id.ll_playback_bar);
		recordButton = activity.findViewById(R.id.btn_record_play);
		emojiPager = (ViewPager) activity.findViewById(R.id.vp_emoji);

		voiceRecorder = new VoiceRecorder(activity);
		voiceRecorder.setRecordListener(this);
		// Needs emojiPager, found just above, and the activity for inflating the grids.
		initEmoji();

		inputEdit.setOnClickListener(new InputClickListener(this));
		inputEdit.setOnFocusChangeListener(new InputFocusChangeListener(this));
		activity.findViewById(R.id.iv_text_mode).setOnClickListener(new InputClickListener(this));
		activity.findViewById(R.id.iv_voice_mode).setOnClickListener(new ShowTextInputClickListener(this));
		addButton.setOnClickListener(new AddPanelClickListener(this));
		emojiButton.setOnClickListener(new EmojiToggleClickListener(this));
		activity.findViewById(R.id.chat_record).setOnClickListener(new ShowVoiceInputClickListener(this));
		recordButton.setOnClickListener(new PlayRecordClickListener(this));
		activity.findViewById(R.id.btn_record_send).setOnClickListener(new SendVoiceClickListener(this));
		activity.findViewById(R.id.btn_record_again).setOnClickListener(new ShowVoiceInputClickListener(this));
		activity.findViewById(R.id.btn_record_delete).setOnClickListener(new StopRecordClickListener(this));
		activity.findViewById(R.id.btn_pic_camera).setOnClickListener(this);
		activity.findViewById(R.id.btn_pic_gallery).setOnClickListener(this);
		activity.findViewById(R.id.btn_pic_folder).setOnClickListener(new ChooseImageClickListener(this));
		activity.findViewById(R.id.btn_pic_cancel).setOnClickListener(new CancelClickListener(this));
	}

	/** Pages of 12 emoji, the last of each page deleting. */
	private void initEmoji() {
		// Raw list from EmojiLoader; the map and the ordered list are both built from it.
		List lines = EmojiLoader.loadEmojiLines(activity);
		emojiMap = EmojiLoader.buildEmojiMap(lines, activity);
		emojiList = EmojiLoader.buildEmojiList(lines, activity);
		List<View> pages = new ArrayList<View>();
		// One grid per 12 entries; e.g. 50 emoji give 5 pages, the last holding entries 48 and 49.
		for (int i = 0; i < emojiList.size(); i += 12) {
			GridView grid = (GridView) activity.getLayoutInflater().inflate(R.layout.emoji_grid, null);
			// Math.min keeps the last slice inside the list when its size is not a multiple of 12.
			grid.setAdapter(new SmileAdapter(activity, emojiList.subList(i, Math.min(i + 12, emojiList.size()))));
			// Every page gets its own click listener bound to this holder.
			grid.setOnItemClickListener(new EmojiItemClickListener(this));
			pages.add(grid);
		}
		emojiPager.setAdapter(new ViewPagerAdapter(pages));
	}

	/** Closes the open panels, as a touch on the message list does. */
	public void refresh() {
		hidePanels();
	}

	/** Opens or closes the picture panel. */
	public void togglePanel() {
		// Taken before hidePanels clears addShown, so a second tap closes the panel instead of
		// reopening it.
		boolean show = !addShown;
		hidePanels();
		if (show) {
			bottomPanel.setVisibility(View.VISIBLE);
			panelVisible = true;
			addPanel.setVisibility(View.VISIBLE);
			addShown = moreShown = true;
		}
	}

	public void hidePanels() {
		addPanel.setVisibility(View.GONE);
		emojiPanel.setVisibility(View.GONE);
		addShown = moreShown = emojiShown = smileShown = false;
		addButton.setImageResource(R.drawable.chat_add);
		emojiButton.setImageResource(R.drawable.smile);
		// Each call also hides the soft keyboard, so opening a panel through togglePanel dismisses
		// it too.
		moreView.setVisibility(View.VISIBLE);
		KeyboardUtils.hideKeyboard(activity, inputEdit);
	}

	public void clearInput() {
		inputEdit.setText("");
	}

	/** Hands the typed text to the screen (what 2). */
	public void sendText() {
		// Only posts the text; the field keeps it until clearInput is called, and empty text is
		// posted too.
		messageHandler.sendMessage(messageHandler.obtainMessage(2, inputEdit.getText().toString()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_pic_camera) {
			// PhotoUtils.photoFile is passed on right after takePhoto returns.
			PhotoUtils.takePhoto(activity);
			fileCallback.onFileReady(PhotoUtils.photoFile);
		} else if (v.getId() == R.id.btn_pic_gallery) {
			// The chosen picture returns through the activity's result handling with request code
			// 1.
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		}
		// Only camera and gallery are wired to this method; cancel has its own listener.
		hidePanels();
	}

	/** The recorder's stop button ends a recording: keep it for playing or sending. */
	@Override
	public void onRecordFinished(String filePath, int audioTime) {
		voiceModeActive = false;
		recordBar.setVisibility(View.GONE);
		// A positive duration shows the playback controls; otherwise a toast says the recording
		// was too short and both input bars come back.
		if (audioTime > 0) {
			recordControls.setVisibility(View.VISIBLE);
		} else {
			ToastUtils.showToast(activity, "录音时间太短");
			textInputBar.setVisibility(View.VISIBLE);
			voiceToggleButton.setVisibility(View.VISIBLE);
		}
	}
}
