/*
 * Runs a one-to-one chat with a single receiver inside a class. onResume derives the sender name,
 * builds the input panel, restores or loads history and opens the XMPP chat. The send methods post
 * each outgoing message as JSON to uiHandler and hand it to XmppManager. Media files live in chat
 * and record folders, and every derived path is checked to stay inside its folder.
 */
package cn.meltania.gyy.pv.control.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.PicItem;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PhotoUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.addressbook.ChatInputPanel;
import cn.meltania.gyy.pv.view.addressbook.ChatMessageAdapter;
import cn.meltania.gyy.pv.view.addressbook.FileReadyListener;
import cn.meltania.gyy.pv.view.myview.EmojiEditText;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.db.MessageStore;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;
import cn.meltania.gyy.pv.xmpp.model.MessageRecord;
import cn.meltania.gyy.pv.xmpp.FileDownloader;

import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.json.JSONObject;

public class ChatTActivity extends BaseActivity implements OnTouchListener {

	public static int bigImgRequestCode = 4;

	private final int REQUEST_GALLERY = 1; // 相册

	private final int REQUEST_CAMERA = 2; // 拍照

	private final int REQUEST_OTHER = 3;

	ListView listView;

	private Button sendButton;

	EmojiEditText inputEditText;

	private Chat chat;

	View headerView;

	int pageSize = 1;

	boolean loading;

	/**
	 * Set once a history page returns fewer than 10 records; after that, loadHistory skips the
	 * store and just posts message 0 with 0.
	 */
	boolean noMoreHistory = false;

	/**
	 * -1 means no saved position; when messages already exist, initMessageList restores this
	 * position together with scrollOffset.
	 */
	int firstVisiblePosition = -1;

	int scrollOffset = -1;

	private String receiverId = null;

	private String receiverName = null;

	private String senderName = "";

	String classId = "";

	String parentId = "";

	/**
	 * Created in onCreate and passed by reference to each ChatMessageAdapter built in
	 * initMessageList; history pages are inserted at its front.
	 */
	List messages = null;

	ChatMessageAdapter adapter = null;

	ChatInputPanel menu = null;

	private MessageBroadcastReceiver messageReceiver;

	/**
	 * Camera target: onActivityResult sends it on success and deletes it otherwise.
	 */
	File photoFile = null;

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new ChatHandler(this);

	private FileReadyListener playListener = new FileSelectCallback(this);

	MessageListener messageListener = new IncomingMessageListener(this);

	/**
	 * Runs on every onResume, so the send button gets a fresh SendClickListener each time.
	 */
	private void initViews() {

		sendButton = (Button) findViewById(R.id.chat_send);

		inputEditText = (EmojiEditText) findViewById(R.id.chat_input);

		sendButton.setOnClickListener(new SendClickListener(this));
	}

