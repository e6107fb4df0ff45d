package cn.meltania.gyy.pv.bean;

/**
 * A row of the main screen's student switcher.
 */
public class StudentItem {

	public String name;

	public String studentId;

	public String relationType;

	public String isFirstGuardian;

	/** The student's class id, the key of the class's tips. */
	public String tipKey;

	public boolean selected;
}
