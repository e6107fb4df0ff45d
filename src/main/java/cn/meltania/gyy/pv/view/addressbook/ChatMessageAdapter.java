/*
 * Renders the messages of one conversation, choosing an incoming or outgoing row layout and
 * filling it with text and inline emoji images, a voice clip with duration and play button, or a
 * picture. Media files are looked up on disk and otherwise downloaded over HTTP, with the callback
 * and listener classes updating the row's ViewHolder when a download ends. The playing flag is
 * shared by the voice and image click listeners and their callbacks; a tap is ignored while it is
 * set, and VoicePlayHandler or a failed download clears it. Clicks are handed on by posting
 * messages to the caller's messageHandler and to animHandler.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.EmojiBean;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.EmojiLoader;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonListParser;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.view.myview.EmojiTextView;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import com.lidroid.xutils.HttpUtils;
import com.personal.view.RoundedImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 显示所有会话信息
 */
@SuppressLint("HandlerLeak")
public class ChatMessageAdapter extends BaseAdapter {
	/**
	 * Message list supplied by the caller; getCount reports 0 while it is null.
	 */
	private List items = null;
	Activity activity;
	/**
	 * Caller's handler, which receives what 4 with a voice message's JSON and what 7 with a local
	 * picture path.
	 */
	Handler messageHandler = null;

	private String parentHead = "";
	private Map teacherMap = new HashMap();
	/**
	 * Looked up with the whole bracketed token, brackets included, as matched in getView.
	 */
	private Map emojiMap;//表情符对应的资源名称

	private String parentId = "";
	/**
	 * Set while a voice clip plays or a tapped file is being fetched; the click listeners ignore
	 * taps while it is true.
	 */
	boolean playing;

