/*
 * Asks the school server for a student's profile, timetable, homework and appraisals; every call
 * is asynchronous and reports through the given xUtils callback instead of a return value.
 */
package cn.meltania.gyy.pv.api.student;

import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * The school server's student data.
 */
public interface StudentApi {

	void getStudentInfo(String stuId, String token, RequestCallBack callback);

	void getStudentSchedule(String stuId, String classId, String token, RequestCallBack callback);

	/**
	 * The token comes before the class and student ids here, unlike the other calls.
	 */
	void getHomework(String token, String classId, String stuId, String period, RequestCallBack callback);

	void getStudentAppraise(String stuId, String classId, String token, int page, int size,
			RequestCallBack callback);
}
