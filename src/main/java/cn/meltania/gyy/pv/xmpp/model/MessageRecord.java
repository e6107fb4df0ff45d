package cn.meltania.gyy.pv.xmpp.model;

/**
 * One stored message row of MessageStore. The content is the message's full ChatMessage JSON.
 */
public class MessageRecord {

	/** 0 a chat with one teacher, 1 the class group */
	private int kind = 0;
	/** "p" + parent id for chats, the class id for the group */
	private String owner = "";
	/** the other party of a chat, such as "t42" */
	private String peer = "";
	private String classId = "";
	private String content = "";
	private String timestamp = "";
	private String filePath = "";
	private String messageId = "";

	public int getKind() { return kind; }
	public void setKind(int kind) { this.kind = kind; }
	public void setType(int kind) { this.kind = kind; }

	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	public void setReceiver(String owner) { this.owner = owner; }
	public void setFromJid(String owner) { this.owner = owner; }

	public String getPeer() { return peer; }
	public void setPeer(String peer) { this.peer = peer; }
	public void setSender(String peer) { this.peer = peer; }

	public String getClassId() { return classId; }
	public void setDisplayName(String classId) { this.classId = classId; }
	public void setToJid(String classId) { this.classId = classId; }

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public void setBody(String content) { this.content = content; }

	public String getTimestamp() { return timestamp; }
	public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }

	public String getMessageId() { return messageId; }
	public void setMessageId(String messageId) { this.messageId = messageId; }
}
