/*
 * Shows one meeting's chat history page by page over XMPP. loadHistory sends an opType 6 request.
 * Replies come through the class broadcast registered in onStart and are handled by
 * MeetingChatHisHandler, which reads and changes the package-private lists, page counters and
 * flags here directly. Voice and image messages are fetched to local files on demand, then played
 * or shown through the same handler (what 8 and 7).
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.view.chat.ChatMessageAdapter;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.json.JSONObject;

/**
 * 家长会聊天记录: the messages of one class meeting, in the tabs all (-1), teachers (1) and parents
 * (0). Pages are asked of meeting@ and arrive as {"list":[...]} through the class broadcast.
 * The meeting id comes from the "meetingId" extra.
 */
public class MeetingChatHisActivity extends BaseActivity {

	/**
	 * The request code used when the handler opens the full-screen image viewer.
	 */
	static int imageRequestCode = 4;

	ListView chatList;
	View loadingHeader;
	ChatMessageAdapter chatAdapter;
	TextView tabAllText, tabOneText, tabZeroText;
	private TextView tipsText;

	/**
	 * The adapter's backing list. It must be changed in place and followed by
	 * notifyDataSetChanged, or the adapter loses track of it.
	 */
	List displayedMessages = new ArrayList();
	/**
	 * One list per tab (all, 1, 0). A reload clears only the current tab's list.
	 */
	List allMessages = new ArrayList();
	List oneMessages = new ArrayList();
	List zeroMessages = new ArrayList();

	/**
	 * Sent as msgType, and it chooses which per-tab list and page number the handler fills.
	 */
	int tabType = -1;
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * The page last requested. When a reply arrives, the handler copies it into that tab's page
	 * number.
	 */
	int currentOffset = 1;
	int allPageNo = 1, onePageNo = 1, zeroPageNo = 1;
	/**
	 * Set by the handler when a page comes back empty; reloadMessages clears it so paging can
	 * resume.
	 */
	boolean allLoaded = false;
	/**
	 * Cleared by the handler after each page, including on a failed request.
	 */
	boolean loadingMore = false;
	boolean offline = false;
	int savedPosition = 0;
	int savedTop = 0;

	private String classId = "";
	private String meetingId = "";
	private ChatHisMessageReceiver receiver;

