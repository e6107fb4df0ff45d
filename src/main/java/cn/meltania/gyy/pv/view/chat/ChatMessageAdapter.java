/*
 * Binds chat messages to list rows. It picks one of two row layouts by direction and fills in the
 * name, the time, the avatar and one of three content kinds: text with inline emoji images, voice,
 * or picture. The constructor reads the avatar and teacher lookups from PrefsManager once, and
 * getView resolves each sender against them. Missing voice and image files are downloaded over
 * HTTP into their own directories, and the callbacks report back to the row. The playing flag and
 * playHandler are shared with PlayVoiceClickListener and AnimationHandler so that only one voice
 * plays at a time.
 */
package cn.meltania.gyy.pv.view.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.JsonListParser;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.view.myview.EmojiTextView;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import com.lidroid.xutils.HttpUtils;
import com.personal.view.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * 聊天消息集合
	 */
	private List messages = null;
	Activity activity;

	/**
	 * Screen-level handler; PlayVoiceClickListener posts what 4 with the message JSON to it before
	 * each playback.
	 */
	Handler uiHandler = null;
	private String userId;
	/**
	 * The signed-in parent's patid; a sender whose stripped id equals it gets parentHeadUrl as
	 * avatar.
	 */
	private String parentPatId = "";
	private String parentHeadUrl = "";
	/**
	 * Teacher records from the stored address book keyed by teaid; getView reads headPictureUrl
	 * from them.
	 */
	private Map teacherMap = new HashMap();
	/**
	 * Other parents' avatar URLs keyed by stripped sender id; getView checks it for null and for
	 * the key before reading.
	 */
	private JSONObject parentHeadJson = null;

	/**
	 * Emoji tokens, as matched by the bracket pattern in getView, mapped to their EmojiBean; built
	 * once here.
	 */
	private Map emojiMap;

	public ChatMessageAdapter(Activity ctx, List coll, String userId, Handler uiHandler) {
		this.activity = ctx;
		this.userId = userId;
		this.messages = coll;
		this.uiHandler = uiHandler;
		emojiMap = EmojiLoader.buildEmojiMap(EmojiLoader.loadEmojiLines(ctx), ctx);
		parentHeadUrl = PrefsManager.getInstance().getString(ctx, "parent_head");
		parentHeadJson = PrefsManager.getInstance().getJsonObject(ctx, "class_parents_head_list");
		String str = PrefsManager.getInstance().getString(ctx, "tea_addr_book");
		try {
			List briefList = JsonListParser.parseJsonToMaps(str);
			Map map;
			for (Object obj : briefList) {
				map = (Map) obj;
				// A repeated teaid keeps the later record, since put overwrites.
				teacherMap.put((String) map.get("teaid"), map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		parentPatId = JsonHelper.getString(PrefsManager.getInstance().getJsonObject(ctx, "parentinfo"), "patid");
	}

	public ChatMessage getMessage(int position) {
		return messages == null ? null : (ChatMessage) messages.get(position);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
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
	 * 得到Item的类型，是对方发来的消息，还是自己发送出去的消息
	 */
	@Override
	public int getItemViewType(int position) {
		ChatMessage coll = getMessage(position);
		// Direction "1" maps to view type 0, the in layout, and every other direction to type 1,
		// matching the two types from getViewTypeCount.
		return coll == null ? -1 : "1".equals(coll.getDirection()) ? 0 : 1;
	}

	/**
	 * Item类型数 对方发来的、自己发送的
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage entity = getMessage(position);
		int type = getItemViewType(position);
		ChatViewHolder holder;
		// Inflates only when there is no view to recycle; the list recycles per view type, so a
		// reused view already has the matching layout.
		if (convertView == null) {
			holder = new ChatViewHolder(this);
			switch (type) {
				case 0:
					convertView = activity.getLayoutInflater().inflate(R.layout.activity_group_chat_in, null);
					break;
				case 1:
					convertView = activity.getLayoutInflater().inflate(R.layout.activity_group_chat_out, null);
					break;
			}
			holder.content = (EmojiTextView) convertView.findViewById(R.id.tv_chat_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_chat_time);
			holder.name = (TextView) convertView.findViewById(R.id.tv_chat_name);

			holder.length = (TextView) convertView.findViewById(R.id.tv_chat_length);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_chat_img);
			holder.head = (RoundedImageView) convertView.findViewById(R.id.iv_chat_head);
			holder.soundLayout = (LinearLayout) convertView.findViewById(R.id.sound_img_linearlayout);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_img_progressBar);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		ChatViewHolder chatHolder = (ChatViewHolder) convertView.getTag();
		String chatName = entity.getSenderName();
		chatHolder.name.setText(chatName);
		try {
			// The time is stored as text; a non-numeric value is logged, and a recycled row keeps
			// its old time text.
			String smartTime = DateUtils.formatSmartTime(Long.parseLong(entity.getTimeMillis()));
			chatHolder.time.setText(smartTime);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// 设置头像
		String headPath = "";
		String jid = entity.getSenderId();
		// An id like "p123@host" loses the domain and then one leading p or t, leaving "123" to
		// match parentPatId, parentHeadJson and teacherMap keys.
		if (!StringUtils.isEmpty(jid) && jid.indexOf("@") > -1) {
			jid = jid.substring(0, jid.indexOf("@"));
		}
		if (jid.startsWith("p") || jid.startsWith("t")) {
			jid = jid.substring(1);
		}

		int headDefaultRes;
		// Direction "0" resolves a parent avatar: own, then another parent's, then the default.
		// Any other direction resolves a teacher avatar.
		if ("0".equals(entity.getDirection())) {
			if (jid.equals(parentPatId)) {
				// 本人
				headPath = parentHeadUrl;
				headDefaultRes = R.drawable.set_jiazhang_b;
			} else if (parentHeadJson != null && parentHeadJson.has(jid) && !StringUtils.isEmpty(JsonHelper.getString(parentHeadJson, jid))) {
				// 其他家长
				headPath = JsonHelper.getString(parentHeadJson, jid);
				headDefaultRes = R.drawable.set_jiazhang_b;
			} else {
				// 默认家长
				headPath = "drawable://" + R.drawable.set_jiazhang_b;
				headDefaultRes = R.drawable.set_jiazhang_b;
			}
		} else {
			// 老师
			headDefaultRes = R.drawable.set_jiaoshi_b;
			Map map = (Map) teacherMap.get(jid);
			if (map != null && map.size() > 0 && map.containsKey("headPictureUrl")) {
				headPath = (String) map.get("headPictureUrl");
			} else {
				headPath = "drawable://" + R.drawable.set_jiaoshi_b;
			}
		}
		chatHolder.head.setTag(headPath);
		ImageLoader2.displayImage(headPath, chatHolder.head, ImageLoader2.buildOptions(headDefaultRes));

		// 设置chat内容
		ImageLoader2.cancelDisplay(holder.image);
		holder.image.setTag(null);
		holder.soundLayout.setVisibility(View.GONE);
		holder.content.setVisibility(View.GONE);
		holder.length.setVisibility(View.GONE);
		String contentType = entity.getContentType();
		if ("0".equals(contentType)) {
			holder.content.setVisibility(View.VISIBLE);
			holder.soundLayout.setVisibility(View.GONE);
			// The builder keeps the raw body; each token found in emojiMap is overlaid with an
			// ImageSpan, and tokens not in the map stay as plain text.
			SpannableStringBuilder spannable = new SpannableStringBuilder(entity.getBody());
			// Non-greedy, so "[a]x[b]" yields "[a]" and "[b]" rather than one long match.
			Pattern patten = Pattern.compile("(\\[.*?\\])");
			Matcher matcher = patten.matcher(entity.getBody());
			EmojiBean emoji;
			while (matcher.find()) {
				String value = matcher.group(1);
				emoji = (EmojiBean) emojiMap.get(value);
				if (emoji != null) {
					Drawable drawable = activity.getResources().getDrawable(emoji.getResId());
					if (drawable != null) {
						// Square icon 1.5 line heights wide: a 40 px line gives 60 by 60.
						drawable.setBounds(0, 0, (int) holder.content.getLineHeight() * 3 / 2, (int) holder.content.getLineHeight() * 3 / 2);
						ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
						spannable.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			chatHolder.content.setEmojiText(spannable);
		} else if ("1".equals(contentType)) {
			chatHolder.content.setVisibility(View.GONE);
			chatHolder.soundLayout.setVisibility(View.VISIBLE);
			if ("0".equals(entity.getDirection())) {
				chatHolder.image.setBackgroundResource(R.drawable.chat_icon_playing_right);
			} else {
				chatHolder.image.setBackgroundResource(R.drawable.chat_icon_playing_left);
			}
			chatHolder.length.setVisibility(View.VISIBLE);
			// Seconds with a trailing double quote, so 5 shows as 5".
			chatHolder.length.setText(entity.getVoiceLength() + "\"");
			String voicePath = XmppManager.recordDir + File.separator + entity.getVoiceFileName();
			// Bound even when the file is missing; PlayVoiceClickListener downloads it on tap if
			// needed.
			chatHolder.image.setOnClickListener(new PlayVoiceClickListener(this, voicePath, position, entity, chatHolder));
			if (!new File(voicePath).exists()) {
				String remoteUrl = entity.getRemoteUrl();
				if (StringUtils.isEmpty(remoteUrl)) {
					remoteUrl = fallbackUrl(entity);
				}
				// Fetches only when the canonical target stays inside the record directory; the
				// icon stays unclickable until ImageDownloadCallback succeeds.
				if (!StringUtils.isEmpty(remoteUrl) && isInsideDir(XmppManager.recordDir + File.separator, voicePath)) {
					chatHolder.image.setClickable(false);
					HttpUtils http = new HttpUtils();
					http.download(remoteUrl, voicePath, new ImageDownloadCallback(this, chatHolder));
				}
			}
		} else if ("2".equals(contentType)) {
			holder.content.setVisibility(View.GONE);
			holder.soundLayout.setVisibility(View.VISIBLE);
			String remoteUrl = entity.getRemoteUrl();
			String fileName = entity.getFileName();
			// Chat dir and file name are joined as they are, with no separator added here.
			String imagePath = MyApplication.getChatDir() + fileName;
			File picFile = new File(imagePath);
			if (picFile.exists()) {
				ImageLoader2.displayLocalImage(activity, imagePath, holder.image);
			} else {
				if (StringUtils.isEmpty(remoteUrl)) {
					remoteUrl = fallbackUrl(entity);
				}
				// With no URL, or a path that leaves the chat dir, the default picture is shown
				// and nothing is fetched.
				if (StringUtils.isEmpty(remoteUrl) || !isInsideDir(MyApplication.getChatDir() + "", imagePath)) {
					Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.chat_default_img);
					holder.image.setImageBitmap(bitmap);
				} else {
					HttpUtils http = new HttpUtils();
					// ImageSetCallback tags the ImageView with imagePath so that only this row's
					// download updates it.
					http.download(remoteUrl, imagePath, new ImageSetCallback(this, imagePath, chatHolder));
				}
			}
			chatHolder.image.setOnClickListener(new ShowImageClickListener(this, imagePath, picFile, chatHolder, entity));
		}
		return convertView;
	}

	/**
	 * Canonical paths resolve "..", so "rec/../x" fails for base "rec". The added separator stops
	 * "/data/rec2/a" passing for base "/data/rec", and the base itself or any IOException gives
	 * false.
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

	/**
	 * Media URL, then the yyyyMM of the message time, then a separator and the file name; a
	 * non-numeric time gives "", which callers treat as no URL.
	 */
	private static String fallbackUrl(ChatMessage entity) {
		try {
			return XmppManager.getMediaUrl() + DateUtils.formatTimeMillis(Long.valueOf(entity.getTimeMillis()), "yyyyMM") + File.separator + entity.getFileName();
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * One AnimationHandler per adapter, driving every voice row's animation.
	 */
	Handler playHandler = new AnimationHandler(this);

	/**
	 * True while a voice plays; PlayVoiceClickListener sets it, and AnimationHandler what 3 or a
	 * failed or skipped download clears it.
	 */
	boolean playing;

}
