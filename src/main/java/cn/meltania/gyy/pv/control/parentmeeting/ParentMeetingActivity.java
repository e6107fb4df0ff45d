/*
 * Runs the parent-side class group chat: it loads local history in pages, joins the class chat
 * room, sends text and compressed images through XmppManager, and opens or plays received images
 * and voice files. onResume fills the sender id, class id and display name from preferences before
 * it builds the adapter and input holder, so those values are set first. Incoming room broadcasts
 * arrive through a receiver that onStart registers for this class id and onStop removes. Work done
 * off the main thread, such as downloads and the connection check, reaches the UI by posting
 * messages to uiHandler or messageHandler.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.annotation.SuppressLint;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.PicItem;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PhotoUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.chat.ChatInputHolder;
import cn.meltania.gyy.pv.view.chat.ChatMessageAdapter;
import cn.meltania.gyy.pv.view.chat.FileReadyCallback;
import cn.meltania.gyy.pv.view.myview.EmojiEditText;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;
import cn.meltania.gyy.pv.xmpp.model.MessageRecord;
import cn.meltania.gyy.pv.xmpp.db.MessageStore;
import cn.meltania.gyy.pv.xmpp.FileDownloader;

import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.Chat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长会
 */
public class ParentMeetingActivity extends BaseActivity implements OnTouchListener{
	
	/** The request code of the big picture screen that an image message opens. */
	public static int bigImgRequestCode = 4;
	ListView chatList;
	private Button sendButton = null;
	EmojiEditText inputEdit = null;
	private ParentMeetingMessageReceiver groupReceiver;
	
	View headerView = null;
	
	/**
	 * These are filled from preferences when empty. senderId is "p" followed by the stored parent
	 * id, and classId names both the chat room and the broadcast action.
	 */
	String 
	senderId="",
	classId="",
	senderName="";
	/**
	 * Older pages from loadHistory are inserted at index 0. chatAdapter is given this same list.
	 */
	List<ChatMessage>
	messages=null;
	ChatMessageAdapter chatAdapter=null;
	/**
	 * 会议/家长连天的通道
	 */
	private Chat xmppChat =null;
	JSONObject 
	meetingInfo=null;
	/**输入控制*/
	ChatInputHolder chatPresenter = null;
	
	boolean 
	loadingMore=false;
	private final int pullDownMode=1;
	@SuppressWarnings("unused")
	private final int pullUpMode=2;
	/**
	 * The page number passed to MessageStore.queryMessages, starting at 1.
	 */
	int offset=1;
	/**
	 * Set once a local page returns fewer than 10 records. After that, loadHistory only refreshes
	 * the list.
	 */
	boolean allLoaded=false;
	
	/**
	 * The scroll row and pixel offset that initMeetingList restores when messages is already
	 * non-empty.
	 */
	int savedPosition = 0;
	int savedTop = 0;
	
	/**
	 * The target of the camera capture handled under request code 2. It is sent on success and
	 * deleted otherwise.
	 */
	File cameraFile=null;
	private FileReadyCallback chatListener = new FileSelectCallback(this);
	OnCompletionListener completionListener = new ParentPlaybackCompletionListener(this);
	
	private String relationship = "";
	