	/**
	 * Completes a message that was prepared elsewhere. The id is parentId plus a dashless UUID (36
	 * characters minus 4 dashes, so 32), the receiver id gets the server domain suffix and the
	 * timestamp is the current time in milliseconds as text. It is posted as what 1 before the
	 * send, so it shows even if sendFileMessage throws, which is only logged.
	 */
	void sendRecord(ChatMessage message) {

		String id = parentId + UUID.randomUUID().toString().replaceAll("-", "");
		String time = String.valueOf(System.currentTimeMillis());
		message.setSenderName(senderName);
		message.setSenderId(parentId);
		message.setReceiverId(receiverId + "@acmeedu.example");
		message.setReceiverName(receiverName);
		message.setDirection("0");
		message.setMessageId(id);
		message.setClassId(classId);
		message.setTimestamp(time);

		Message msg = uiHandler.obtainMessage();
		msg.what = 1;
		msg.obj = message.toJson();
		uiHandler.sendMessage(msg);

		try {
			XmppManager.getInstance().sendFileMessage(chat, message, receiverId, time);
			notifyIfBusy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up receiverId in the stored "friends_presence" JSON. When the value is the busy status
	 * text, posts a local auto-reply from receiver to sender as what 8.
	 */
	private void notifyIfBusy() {

		JSONObject presenceTable = PrefsManager.getInstance().getJsonObject(this, "friends_presence");

		if (presenceTable.has(receiverId) && "忙碌".equals(JsonHelper.getString(presenceTable, receiverId))) {

			ChatMessage busyRec = new ChatMessage(receiverName, receiverId, "1", senderName, parentId
					+ "@acmeedu.example", "忙碌中,暂时不能回复您的消息");
			Message msg = uiHandler.obtainMessage(8, busyRec.toJson());
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Rebuilds the adapter around the existing messages. An empty list triggers the first history
	 * load; otherwise a saved scroll position, if any, is restored. It then opens the chat under
	 * senderName, so senderName must already be set, and any failure is only logged.
	 */
	private void initMessageList() {

		if (messages == null) {
			messages = new LinkedList();
		}

		adapter = new ChatMessageAdapter(ChatTActivity.this, this.messages, uiHandler);

		listView.setAdapter(adapter);

		if (messages.size() < 1) {
			loadHistory();
		} else if (firstVisiblePosition > -1) {
			listView.setSelectionFromTop(firstVisiblePosition, scrollOffset);
		}

		try {
			chat = XmppManager.getInstanceWithNickname(senderName).createChat(
					XmppManager.getInstance().getChatManager(), receiverId);
			checkConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses any progress dialog. When XMPP is not connected, shows a tip whose two buttons use
	 * ClearHistoryClickListener and BackClickListener.
	 */
	final void checkConnection() {

		DialogUtils.dismissProgress();

		if (!XmppManager.getInstance().isConnected()) {
			DialogUtils.showTip(ChatTActivity.this, "错误提示", "无法连接到服务器", "重试", "关闭",
					new ClearHistoryClickListener(this), new BackClickListener(this));
		}
	}

	/**
	 * Prepends one MessageStore page for this parent, receiver and class, skipping records that
	 * fail to parse. The page size minus 2 goes out as msg.obj of what 0; for example, 10 records
	 * give 8 and 1 record gives -1.
	 */
	final void loadHistory() {

		if (noMoreHistory) {
			Message msg = uiHandler.obtainMessage(0);
			msg.obj = 0;
			uiHandler.sendMessage(msg);
			return;
		}

		MessageStore messageStore = MessageStore.getInstance(this);

		List records = messageStore.getHistory(parentId, "0", receiverId, classId, pageSize);

		int scrollTo = 0;

		if (records != null && records.size() > 0) {
			scrollTo = records.size() - 2;
			for (Object o : records) {
				ChatMessage message = ChatMessage.fromJson(((MessageRecord) o).getContent());
				if (message != null) {
					this.messages.add(0, message);
				}
			}
		}

		if (records == null || records.size() < 10) {
			noMoreHistory = true;
		}

		loading = false;

		Message msg = uiHandler.obtainMessage(0);
		msg.obj = scrollTo;
		uiHandler.sendMessage(msg);
	}

	@Override
	public void setActionBarLayout(int layoutId) {

		LayoutInflater inflator = (LayoutInflater) getLayoutInflater();

		View v = inflator.inflate(layoutId, null);

		v.findViewById(R.id.return_button).setOnClickListener(new ExitClickListener(this));

		if (StringUtils.isEmpty(receiverName)) {
			receiverName = getIntent().getStringExtra("receivername");
		}

		((TextView) v.findViewById(R.id.title_text)).setText(receiverName);

		android.app.ActionBar supportActionBar = getActionBar();

		// Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, leaving just the
		// inflated bar.
		supportActionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);

		supportActionBar.setCustomView(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// For the camera, photoFile is sent on RESULT_OK and deleted if the capture was cancelled;
		// for the gallery, the picked URI is resolved to a path first.
		if (requestCode == REQUEST_CAMERA) {

			if (resultCode == RESULT_OK) {
				if (photoFile != null) {
					sendImage(photoFile.toString());
				}
			} else {
				if (photoFile != null) {
					PhotoUtils.deleteRecursively(photoFile);
				}
			}

		}

		else if (requestCode == REQUEST_GALLERY) {

			if (resultCode == RESULT_OK && data != null) {

				Uri uri = data.getData();

				if (uri != null) {

					sendImage(getImagePath(uri));
				}
			}
		}

	}

	/**
	 * Sends every selected item in the shared MyApplication.pendingTasks list; onStop clears that
	 * list.
	 */
	private void sendSelectedImages() {

		List<PicItem> pics = MyApplication.pendingTasks;

		if (pics.size() > 0) {

			for (PicItem picItem : pics) {

				if (picItem.isSelected()) {
					sendImage(picItem.getPath());
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_parentmeeting);

		this.messages = new LinkedList();

		headerView = getLayoutInflater().inflate(R.layout.chatlist_header, null);

		listView = (ListView) findViewById(R.id.meet_list);

		// The header is added before any adapter is set, and with isSelectable false it cannot be
		// clicked.
		listView.addHeaderView(headerView, null, false);

		receiverId = getIntent().getStringExtra("receiverid");

		receiverName = getIntent().getStringExtra("receivername");

		classId = PrefsManager.getInstance().getString(this, "classid");

		findViewById(R.id.chat_record).setOnTouchListener(this);
		listView.setOnTouchListener(this);

		listView.setOnScrollListener(new HistoryScrollListener(this));

	}

	@Override
	protected void onResume() {

		super.onResume();

		new Thread(new ResetStatusRunnable(this));

		// parentId and senderName are derived only while they are still empty.
		if (StringUtils.isEmpty(parentId)) {
			parentId = "p" + PrefsManager.getInstance().getString(this, "parent_id");
		}

		if (StringUtils.isEmpty(senderName)) {

			JSONObject relationShipTable = JsonHelper.parseJsonObjectOrDefault(PrefsManager.getInstance().getString(
					this, "relationShip"), new JSONObject());

			String relationType = PrefsManager.getInstance().getString(this, "student_rel");

			JSONObject studentTable = PrefsManager.getInstance().getJsonObject(this, "studentinfo");

			String relationName = JsonHelper.getString(relationShipTable, relationType);

			// Relation types "51" and "52" keep only the first character of the relation name, and
			// an empty or "null" name falls back to the default label. For example, student name
			// "S" with relation name "AB" of type "51" gives "SA".
			if (("51".equals(relationType) || "52".equals(relationType)) && relationName.length() > 1) {
				relationName = relationName.substring(0, 1);
			}
			if (StringUtils.isEmpty(relationName) || "null".equals(relationName)) {
				relationName = "家长";
			}

			senderName = JsonHelper.getString(studentTable, "name") + relationName;
		}

		if (menu == null) {
			menu = new ChatInputPanel(this, senderName, uiHandler, playListener);
		}

		// initMessageList needs parentId and senderName from above, and sendSelectedImages needs
		// the chat that initMessageList opens.
		initMessageList();

		initViews();

		sendSelectedImages();

	}

	@Override
	protected void onStart() {

		super.onStart();

		// The action ends in the class id. With no class id nothing is registered, and the
		// unregister in onStop then throws and is caught.
		if (!StringUtils.isEmpty(classId)) {

			messageReceiver = new MessageBroadcastReceiver(this);

			IntentFilter filter = new IntentFilter();

			filter.addAction("cn.meltania.gyy.pv.broadcast.chat." + classId);

			registerReceiver(messageReceiver, filter);
		}

	}

	@Override
	protected void onStop() {

		// Clearing pendingTasks below stops a later onResume from sending the same images again.
		super.onStop();

		MainActivity.xmppBinder.getInstanceWithNickname("1");

		// 将待发送图片清空
		MyApplication.pendingTasks.clear();

		try {
			unregisterReceiver(messageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Hides the input after 200 ms. Returning false leaves the touch to the view's own
		// handling, so the list still scrolls.
		new Handler().postDelayed(new HideInputRunnable(this), 200);

		return false;
	}

	/**
	 * Reads the chat message JSON stored as a string under "msg" and resolves its file name under
	 * the chat folder, giving up if it escapes it. An existing file is posted as what 7; otherwise
	 * it is downloaded there with ImageDownloadCallback. Errors are only logged.
	 */
	void handleNewMessage(final String data) {

		try {
			JSONObject messageTable = new JSONObject(data);

			String msgJson = JsonHelper.getString(messageTable, "msg");

			final ChatMessage message = ChatMessage.fromJson(msgJson);

			String filePath = MyApplication.getChatDir() + message.getFileName();

			if (!isInsideFolder(MyApplication.getChatDir(), filePath)) {
				return;
			}

			File file = new File(filePath);

			if (!file.isDirectory() && file.exists()) { // 存在

				Message msg = uiHandler.obtainMessage(7);
				msg.obj = filePath;
				uiHandler.sendMessage(msg);

			} else {
				String downloadpath = message.getDownloadUrl();
				// 保存到本地
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.download(downloadpath, filePath, new ImageDownloadCallback(this, filePath));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void sendText(String info) {

		if (info.length() > 0) {

			ChatMessage msg = new ChatMessage(senderName, parentId, "0", receiverName, receiverId + "@acmeedu.example",
					info);
			msg.setClassId(classId);

			// Posted as what 1 before the send, so the message appears even if sending fails,
			// which shows a toast.
			Message m = uiHandler.obtainMessage();
			m.what = 1;
			m.obj = msg.toJson();
			uiHandler.sendMessage(m);

			try {

				XmppManager.getInstance().sendMessage(this.chat, msg);
				notifyIfBusy();

			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(getBaseContext(), "消息发送失败");
			}
		} else {
			Toast.makeText(ChatTActivity.this, "发送信息不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Compresses the image into the chat folder under a new id made of parentId plus a dashless
	 * UUID, at the 480 by 800 size that is also recorded on the message. If no file results,
	 * nothing is sent. The message is posted as what 5 only after sendChatVoiceMessage and
	 * notifyIfBusy return; a failure toasts the exception text.
	 */
	private void sendImage(String path) {

		String id = parentId + UUID.randomUUID().toString().replaceAll("-", "");

		String filePath = MyApplication.getChatDir() + id;

		PhotoUtils.compressPhotoToSize(path, filePath, 480, 800, 100);

		File file = new File(filePath);

		if (file.isDirectory() || !file.exists()) {
			return;
		}

		ChatMessage message = new ChatMessage(senderName, parentId, "0", receiverName, receiverId + "@acmeedu.example",
				"2", "", id, id, "", String.valueOf(file.length()), "0");

		String time = String.valueOf(System.currentTimeMillis());
		message.setTimestamp(time);
		message.setClassId(classId);
		message.setWidth(String.valueOf(480));
		message.setHeight(String.valueOf(800));

		try {

			XmppManager.getInstance().sendChatVoiceMessage(this.chat, message, time, filePath);
			notifyIfBusy();

			Message m = uiHandler.obtainMessage(5);
			m.obj = message.toJson();
			uiHandler.sendMessage(m);

		} catch (Exception e) {

			ToastUtils.showToast(getBaseContext(), e.getMessage());
		}
	}

	/**
	 * Uses the "_data" column of the first row when a cursor comes back; otherwise it treats the
	 * URI path as a file. A missing column, an empty cursor, "null" text or an absent file shows a
	 * toast and returns an empty string.
	 */
	public String getImagePath(Uri uri) {

		Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);

		String img_path = "";

		if (cursor != null) {
			int index = cursor.getColumnIndex("_data");
			img_path = (index >= 0 && cursor.moveToFirst()) ? cursor.getString(index) : null;
			cursor.close();

			if (img_path == null || img_path.equals("null")) {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return "";
			}

		} else {

			File file = new File(uri.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return "";
			}
			img_path = file.getAbsolutePath();
		}
		return img_path;
	}

	/**
	 * Plays audio from the record folder under the message's local name, refusing names that
	 * escape it. It uses an existing file first, then a remote URL fetched with FileDownloader.
	 * Failing both, an empty download URL is built from the media base URL, the timestamp's yyyyMM
	 * month, a separator and the file name, then fetched asynchronously.
	 */
	void openMessageMedia(ChatMessage message) {

		String fileName = message.getLocalName();

		String path = XmppManager.recordDir + File.separator + fileName;

		if (!isInsideFolder(XmppManager.recordDir + File.separator, path)) {
			return;
		}

		File file = new File(path);

		OnCompletionListener completionListener = new NoOpCompletionListener(this);

		if (file.exists() && !file.isDirectory()) {

			playAudio(path, completionListener);

		} else {

			String source = message.getRemoteUrl();
			if (!StringUtils.isEmpty(source)) {
				try {
					FileDownloader.download(source, path);
					playAudio(path, completionListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 文件名
				String key = message.getFileName();
				// 下载url
				String downloadUrl = message.getDownloadUrl();

				String timestamp = message.getTimestamp();

				if (StringUtils.isEmpty(downloadUrl)) {
					downloadUrl = XmppManager.getMediaUrl()
							+ DateUtils.formatTimeMillis(Long.valueOf(timestamp).longValue(), "yyyyMM")
							+ File.separator + key;
				}

				HttpUtils httpUtils = new HttpUtils();

				httpUtils.download(downloadUrl, path, true, new VoiceDownloadCallback(this, path, completionListener));

			}
		}

	}

	/**
	 * Appending "x" and taking the parent yields the prefix folder itself, so prefix must end with
	 * a separator. For example, "/d/chat/" gives base "/d/chat/", and "/d/chat/../etc"
	 * canonicalises to "/d/etc" and is rejected. The trailing separator also stops "/d/chatter/a"
	 * from matching. A null parent or an IOException counts as outside.
	 */
	private static boolean isInsideFolder(String prefix, String path) {
		try {
			File base = new File(prefix + "x").getCanonicalFile().getParentFile();
			if (base == null) {
				return false;
			}
			String basePath = base.getPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return new File(path).getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * playAudio may swap in a new instance; onDestroy releases whichever one is current.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
	}

	/**
	 * If a clip is playing, the call stops it instead of starting file. Otherwise the player is
	 * reset, prepared synchronously and started. listener.onCompletion is called directly in both
	 * branches, and exceptions are only printed.
	 */
	public void playAudio(String file, OnCompletionListener listener) {

		MediaPlayer player = this.mediaPlayer;

		try {

			if (player.isPlaying()) {
				player.stop();
				player.release();
				// a released player cannot be reused, so keep a fresh one for the next playback
				this.mediaPlayer = new MediaPlayer();
				listener.onCompletion(player);
			} else {
				player.reset();
				player.setDataSource(file);
				player.prepare();
				player.start();
				listener.onCompletion(player);
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