	/**
	 * Created while the activity is being built on the main thread, so its cases run there and may
	 * touch views.
	 */
	Handler uiHandler = new MeetingChatHisHandler(this);
	MediaPlayer mediaPlayer = null;
	OnCompletionListener completionListener = new ChatHisNoOpCompletionListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_chat_his);
		classId = PrefsManager.getInstance().getString(this, "classid");
		meetingId = getIntent().getStringExtra("meetingId");
		returnButton.setOnClickListener(new ChatHisExitClickListener(this));
		homeButton.setVisibility(View.VISIBLE);
		homeButtonImage.setImageResource(R.drawable.icon_refresh);
		homeButton.setOnClickListener(new ChatHisRefreshClickListener(this));
		tabAllText = (TextView) findViewById(R.id.tv_his_tab_all);
		tabOneText = (TextView) findViewById(R.id.tv_his_tab_one);
		tabZeroText = (TextView) findViewById(R.id.tv_his_tab_zero);
		tipsText = (TextView) findViewById(R.id.tv_his_tips);
		tabAllText.setOnClickListener(new ChatHisTabAllClickListener(this));
		tabOneText.setOnClickListener(new ChatHisTabOneClickListener(this));
		tabZeroText.setOnClickListener(new ChatHisTabZeroClickListener(this));
		chatList = (ListView) findViewById(R.id.his_list);
		loadingHeader = getLayoutInflater().inflate(R.layout.chatlist_header, null);
		// The header is added before setAdapter, as older Android versions require. It is not
		// selectable, and the handler removes it once no more pages remain.
		chatList.addHeaderView(loadingHeader, null, false);
		chatAdapter = new ChatMessageAdapter(this, displayedMessages,
				"p" + PrefsManager.getInstance().getString(this, "parent_id"), uiHandler);
		chatList.setAdapter(chatAdapter);
		chatList.setOnScrollListener(new ChatHisScrollListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		receiver = new ChatHisMessageReceiver(this);
		// The action includes the class id. The receiver lives only between onStart and onStop, so
		// replies that arrive while the screen is stopped are missed.
		registerReceiver(receiver, new IntentFilter("cn.meltania.gyy.pv.broadcast.groupchat." + classId));
		// Loads only when nothing is shown, so coming back to the screen keeps the list and its
		// scroll position.
		if (displayedMessages.isEmpty()) {
			reloadMessages();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// unregisterReceiver throws if the receiver is not registered, so the error is logged
		// instead of crashing.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/** "7" hides the tip, "6" tells there are no records, "5" that the network is down. */
	void showHistoryTips(String code) {
		if ("6".equals(code)) {
			tipsText.setText("暂无聊天记录");
			tipsText.setVisibility(View.VISIBLE);
		} else if ("5".equals(code)) {
			tipsText.setText("网络不可用，请检查网络连接");
			tipsText.setVisibility(View.VISIBLE);
		} else {
			tipsText.setVisibility(View.GONE);
		}
	}

	/** Starts the current tab again from page 1, or offers a retry when not connected. */
	void reloadMessages() {
		// Closes any earlier progress dialog first, so a retry does not stack dialogs.
		DialogUtils.dismissProgress();
		boolean connected = false;
		try {
			connected = XmppManager.getInstance().isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When not connected, the list stays as it is and a retry or close dialog is offered.
		if (!connected) {
			DialogUtils.showTip(this, "错误提示", "无法连接到服务器", "重试", "关闭",
					new ChatHisSendClickListener(this), new ChatHisExitClickListener(this));
			return;
		}
		displayedMessages.clear();
		(tabType == -1 ? allMessages : tabType == 1 ? oneMessages : zeroMessages).clear();
		allLoaded = false;
		pageIndex = 1;
		loadHistory(pageIndex);
	}

	/** Asks meeting@ for one page of this meeting's messages of the current tab. */
	void loadHistory(int page) {
		// Recorded before sending, so the handler knows which page the reply belongs to.
		currentOffset = page;
		DialogUtils.showProgress(this, "");
		try {
			JSONObject request = new JSONObject();
			request.put("opType", "6");
			request.put("clsId", classId);
			request.put("mId", meetingId);
			request.put("msgType", String.valueOf(tabType));
			request.put("pageNo", String.valueOf(page));
			request.put("pageSize", String.valueOf(pageSize));
			// Tags the reply as a history page.
			request.put("token", "history");
			Chat chat = XmppManager.getInstance().createChat(XmppManager.getInstance().getChatManager(), "meeting");
			chat.sendMessage(request.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// A failed send posts what 0 with -1. The handler then refreshes without scrolling,
			// clears loadingMore and dismisses the progress dialog shown above.
			Message msg = uiHandler.obtainMessage(0);
			msg.obj = -1;
			uiHandler.sendMessage(msg);
		}
	}

	/** Plays a voice message, fetching it from voice@ first when it is not stored here. */
	void addMessage(ChatMessage msg) {
		// Voice files are stored under the record directory, named by message id, so a file
		// fetched once plays without a new request.
		String path = XmppManager.recordDir + File.separator + msg.getMsgId();
		if (new File(path).exists()) {
			playDownloaded(path);
		} else {
			// The current time in milliseconds goes along as a string with the request. The
			// listener is given the target path.
			XmppManager.getInstance().requestVoice(XmppManager.getInstance().getChatManager(), msg.getMsgId(),
					String.valueOf(System.currentTimeMillis()), new ChatHisTextMessageListener(this, path));
		}
	}

	/** Shows an image message full screen, fetching it from voice@ first when it is not stored here. */
	void handleMessageData(String data) {
		ChatMessage msg = ChatMessage.parse(data);
		String path = MyApplication.getChatDir() + msg.getMsgId();
		if (new File(path).exists()) {
			// Case 7 of the handler opens the full-screen viewer on this file.
			uiHandler.sendMessage(uiHandler.obtainMessage(7, path));
		} else {
			XmppManager.getInstance().requestVoice(XmppManager.getInstance().getChatManager(), msg.getMsgId(),
					String.valueOf(System.currentTimeMillis()), new ChatHisFileMessageListener(this, path));
		}
	}

	public void playDownloaded(String voicePath) {
		// Playback goes through handler case 8, so it starts on the main thread whichever thread
		// calls this.
		uiHandler.sendMessage(uiHandler.obtainMessage(8, voicePath));
	}

	/** A call while playing stops the player; otherwise the file is prepared and played. */
	public void playSound(String path, OnCompletionListener listener) {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			// A call during playback acts as stop. The player is released and set to null, and the
			// listener is called directly because no completion event follows a stop. The next
			// call builds a new player.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				listener.onCompletion(mediaPlayer);
				mediaPlayer = null;
			} else {
				// reset returns a reused player to its idle state, which setDataSource requires.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(path);
				mediaPlayer.setOnPreparedListener(new ChatHisPreparedListener(this));
				mediaPlayer.setOnCompletionListener(new ChatHisPlaybackCompletionListener(this));
				// Prepares off the main thread; the listeners set above handle the player from
				// there.
				mediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			// Errors such as an unreadable path are only logged, and nothing plays.
			e.printStackTrace();
		}
	}
}
