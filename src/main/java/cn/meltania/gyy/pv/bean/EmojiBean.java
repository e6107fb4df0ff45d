package cn.meltania.gyy.pv.bean;

/**
 * One emoji: its drawable, the code written in message text (such as "[smile]") and its name.
 */
public class EmojiBean {

	private int resId;

	private String code;

	private String name;

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}
}
