/*
 * Carries one user's push settings between the settings screen and the server: identity fields,
 * one flag per message kind, and tagSum as the master switch. Setters fill it from the server's
 * data. serialToJson turns the flags into a fixed, ordered list of titled rows that the screen can
 * show and edit.
 */
package cn.meltania.gyy.pv.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push settings of a user: who they are and which kinds of message they receive (1 on,
 * 0 off). JsonHelper.objectToJson reads every field through its getter.
 */
public class PushCfg {

	private String schoolId;

	private String gradeId;

	private String classId;

	private String mobile;

	private String watchId;

	private String userId;

	/**
	 * A plain int, so it reads 0 until it is set.
	 */
	private int userType;

	/**
	 * The only flag held as an Integer, so it can be null when the server sent none; serialToJson
	 * writes null as 0.
	 */
	private Integer tagSum;

	/**
	 * Each per-kind flag is an int that defaults to 0, which is off, until its setter runs.
	 */
	private int tagKqjl;

	private int tagJtzy;

	private int tagZxbx;

	private int tagChat;

	private int tagTztg;

	private int tagKscj;

	private int tagJzh;

	private int tagJzxt;

	private int tagJydt;

	private int tagXtxx;

	private int tagAqzq;

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWatchId() {
		return watchId;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public Integer getTagSum() {
		return tagSum;
	}

	public void setTagSum(Integer tagSum) {
		this.tagSum = tagSum;
	}

	public int getTagKqjl() {
		return tagKqjl;
	}

	public void setTagKqjl(int tagKqjl) {
		this.tagKqjl = tagKqjl;
	}

	public int getTagJtzy() {
		return tagJtzy;
	}

	public void setTagJtzy(int tagJtzy) {
		this.tagJtzy = tagJtzy;
	}

	public int getTagZxbx() {
		return tagZxbx;
	}

	public void setTagZxbx(int tagZxbx) {
		this.tagZxbx = tagZxbx;
	}

	public int getTagChat() {
		return tagChat;
	}

	public void setTagChat(int tagChat) {
		this.tagChat = tagChat;
	}

	public int getTagTztg() {
		return tagTztg;
	}

	public void setTagTztg(int tagTztg) {
		this.tagTztg = tagTztg;
	}

	public int getTagKscj() {
		return tagKscj;
	}

	public void setTagKscj(int tagKscj) {
		this.tagKscj = tagKscj;
	}

	public int getTagJzh() {
		return tagJzh;
	}

	public void setTagJzh(int tagJzh) {
		this.tagJzh = tagJzh;
	}

	public int getTagJzxt() {
		return tagJzxt;
	}

	public void setTagJzxt(int tagJzxt) {
		this.tagJzxt = tagJzxt;
	}

	public int getTagJydt() {
		return tagJydt;
	}

	public void setTagJydt(int tagJydt) {
		this.tagJydt = tagJydt;
	}

	public int getTagXtxx() {
		return tagXtxx;
	}

	public void setTagXtxx(int tagXtxx) {
		this.tagXtxx = tagXtxx;
	}

	public int getTagAqzq() {
		return tagAqzq;
	}

	public void setTagAqzq(int tagAqzq) {
		this.tagAqzq = tagAqzq;
	}

	/**
	 * The settings as the push-settings list [{title, cfgKey, cfgValue}], the master switch
	 * (TAGSUM) first.
	 */
	public String serialToJson() {
		JSONArray array = new JSONArray();
		try {
			// A null master switch becomes "0", so an unset configuration reads as off instead of
			// failing the whole list.
			array.put(item("接收推送消息", "TAGSUM", tagSum == null ? 0 : tagSum.intValue()));
			array.put(item("考勤记录", "KQJL", tagKqjl));
			array.put(item("家庭作业", "JTZY", tagJtzy));
			array.put(item("在校表现", "ZXBX", tagZxbx));
			array.put(item("联系老师", "CHAT", tagChat));
			array.put(item("通知通告", "TZTG", tagTztg));
			array.put(item("考试成绩", "KSCJ", tagKscj));
			array.put(item("家长会", "JZH", tagJzh));
			array.put(item("课程表", "JZXT", tagJzxt));
			array.put(item("教育动态", "JYDT", tagJydt));
			array.put(item("系统消息", "XTXX", tagXtxx));
			array.put(item("安全专区", "AQZQ", tagAqzq));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With every flag at 0, the result is twelve rows in the order above, starting with
		// {"title":"接收推送消息","cfgKey":"TAGSUM","cfgValue":"0"}.
		return array.toString();
	}

	private static JSONObject item(String title, String cfgKey, int cfgValue) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("title", title);
		item.put("cfgKey", cfgKey);
		// The value is stored as text, so tagKqjl 1 becomes "1". Readers of the list must compare
		// strings or parse them.
		item.put("cfgValue", String.valueOf(cfgValue));
		return item;
	}
}