	/**
	 * Reads the parent id, avatar URL and teacher address book from preferences once, so later
	 * changes to them are seen only by a newly built adapter.
	 */
	public ChatMessageAdapter(Activity activity, List messages,
			Handler msgHandler) {
		this.activity = activity;
		this.items = messages;
		this.messageHandler = msgHandler;

		List emojiLines = EmojiLoader.loadEmojiLines(activity);
		emojiMap = EmojiLoader.buildEmojiMap(emojiLines, activity);

		/** 家长id */
		parentId = "p" + PrefsManager.getInstance().getString(activity, "parent_id")
				+ "";
		/** 家长头像 */
		parentHead = PrefsManager.getInstance().getString(activity,
				"parent_head");
		/** 教师地址簿 */
		String teaAddrBook = PrefsManager.getInstance().getString(activity,
				"tea_addr_book");
		// A parse failure leaves teacherMap empty, so every teacher row falls back to the default
		// avatar.
		try {
			List<Map> teas = JsonListParser.parseJsonToMaps(teaAddrBook);
			for (Map map2 : teas) {
				teacherMap.put((String) map2.get("teaid"), map2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null only when there is no list; a position outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public ChatMessage getMessage(int position) {
		if (items == null) {
			return null;
		}
		return (ChatMessage) items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Incoming and outgoing rows use different layouts, so they are recycled separately.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Direction '1' gives type 0, the incoming layout; any other direction, null included, gives
	 * type 1. parentId is always a non-null string after the constructor, so the inner check
	 * passes whenever a message exists.
	 */
	@Override
	public int getItemViewType(int position) {
		ChatMessage msg = getMessage(position);
		if (msg != null) {
			String myParentId = parentId;
			if (myParentId != null) {
				String direction = msg.getDirection();
				if ("1".equals(direction)) {
					return 0;
				} else {
					return 1;
				}
			}
		}
		return -1;
	}

	/**
	 * Builds or reuses a row, then resets the per-row parts before filling them, because a
	 * recycled view still carries the previous message's visibility, tag and image state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChatMessage msg = getMessage(position);
		int direction = getItemViewType(position);

		ViewHolder holder = null;
		// Views are inflated per type, and with the two view types declared the list only hands
		// back a convertView of the same type.
		if (convertView == null) {
			holder = new ViewHolder(this);

			switch (direction) {
			case 0:
				convertView = activity.getLayoutInflater().inflate(
						R.layout.activity_group_chat_in, null);
				break;
			case 1:
				convertView = activity.getLayoutInflater().inflate(
						R.layout.activity_group_chat_out, null);
				break;
			}

			holder.contentView = (EmojiTextView) convertView
					.findViewById(R.id.tv_chat_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_chat_time);
			holder.nameView = (TextView) convertView // 隐藏
					.findViewById(R.id.tv_chat_name);
			holder.lengthView = (TextView) convertView
					.findViewById(R.id.tv_chat_length);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_chat_img);
			holder.headView = (RoundedImageView) convertView
					.findViewById(R.id.iv_chat_head);
			holder.soundLayout = (LinearLayout) convertView
					.findViewById(R.id.sound_img_linearlayout);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.chat_img_progressBar);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder = (ViewHolder) convertView.getTag();

		// 隐藏名字
		holder.nameView.setVisibility(View.GONE);

		try {
			// A timestamp that is not a number is logged and leaves whatever time text the
			// recycled row already had.
			holder.timeView.setText(DateUtils.formatSmartTime(Long.parseLong(msg.getTimestamp())));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		// 显示头像
		if ("0".equals(msg.getDirection())) {
			// Outgoing rows show the stored avatar only when the sender is this parent and a URL
			// was saved; the stored text 'null' counts as no URL.
			String sid = msg.getSenderId();
			if (sid.equals(parentId) && parentHead != null
					&& !"null".equals(parentHead)) {
				String imageUrl = parentHead;
				holder.headView.setTag(imageUrl);
				ImageLoader2.displayImage(imageUrl, holder.headView,
						ImageLoader2.buildOptions(R.drawable.set_jiazhang_b));
			} else {
				holder.headView.setImageResource(R.drawable.set_jiazhang_b);
			}
		} else {
			String senderId = msg.getSenderId();
			// 去掉id的首字符，用于检索“教师列表”找到对应头像
			if (!StringUtils.isEmpty(senderId)
					&& (senderId.startsWith("t") || senderId.startsWith("p"))) {
				// Strips the role prefix, e.g. 't1024' becomes '1024', to match teacherMap's teaid
				// keys; ids starting with any other letter are looked up unchanged.
				senderId = senderId.substring(1);
			}
			Map tea = (Map) teacherMap.get(senderId);
			if (tea != null && tea.size() > 0 && tea.containsKey("headPictureUrl")) {
				String imageUrl = (String) tea.get("headPictureUrl");
				holder.headView.setTag(imageUrl);
				ImageLoader2.displayImage(imageUrl, holder.headView,
						ImageLoader2.buildOptions(R.drawable.set_jiaoshi_b));
			} else {
				holder.headView.setImageResource(R.drawable.set_jiaoshi_b);
			}
		}
		// Clearing the tag makes a late ImageDownloadCallback for this row's earlier message see a
		// mismatch and skip drawing.
		ImageLoader2.cancelDisplay(holder.imageView);
		holder.imageView.setTag(null);
		holder.soundLayout.setVisibility(View.GONE);
		holder.contentView.setVisibility(View.GONE);
		holder.lengthView.setVisibility(View.GONE);

		String msgType = msg.getContentType();

		// Content type '0' is text, '1' voice and '2' picture; any other value leaves the text,
		// sound and length views hidden.
		if ("0".equals(msgType)) {// 内容
			holder.contentView.setVisibility(View.VISIBLE);
			holder.soundLayout.setVisibility(View.GONE);

            //处理内容里面的表情
            SpannableStringBuilder span = new SpannableStringBuilder(msg.getContent());
            // The non-greedy match finds each bracketed token separately, e.g. 'hi[smile]ok[cry]'
            // yields '[smile]' and '[cry]'; tokens missing from emojiMap stay as plain text.
            Pattern pattern = Pattern.compile("(\\[.*?\\])");
            Matcher matcher = pattern.matcher(msg.getContent());//表情和文字进行匹配
            while (matcher.find()) {//1.遍历查找到的表情和文字进行处理
                //得到表情对应的资源id
                String emojiName = matcher.group(1);
                EmojiBean emoji = (EmojiBean) emojiMap.get(emojiName);
                if(emoji != null){
                    Resources res = activity.getResources();
                    Drawable drawable = res.getDrawable(emoji.getResId());
                    if (drawable != null) {
                        // Each emoji is drawn as a square 1.5 line heights wide, e.g. a 40 px line
                        // height gives 60 px.
                        drawable.setBounds(0, 0, holder.contentView.getLineHeight() * 3 / 2, holder.contentView.getLineHeight() * 3 / 2);//设置图标的大小
                        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        // The span covers the whole token, so the image replaces its characters on
                        // screen.
                        span.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            holder.contentView.setEmojiText(span);

		} else if ("1".equals(msgType)) {// 声音
			holder.contentView.setVisibility(View.GONE);
			holder.soundLayout.setVisibility(View.VISIBLE);

			if ("0".equals(msg.getDirection())) {
				holder.imageView
						.setBackgroundResource(R.drawable.chat_icon_playing_right);
			} else {
				holder.imageView
						.setBackgroundResource(R.drawable.chat_icon_playing_left);
			}

			holder.lengthView.setVisibility(View.VISIBLE);
			// The duration gets a trailing double quote, e.g. 12 is shown as 12".
			holder.lengthView.setText(msg.getDuration() + "\"");

			// Voice clips are kept under recordDir, named by the last path segment of the
			// message's file name.
			String filePath = XmppManager.recordDir + File.separator
					+ localFileName(msg.getFileName());
			File local = new File(filePath);
			// The listener is attached before any download starts; while the adapter fetches the
			// clip the view is made unclickable, and VoiceDownloadCallback makes it clickable
			// again on success.
			holder.imageView.setOnClickListener(new VoiceClickListener(this,
					filePath, position, msg, holder));
			if (!local.exists()) {
				String httpUrl = msg.getFileUrl();
				if(StringUtils.isEmpty(httpUrl)) {
					// Without a file URL, the address is rebuilt from the media base URL, the
					// message's year and month as yyyyMM, a separator and the file name.
					httpUrl = XmppManager.getMediaUrl()
							+ DateUtils.formatTimeMillis(Long.valueOf(msg.getTimestamp()), "yyyyMM")
							+ File.separator
							+ msg.getFileName();
	            }
	            if(!StringUtils.isEmpty(httpUrl)) {
	            	holder.imageView.setClickable(false);
	                HttpUtils http = new HttpUtils();
    		        http.download(
    		        		httpUrl,
    		                filePath, new VoiceDownloadCallback(this, holder));
	            }
			}
		} else if ("2".equals(msgType)) {// 图片
			holder.contentView.setVisibility(View.GONE);
			holder.soundLayout.setVisibility(View.VISIBLE);

			String imgUrl = msg.getFileUrl();
			String fileName = msg.getFileName();
			// Unlike the voice path, no separator is inserted between the chat directory and the
			// file name.
			String imgPath = MyApplication.getChatDir() + localFileName(fileName);
			File local = new File(imgPath);

			if (local.exists()) {
				ImageLoader2.displayLocalImage(
						activity, imgPath, holder.imageView);
			} else {
				if(StringUtils.isEmpty(imgUrl)) {
					imgUrl = XmppManager.getMediaUrl()
							+ DateUtils.formatTimeMillis(Long.valueOf(msg.getTimestamp()), "yyyyMM")
							+ File.separator
							+ msg.getFileName();
	            }
	            if(StringUtils.isEmpty(imgUrl)) {
	            	// With no URL to fetch, the bundled placeholder picture is shown.
	            	holder.imageView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.chat_default_img));
	            }else {
			        HttpUtils http = new HttpUtils();
		            http.download(
		            		imgUrl,
		                    imgPath, new ImageDownloadCallback(this, imgPath, holder));
	            }
			}
			// ImageClickListener checks exists() again at tap time, so a file downloaded after
			// this row was bound is still found.
			holder.imageView.setOnClickListener(new ImageClickListener(this,
					imgPath, local, holder, msg));
		}

		return convertView;
	}

	/**
	 * Posted to by VoiceClickListener and VoiceMessageDownloadCallback; VoicePlayHandler clears
	 * playing and redraws the list when told to stop.
	 */
	@SuppressLint("HandlerLeak")
	Handler animHandler = new VoicePlayHandler(this);

	/**
	 * 取消息文件名的最后一段，作为本地保存的文件名
	 */
	private static String localFileName(String fileName) {
		// Keeps only the last path segment, e.g. 'a/b/c.amr' gives 'c.amr'; null stays null.
		return fileName == null ? null : new File(fileName).getName();
	}

}