	/**
	 * 消息传递处理
	 * 将接收到的消息传递到界面处理
	 * 
	 */
	@SuppressLint({"HandlerLeak", "DefaultLocale"})
	Handler uiHandler = new ParentMeetingUiHandler(this);
	Handler messageHandler = new ParentMeetingMessageHandler(this);
	/**
	 * Created on demand in playSound, nulled by ParentMeetingCompletionListener after release, and
	 * released in onDestroy.
	 */
	MediaPlayer mediaPlayer=null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parentmeeting);
		messages = new LinkedList<ChatMessage>();
		headerView=getLayoutInflater().inflate(R.layout.chatlist_header, null);
		chatList=(ListView) findViewById(R.id.meet_list);
		// The false isSelectable flag keeps the header row from being selected or clicked.
		chatList.addHeaderView(headerView, null, false);
		relationship = PrefsManager.getInstance().getString(this, "student_rel");
		
		findViewById(R.id.chat_record).setOnTouchListener(this);
		
		chatList.setOnTouchListener(this);
		
		chatList.setOnScrollListener(new HistoryScrollListener(this));
		if(StringUtils.isEmpty(classId)){
			classId=PrefsManager.getInstance().getString(this, "classid");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mediaPlayer!=null){
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(StringUtils.isEmpty(senderId)){
			senderId="p"+PrefsManager.getInstance().getString(this, "parent_id");
		}
		if(StringUtils.isEmpty(classId)){
			classId=PrefsManager.getInstance().getString(this, "classid");
		}
		if(StringUtils.isEmpty(this.senderName)){
			// The display name is the student's name plus the label stored under the student_rel
			// key in the relationShip JSON. An empty label or the literal "null" falls back to 家长,
			// so a student named A with no label gives "A家长".
			JSONObject p = PrefsManager.getInstance().getJsonObject(this, "studentinfo");
			JSONObject relationShip = JsonHelper.parseJsonObjectOrDefault(PrefsManager.getInstance().getString(this, "relationShip"), new JSONObject());
			String relation = JsonHelper.getString(relationShip, relationship);
			if(StringUtils.isEmpty(relation)||"null".equals(relation)){
				relation="家长";
			}
			this.senderName= JsonHelper.getString(p, "name")+relation;
		}
		// The input holder is built once, after senderName is known, and keeps that name.
		if(this.chatPresenter==null){
			this.chatPresenter=new ChatInputHolder(this, senderName, uiHandler, this.chatListener);
		}
		
		// Runs on every resume: a new adapter is set, history loads if the list is empty, the room
		// is joined and a refresh thread is started.
		initMeetingList();
		requestParentList();
		//设置输入区域
		initChatViews();
		// Sends the images queued in MyApplication.pendingTasks. onStop clears that queue, so a
		// queue is sent on the next resume only.
		sendPendingImages();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// No receiver is registered without a class id, because the broadcast action ends with it.
		if(!StringUtils.isEmpty(this.classId)){
			groupReceiver = new ParentMeetingMessageReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("cn.meltania.gyy.pv.broadcast.groupchat."+classId);
			registerReceiver(groupReceiver, filter);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the queue here stops sendPendingImages from resending the same pictures when
		// the screen resumes.
		MyApplication.pendingTasks.clear();
		try {
			// Any exception from unregistering is only logged.
			if(groupReceiver!=null){
				unregisterReceiver(groupReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// The hide task runs 200 ms after any touch on the list or the record button. Returning
		// false lets the view still handle the touch, so scrolling and clicks keep working.
		Handler h = new Handler();
		ChatInputHideTask inputHide = new ChatInputHideTask(this);
		h.postDelayed(inputHide, 200);
		return false;
	}
	
	/**
	 * 初始化发送
	 */
	private void initChatViews() {
		sendButton = (Button) findViewById(R.id.chat_send);
		inputEdit = (EmojiEditText) findViewById(R.id.chat_input);
		sendButton.setOnClickListener(new SendTextClickListener(this));
	}
	/**
	 * 初始化列表
	 */
	@SuppressLint("DefaultLocale")
	private void initMeetingList(){
		// The adapter wraps the messages list itself, so later changes to messages appear after
		// notifyDataSetChanged.
		chatAdapter=new ChatMessageAdapter(this, messages, senderName, uiHandler);
		chatList.setAdapter(chatAdapter);
		//第一次初始化
		if(messages==null){
			messages = new LinkedList<ChatMessage>();
		}
		
		// An empty list triggers the first local page. Otherwise the saved position is restored
		// instead of reloading.
		if(messages.size()<1){
			loadHistory();
		}else{
			//恢复位置
			if(savedPosition>-1){
				chatList.setSelectionFromTop(savedPosition, savedTop);
			}
		}
		//判断网络连接
		try {
			// checkConnection can show a retry dialog, but its failures must not stop the chat
			// setup below.
			checkConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//获取连接
		try {
			// The chat named "meeting" carries queryMeetingStatus requests. The refresh thread
			// starts only if creating the chat doesn't throw.
			xmppChat = XmppManager.getInstance().createChat(XmppManager.getInstance().getChatManager(), "meeting");

			new Thread(new RefreshRunnable(this)).start();		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 切换标题栏布局，1为家长会样式，其他为群聊样式
	 */
	void switchActionBar(int mode){
		RelativeLayout root = (RelativeLayout) getActionBar().getCustomView().findViewById(R.id.rlRoot);
		View view;
		// Both branches empty the root and inflate a fresh bar, rebinding the inherited
		// returnButton, homeButton, homeButtonImage and titleText to its views. Only the non-1
		// branch gives homeButton a click listener.
		if(mode == 1){
			root.removeAllViews();
			view = getLayoutInflater().inflate(R.layout.actionbar_layout_green, null);
			returnButton = (LinearLayout) view.findViewById(R.id.actionbar_ll_left);
			homeButton = (LinearLayout) view.findViewById(R.id.actionbar_ll_right);
			homeButtonImage = (ImageView) view.findViewById(R.id.actionbar_iv_right);
			titleText = (TextView) view.findViewById(R.id.actionbar_tv_title);
			titleText.setText("家长会");
		}else{
			root.removeAllViews();
			view = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
			returnButton = (LinearLayout) view.findViewById(R.id.return_button);
			homeButton = (LinearLayout) view.findViewById(R.id.home);
			titleText = (TextView) view.findViewById(R.id.title_text);
			titleText.setText("群聊");
			homeButtonImage = (ImageView) view.findViewById(R.id.home_button_img);
			homeButtonImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_menu));
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OpenMeetingListButtonListener(this));
		}
		returnButton.setOnClickListener(new ParentExitClickListener(this));
		root.addView(view);
	}
	
	/**
	 * 界面返回显示
	 */
	@Override
	public void setActionBarLayout(int actionType){
		// After the base layout is set, the title and menu button switch to the group chat style,
		// and a click opens the meeting list.
		super.setActionBarLayout(actionType);
		homeButtonImage.setImageResource(R.drawable.icon_menu);
		titleText.setText("群聊");
		homeButton.setVisibility(View.VISIBLE);
		homeButton.setOnClickListener(new OpenMeetingListClickListener(this));
	}
	/**
	 * 显示会议标题
	 * @param visible 1为显示，其他为隐藏
	 */
	public void setMeetingTitleVisible(int visible){
		RelativeLayout rlMeetingTitle = (RelativeLayout) findViewById(R.id.rlMeetingTitle);
		if(visible == 1){
			rlMeetingTitle.setVisibility(View.VISIBLE);
			TextView tvMeetingTitle = (TextView) findViewById(R.id.tvMeetingTitle);
			// The subject is shown in double quotes before 正在进行.
			tvMeetingTitle.setText("\""+JsonHelper.getString(meetingInfo, "meeting_subject")+"\"正在进行");
		}else{
			rlMeetingTitle.setVisibility(View.GONE);
		}
	}
	/**
	 * 检查网络连接是否可用
	 */
	@SuppressLint("DefaultLocale")
	final void checkConnection(){
		DialogUtils.dismissProgress();
		boolean reconnect = false;
		try{
			// A room that reports not joined leads to the retry dialog. If joinRoom throws,
			// reconnect stays false and no dialog is shown.
			reconnect = !XmppManager.getInstance().joinRoom(classId, this.getBaseContext()).isJoined();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if (reconnect) {
			DialogUtils.showTip(this, "错误提示", "无法连接到服务器","重试", "关闭", new LogoutClickListener(this), new RefreshClickListener(this));
		}
	}
	/**
	 * 检查网络连接是否可用
	 */
	
	final void refreshIfConnected(){
		DialogUtils.dismissProgress();
		// The dialog goes through runOnUiThread, so this check may run on a worker thread. When
		// connected, what 1 goes to messageHandler instead.
		boolean connected = XmppManager.getInstance().isConnected();
		
		if (!connected) {
			runOnUiThread(() -> DialogUtils.showTip(this, "错误提示", "无法连接到服务器","重试", "关闭", new StartClickListener(this), new ReloadClickListener(this)));
		}else{
			messageHandler.sendEmptyMessage(1);
		}
	}
	/**
	 * 查询会议状态
	 */
	final void queryMeetingStatus(){
		//新建json对象
		JSONObject d = new JSONObject();
		try {
			// Each put has its own try, so one failure doesn't drop the other keys. A key that
			// fails is simply missing from the sent JSON.
			d.put("opType",   "5");
		} catch (JSONException e1) {
		}
		try {
			d.put("clsId",  PrefsManager.getInstance().getString(this, "classid"));
		} catch (JSONException e) {
		}
		try {
			d.put("token",  "query");
		} catch (JSONException e) {
		}
		
		try {
			// The JSON is sent as plain text over the meeting chat. If xmppChat is unset, this
			// throws and the exception is only logged.
			xmppChat.sendMessage(d.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 家长的轮巡信息
	 */
	public void requestParentList(){
		PrefsManager.getInstance().getString(this, "class_parents_head_list");
		String classid=PrefsManager.getInstance().getString(this, "classid");
		String token=PrefsManager.getInstance().getString(this, "token");
		// The class id is the only query parameter. The token goes through getWithToken, and
		// ParentHeadListCallback handles the reply.
		Map<String,String> params=new HashMap<String, String>();
		params.put("classId", classid);
		RequestHelper.REQUEST_OBJ.getWithToken("http://admin.school-portal.example/ws/json/tea/patAbsList", token, params, new ParentHeadListCallback(this));
	}
	/**
	 * 载入历史记录
	 */
	final void loadHistory(){
		// Even with everything loaded, what 0 with position 0 still reaches uiHandler so that its
		// list refresh runs.
		if(allLoaded){
			//发送通知
			Message msgh = uiHandler.obtainMessage(0);
			msgh.obj = 0;
			uiHandler.sendMessage(msgh);
		}else{
			//加载本地聊天记录
			int position = 0;
			MessageStore ms = MessageStore.getInstance(this);
			// Reads the page given by offset from the class room's stored records. The "1"
			// argument is passed as it stands.
			List<MessageRecord> moreMessages = ms.queryMessages(classId,"1",classId,offset);
			if(moreMessages!=null&&moreMessages.size()>0){
				// Each record is inserted at index 0, so the page lands in front of what is shown,
				// in reverse of its returned order. position is the page size minus 2, so 10
				// records give 8, the row the list scrolls to after the refresh.
				position = moreMessages.size()-2;
				for(MessageRecord mr:moreMessages){
					ChatMessage cm = ChatMessage.fromJson(mr.getContent());
					if(cm!=null)
						messages.add(0,cm);
				}
			}
			
			// A null page or one with fewer than 10 records marks the history as complete.
			if(moreMessages==null||moreMessages.size()<10){
				allLoaded = true;
			}
			loadingMore=false;
			Message  msgh=uiHandler.obtainMessage(0);
			msgh.obj = position;
			uiHandler.sendMessage(msgh);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 is the camera and 1 is the gallery picker. A cancelled capture deletes
		// cameraFile.
		if (requestCode == 2) {
			if (resultCode==Activity.RESULT_OK) {
				if(cameraFile!=null){
					sendImageMessage(cameraFile.toString());
				}
			} else {
				if(cameraFile!=null)
					PhotoUtils.deleteRecursively(cameraFile);
			}
		}else if(requestCode == 1&&resultCode==Activity.RESULT_OK&&data!=null){
			Uri currImageURI = data.getData();
			if(currImageURI!=null){
				sendImageMessage(getImagePath(currImageURI));
			}
		}
	}

	/**
	 * 补全发送者信息后发送到群聊
	 */
	void sendChatMessage(ChatMessage msg) {
		// The id is the sender id followed by a UUID with its hyphens removed, such as "p12" plus
		// 32 hex digits. It is passed with the message to sendRoomFileMessage.
		String messageId=this.senderId+UUID.randomUUID().toString().replaceAll("-","");
		msg.setSenderName(this.senderName);
		msg.setSenderId(this.senderId);
		msg.setReceiver(this.classId+"@"+"muc.acmeedu.example");
		msg.setMsgId(messageId);
		try {
			XmppManager.getInstance().sendRoomFileMessage(XmppManager.getInstance().joinRoom(this.classId, this.getBaseContext()), msg, messageId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void sendTextMessage(String text) {
		// A null text would throw here. Empty text only shows a toast.
		if(text.length()>0){
			ChatMessage msg=new ChatMessage(this.senderName, this.senderId, "0", "", this.classId+"@"
					+"muc.acmeedu.example", text);
			try {
				XmppManager.getInstance().sendRoomMessage(XmppManager.getInstance().joinRoom(this.classId, this.getBaseContext()), msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "发送信息不能为空", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * 发送已选中的待发送图片
	 */
	private void sendPendingImages() {
		if(MyApplication.pendingTasks.size()>0){
			// The queue is cast to a PicItem list without a check. Only items still marked
			// selected are sent.
			for(PicItem file:(List<PicItem>)MyApplication.pendingTasks){
				if(file.isSelected())
					sendImageMessage(file.getPath());
			}
		
		}
		
	}
	//压缩图片后发送
	private void sendImageMessage(String picPath) {
		String messageId=this.senderId+UUID.randomUUID().toString().replaceAll("-","");
		//生成发送图片
		int width=480;
		int height=800;
		String path=MyApplication.getChatDir()+messageId;
		// The output is written to the chat directory under the message id, the same naming that
		// handleImageMessage uses to find a cached image.
		PhotoUtils.compressPhotoToSize(picPath, path, width, height, 100);
		File resizeFile=new File(path);
		// Nothing is sent if compression produced no regular file.
		if(!resizeFile.isDirectory()&&resizeFile.exists()){
			ChatMessage msg=new ChatMessage(this.senderName,this.senderId , "0", "",  this.classId+"@"
					+"muc.acmeedu.example", "2", "", messageId, messageId, "", String.valueOf(resizeFile.length()), "0");
			msg.setWidth(String.valueOf(width));
			msg.setHeight(String.valueOf(height));
			try {
				// The compressed file path travels with the message id to sendRoomVoiceMessage. A
				// failure shows its message as a toast.
				XmppManager.getInstance().sendRoomVoiceMessage(XmppManager.getInstance().joinRoom(this.classId, this.getBaseContext()), msg, messageId, path);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(this.getBaseContext(), e.getMessage());
			}
		}
	}
	
	public String getImagePath(Uri currImageURI) {
		// A content URI is resolved through the DATA column. With no cursor, the URI's path is
		// used as a file path.
		Cursor cursor = getContentResolver().query(currImageURI, null, null, null, null);
		String 
		photoPath = "";
		if (cursor!=null) 
	    { 
	         int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	         photoPath = (cursor.moveToFirst()&&dataIndex>=0) ? cursor.getString(dataIndex) : null;
	         cursor.close(); 
	         // Returning "" after the toast signals that no image was found.
	         if(photoPath==null||photoPath.equals("null")){				 
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT); 
				toast.setGravity(Gravity.CENTER, 0, 0); 
				toast.show(); 
				return "";				 
			 }
	     }
		else 
		{
	        File file = new File(currImageURI.getPath());
	        if (file.exists()) 
	               photoPath = file.getAbsolutePath();
			else{
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT); 
				toast.setGravity(Gravity.CENTER, 0, 0); 
				toast.show(); 
				return "";
			}
	     } 
		return photoPath;
		
	}
	
	/**
	 * 语音下载后播放
	 */
	public void playDownloaded(String voicePath){
		// Going through uiHandler lets download callbacks on other threads start playback on the
		// main thread.
		Message playVoiceMsg = uiHandler.obtainMessage(8,voicePath);
		uiHandler.sendMessage(playVoiceMsg);
	}
	
	void downloadAttachment(ChatMessage msg) {
		String name=msg.getFileName();
		String path=XmppManager.recordDir+File.separator+name;
		File file=new File(path);
		// The file name comes from the message, so a name whose canonical path leaves recordDir,
		// such as one containing "..", is dropped without a download.
		if(!isInsideDir(String.valueOf(XmppManager.recordDir), file)){
			return;
		}
		// An existing regular file is played at once. Otherwise it is downloaded first.
		if((!file.exists())||file.isDirectory()){
			String url=msg.getFileUrl();
			if(!StringUtils.isEmpty(url)){
				try {
					// This download runs on the calling thread, and playback follows only if it
					// doesn't throw.
					FileDownloader.download(url, path);
					playDownloaded(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				String messageId=msg.getMsgId();
				url=msg.getUrl();
				String tiemstamp=msg.getTimestamp();
				if(StringUtils.isEmpty(url)){
					// Without a url, the address is built from the media base, the timestamp
					// formatted as a six-digit yyyyMM folder, and the message id. A non-numeric
					// timestamp throws here.
					url=XmppManager.getMediaUrl()+DateUtils.formatTimeMillis(Long.valueOf(tiemstamp),"yyyyMM")+File.separator+messageId;
				}
				//异步执行，下载后播放
				HttpUtils httpUtils = new HttpUtils();
				// FileDownloadCallback receives the target path for use once the transfer ends.
				httpUtils.download(url, path, true, new FileDownloadCallback(this, path));
			}
		}else{
			playDownloaded(path);
		}
	}
	/**
	 * 处理图片类型的信息
	 * @param data
	 */
	void handleImageMessage(String data) {
		try {
			// data is a JSON object whose "msg" field holds the message JSON itself.
			JSONObject statusJson = new JSONObject(data);
			String content = JsonHelper.getString(statusJson, "msg");
			ChatMessage chatRec = ChatMessage.fromJson(content);
			
			// Images are cached in the chat directory by message id, the same naming that
			// sendImageMessage uses for sent pictures.
			String path = MyApplication.getChatDir()+chatRec.getMsgId()+"";
			File file = new File(path);
			if(!isInsideDir(String.valueOf(MyApplication.getChatDir()), file)){
				return;
			}
			// A cached file is shown at once through what 7. Otherwise, ShowImageCallback gets the
			// path to use after the download.
			if(!file.isDirectory()&&file.exists()){
				Message showImageMsg = uiHandler.obtainMessage(7);
				showImageMsg.obj = path;
				uiHandler.sendMessage(showImageMsg);
			}else{
				String imageUrl=chatRec.getUrl();
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.download(imageUrl, path, new ShowImageCallback(this, path));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isInsideDir(String baseDir, File file) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			// Canonical paths resolve ".." and symlinks, and an IOException counts as outside. The
			// trailing separator stops a sibling such as /data/chat2 from matching the base
			// /data/chat. The base itself is rejected too, because the target must be longer than
			// the prefix.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	public void playSound(final String path,OnCompletionListener completionListener){
		try {
			// ParentMeetingCompletionListener nulls the player after each clip, so a new one is
			// made here.
			if(mediaPlayer==null){
				mediaPlayer=new MediaPlayer();
			}
			boolean playing=false;
			try {
				// isPlaying throws on a released player, so that player is replaced with a fresh
				// one.
				playing=mediaPlayer.isPlaying();
			} catch (Exception e) {
				mediaPlayer=new MediaPlayer();
			}
			// A call while audio is playing stops and releases the player, then calls the given
			// listener instead of starting the new path. The next call finds the released player,
			// replaces it and plays.
			if(playing){
				mediaPlayer.stop();
				mediaPlayer.release();
				completionListener.onCompletion(mediaPlayer);
			}else{
				// reset clears the previous source so that setDataSource can be called again.
				// prepareAsync returns at once, and ParentMeetingPreparedListener starts playback
				// when the player is ready.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(path);
				mediaPlayer.setOnPreparedListener(new ParentMeetingPreparedListener(this));
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnCompletionListener(new ParentMeetingCompletionListener(this));
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
