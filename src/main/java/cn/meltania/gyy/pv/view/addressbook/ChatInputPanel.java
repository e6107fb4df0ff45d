/*
 * Wires the chat input views of the activity's layout to this object and to listener classes that
 * take it, and keeps flags tracking which bar or panel is shown. The picture panel opens and
 * closes through togglePanel and hide; camera, gallery and cancel clicks arrive at onClick; the
 * VoiceRecorder calls onRecordFinished when a recording stops. It must be built after the
 * activity's layout is set, since the constructor looks up every view.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.PhotoUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.myview.RecordListener;
import cn.meltania.gyy.pv.view.myview.VoiceRecorder;

/**
 * The input bar of the chat with a teacher (layout activity_parentmeeting): text, a voice
 * recording, and pictures from the camera, the gallery or the picture picker. A recorded voice
 * is handed to the handler with what 3; a photo file to the FileReadyListener.
 */
public class ChatInputPanel implements View.OnClickListener, RecordListener {

	final Activity activity;
	final Handler handler;
	private final String senderName;
	private final FileReadyListener fileListener;
	final VoiceRecorder voiceRecorder;

	/**
	 * Views found once in the constructor; morePanel is the ll_voice_panel view.
	 */
	View textInputBar, voiceInputBar, recordingBar, playbackBar;
	View addPanel, emojiPanel, morePanel;
	ImageView addButton, smileButton;
	View playButton;
	/**
	 * Visibility flags kept in step with the views by the methods below.
	 */
	boolean textInputActive = true;
	boolean addPanelShown, emojiPanelShown, morePanelShown;
	boolean recording;

	public ChatInputPanel(Activity activity, String senderName, Handler handler, FileReadyListener fileListener) {
		this.activity = activity;
		this.senderName = senderName;
		this.handler = handler;
		this.fileListener = fileListener;
		textInputBar = activity.findViewById(R.id.ll_text_bar);
		morePanel = activity.findViewById(R.id.ll_voice_panel);
		voiceInputBar = activity.findViewById(R.id.ll_voice_bar);
		recordingBar = activity.findViewById(R.id.ll_recording_bar);
		playbackBar = activity.findViewById(R.id.ll_playback_bar);
		addPanel = activity.findViewById(R.id.ll_add_panel);
		emojiPanel = activity.findViewById(R.id.ll_emoji_panel);
		addButton = (ImageView) activity.findViewById(R.id.iv_chat_add);
		smileButton = (ImageView) activity.findViewById(R.id.iv_chat_smile);
		playButton = activity.findViewById(R.id.btn_record_play);
		// this screen has no emoji panel
		smileButton.setVisibility(View.GONE);
		// The voice panel starts hidden and the bottom panel shown, so the bar is usable at once.
		morePanel.setVisibility(View.GONE);
		activity.findViewById(R.id.ll_bottom_panel).setVisibility(View.VISIBLE);

		voiceRecorder = new VoiceRecorder(activity);
		// Makes the recorder call onRecordFinished on this panel.
		voiceRecorder.setRecordListener(this);

		View input = activity.findViewById(R.id.chat_input);
		input.setOnClickListener(new InputClickListener(this));
		input.setOnFocusChangeListener(new InputFocusChangeListener(this));
		activity.findViewById(R.id.iv_text_mode).setOnClickListener(new InputClickListener(this));
		activity.findViewById(R.id.iv_voice_mode).setOnClickListener(new HidePanelsClickListener(this));
		addButton.setOnClickListener(new PanelToggleClickListener(this));
		activity.findViewById(R.id.chat_record).setOnClickListener(new VoiceCancelClickListener(this));
		playButton.setOnClickListener(new RecordPlayClickListener(this));
		activity.findViewById(R.id.btn_record_send).setOnClickListener(new VoiceSendClickListener(this));
		activity.findViewById(R.id.btn_record_again).setOnClickListener(new VoiceCancelClickListener(this));
		activity.findViewById(R.id.btn_record_delete).setOnClickListener(new RecordStopClickListener(this));
		// Camera, gallery and cancel share onClick; the other buttons get their own listener
		// objects.
		activity.findViewById(R.id.btn_pic_camera).setOnClickListener(this);
		activity.findViewById(R.id.btn_pic_gallery).setOnClickListener(this);
		activity.findViewById(R.id.btn_pic_folder).setOnClickListener(new ImageFolderClickListener(this));
		activity.findViewById(R.id.btn_pic_cancel).setOnClickListener(this);
	}

	/** Closes the picture and emoji panels. */
	public void hide() {
		// Resets the emoji panel and icon along with the picture panel, so one call closes both.
		hideEmojiPanel();
		addPanel.setVisibility(View.GONE);
		addButton.setImageResource(R.drawable.chat_add);
		addPanelShown = false;
	}

	/** Opens or closes the picture panel. */
	public void togglePanel() {
		// Read before hide(), which clears addPanelShown; e.g. with the panel open, show is false
		// and the panel stays closed.
		boolean show = !addPanelShown;
		hide();
		if (show) {
			// Opening the picture panel hides the voice panel so only one shows.
			morePanel.setVisibility(View.GONE);
			morePanelShown = false;
			addPanel.setVisibility(View.VISIBLE);
			addButton.setImageResource(R.drawable.btn_keyboard);
			addPanelShown = true;
		}
	}

	/** Back to the text bar, with the voice bars closed. */
	public void resetInputState() {
		// Turns the text bar back on and closes the voice and picture panels, leaving the emoji
		// panel as it is.
		textInputBar.setVisibility(View.VISIBLE);
		textInputActive = true;
		morePanel.setVisibility(View.GONE);
		morePanelShown = false;
		addPanel.setVisibility(View.GONE);
		addButton.setImageResource(R.drawable.chat_add);
		addPanelShown = false;
	}

	public void hideEmojiPanel() {
		emojiPanel.setVisibility(View.GONE);
		smileButton.setImageResource(R.drawable.smile);
		emojiPanelShown = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_pic_camera) {
			PhotoUtils.takePhoto(activity);
			// PhotoUtils.photoFile is handed to the listener right after takePhoto returns.
			fileListener.onFileReady(PhotoUtils.photoFile);
		} else if (v.getId() == R.id.btn_pic_gallery) {
			// The picked image comes back through the activity's result handling with request code
			// 1.
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		}
		// Runs for all three buttons, so cancel only closes the panels.
		hide();
	}

	/** The recorder's stop button ends a recording: keep it for playing or sending. */
	@Override
	public void onRecordFinished(String filePath, int audioTime) {
		recording = false;
		recordingBar.setVisibility(View.GONE);
		// A positive duration shows the playback bar; zero or less counts as too short and
		// restores the voice and text bars.
		if (audioTime > 0) {
			playbackBar.setVisibility(View.VISIBLE);
		} else {
			ToastUtils.showToast(activity, "录音时间太短");
			voiceInputBar.setVisibility(View.VISIBLE);
			textInputBar.setVisibility(View.VISIBLE);
		}
	}
}
