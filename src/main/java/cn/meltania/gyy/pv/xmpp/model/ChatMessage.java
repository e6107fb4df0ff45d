/*
 * Holds one message as twenty string fields, each starting as "", and converts it to and from a
 * flat JSON object with one key per field. Build a message with a constructor, send or store it as
 * toJson, and read it back with fromJson or parse. parse always returns a message, so plain text
 * still displays. Many getters and setters are extra names for the same field; a value written
 * through one is read by all of them.
 */
package cn.meltania.gyy.pv.xmpp.model;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat or class-meeting message. Its JSON form is the body of the XMPP stanzas and the
 * content of the stored records.
 */
public class ChatMessage {

	private String msgId = "";
	private String senderId = "";
	private String senderName = "";
	private String receiverId = "";
	private String receiverName = "";
	/** "0" sent by the parent, "1" sent by the teacher */
	private String direction = "0";
	/** "0" text, "1" voice, "2" image */
	private String contentType = "0";
	private String content = "";
	private String filePath = "";
	private String fileName = "";
	private String fileUrl = "";
	private String url = "";
	private String fileSize = "";
	private String duration = "";
	private String localFlag = "";
	private String width = "";
	private String height = "";
	private String timestamp = "";
	private String classId = "";
	private String roomName = "";

	/**
	 * Stamps creation time in epoch milliseconds as text; fromJson and setTimestamp overwrite it.
	 */
	public ChatMessage() {
		timestamp = String.valueOf(System.currentTimeMillis());
	}

	public ChatMessage(String senderName, String senderId, String direction, String receiverName,
			String receiverId, String content) {
		// A text message: contentType "0", no file or url, and an empty msgId so the full
		// constructor generates one.
		this(senderName, senderId, direction, receiverName, receiverId, "0", content, "", "", "", "", "");
	}

	public ChatMessage(String senderName, String senderId, String direction, String receiverName,
			String receiverId, String contentType, String content, String fileName, String msgId,
			String url, String fileSize, String localFlag) {
		// Runs the no-argument constructor first, so the timestamp is set before any field.
		this();
		this.senderName = senderName;
		this.senderId = senderId;
		this.direction = direction;
		this.receiverName = receiverName;
		this.receiverId = receiverId;
		this.contentType = contentType;
		this.content = content;
		this.fileName = fileName;
		// A null or empty msgId becomes senderId plus the 32 hex digits of a random UUID with
		// dashes removed; for example "p12" gives "p12" followed by 32 hex characters, 35 in all.
		this.msgId = (msgId == null || msgId.length() == 0)
				? senderId + UUID.randomUUID().toString().replaceAll("-", "") : msgId;
		this.url = url;
		this.fileSize = fileSize;
		this.localFlag = localFlag;
	}

