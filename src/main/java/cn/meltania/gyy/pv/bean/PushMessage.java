package cn.meltania.gyy.pv.bean;

import java.io.Serializable;

/**
 * A push message: its id, its type (the tip key, such as "KQJL"), the class it is for, its text
 * and the id of the notification that shows it.
 */
public class PushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String type;

	private String classId;

	private String content;

	private int notifyId;

	public PushMessage(String id, String type, String classId, String content) {
		this.id = id;
		this.type = type;
		this.classId = classId;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getClassId() {
		return classId;
	}

	public String getContent() {
		return content;
	}

	public int getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}
}