	/** Returns null when the text is not a JSON object. */
	public static ChatMessage fromJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			ChatMessage m = new ChatMessage();
			// A missing key reads as "", so the result never holds null. Note that direction and
			// contentType then become "" rather than the field defaults "0". A non-string JSON
			// value, such as the number 2, is read as its text "2".
			m.msgId = o.optString("msgId", "");
			m.senderId = o.optString("senderId", "");
			m.senderName = o.optString("senderName", "");
			m.receiverId = o.optString("receiverId", "");
			m.receiverName = o.optString("receiverName", "");
			m.direction = o.optString("direction", "");
			m.contentType = o.optString("contentType", "");
			m.content = o.optString("content", "");
			m.filePath = o.optString("filePath", "");
			m.fileName = o.optString("fileName", "");
			m.fileUrl = o.optString("fileUrl", "");
			m.url = o.optString("url", "");
			m.fileSize = o.optString("fileSize", "");
			m.duration = o.optString("duration", "");
			m.localFlag = o.optString("localFlag", "");
			m.width = o.optString("width", "");
			m.height = o.optString("height", "");
			m.timestamp = o.optString("timestamp", "");
			m.classId = o.optString("classId", "");
			m.roomName = o.optString("roomName", "");
			return m;
		} catch (Exception e) {
			// Any parse failure, such as "hello" or "[1]", yields null instead of an exception.
			return null;
		}
	}

	/** Never returns null: text that is not a message JSON gives a text message holding it. */
	public static ChatMessage parse(String json) {
		// The null check comes first so null input falls through to the empty-content fallback.
		ChatMessage m = json == null ? null : fromJson(json);
		if (m == null) {
			m = new ChatMessage();
			// Example: "hi" becomes a message with content "hi", direction and contentType "0", a
			// fresh timestamp and an empty msgId.
			m.content = json == null ? "" : json;
		}
		return m;
	}

	public String toJson() {
		JSONObject o = new JSONObject();
		// Writes all twenty keys, so fromJson restores every field. A field set to null through a
		// setter is left out by JSONObject.put and reads back as "".
		try {
			o.put("msgId", msgId);
			o.put("senderId", senderId);
			o.put("senderName", senderName);
			o.put("receiverId", receiverId);
			o.put("receiverName", receiverName);
			o.put("direction", direction);
			o.put("contentType", contentType);
			o.put("content", content);
			o.put("filePath", filePath);
			o.put("fileName", fileName);
			o.put("fileUrl", fileUrl);
			o.put("url", url);
			o.put("fileSize", fileSize);
			o.put("duration", duration);
			o.put("localFlag", localFlag);
			o.put("width", width);
			o.put("height", height);
			o.put("timestamp", timestamp);
			o.put("classId", classId);
			o.put("roomName", roomName);
		} catch (JSONException e) {
			// If put fails, the error is printed and the object built so far is still returned.
			e.printStackTrace();
		}
		return o.toString();
	}

	public String toJsonString() { return toJson(); }

	public String getMsgId() { return msgId; }
	/**
	 * getId and setMessageId use the same msgId field.
	 */
	public String getId() { return msgId; }
	public void setMsgId(String msgId) { this.msgId = msgId; }
	public void setMessageId(String msgId) { this.msgId = msgId; }

	public String getSenderId() { return senderId; }
	/**
	 * getPeer and getSender both return senderId.
	 */
	public String getPeer() { return senderId; }
	public String getSender() { return senderId; }
	public void setSenderId(String senderId) { this.senderId = senderId; }

	public String getSenderName() { return senderName; }
	public void setSenderName(String senderName) { this.senderName = senderName; }

	public String getReceiverId() { return receiverId; }
	/**
	 * getFrom, getFullFrom and getSenderJid return receiverId, not senderId.
	 */
	public String getFrom() { return receiverId; }
	public String getFullFrom() { return receiverId; }
	public String getSenderJid() { return receiverId; }
	public void setReceiverId(String receiverId) { this.receiverId = receiverId; }
	public void setReceiver(String receiverId) { this.receiverId = receiverId; }

	public String getReceiverName() { return receiverName; }
	public void setReceiverName(String receiverName) { this.receiverName = receiverName; }

	public String getDirection() { return direction; }
	/**
	 * getChatType and setChatType read and write direction ("0" parent, "1" teacher).
	 */
	public String getChatType() { return direction; }
	public void setDirection(String direction) { this.direction = direction; }
	public void setChatType(String direction) { this.direction = direction; }

	public String getContentType() { return contentType; }
	/**
	 * getMessageType, getType and setMessageType use contentType ("0" text, "1" voice, "2" image).
	 */
	public String getMessageType() { return contentType; }
	public String getType() { return contentType; }
	public void setContentType(String contentType) { this.contentType = contentType; }
	public void setMessageType(String contentType) { this.contentType = contentType; }

	public String getContent() { return content; }
	public String getBody() { return content; }
	public void setContent(String content) { this.content = content; }

	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public void setAttachment(String filePath) { this.filePath = filePath; }

	public String getFileName() { return fileName; }
	public String getVoiceFileName() { return fileName; }
	public String getLocalName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }

	/**
	 * fileUrl has no setter; it is filled only by fromJson.
	 */
	public String getFileUrl() { return fileUrl; }
	public String getRemoteUrl() { return fileUrl; }

	/**
	 * url is set only by the full constructor or fromJson.
	 */
	public String getUrl() { return url; }
	public String getDownloadUrl() { return url; }

	public String getTimestamp() { return timestamp; }
	public String getTime() { return timestamp; }
	public String getTimeMillis() { return timestamp; }
	public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

	public String getDuration() { return duration; }
	public String getVoiceLength() { return duration; }
	public void setDuration(String duration) { this.duration = duration; }
	public void setRecordSeconds(String duration) { this.duration = duration; }

	/**
	 * localFlag has a setter but no getter. Like width, height and roomName, it is read back only
	 * through toJson.
	 */
	public void setLocalFlag(String localFlag) { this.localFlag = localFlag; }

	public String getClassId() { return classId; }
	/**
	 * getDisplayName returns classId.
	 */
	public String getDisplayName() { return classId; }
	public void setClassId(String classId) { this.classId = classId; }

	public void setRoomName(String roomName) { this.roomName = roomName; }
	public void setWidth(String width) { this.width = width; }
	public void setHeight(String height) { this.height = height; }
}
