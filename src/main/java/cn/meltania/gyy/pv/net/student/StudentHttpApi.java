/*
 * Builds a query map for each student endpoint and hands it, with the token and callback, to
 * RequestHelper.REQUEST_OBJ.getWithToken; the result reaches the caller only through that
 * callback.
 */
package cn.meltania.gyy.pv.net.student;

import cn.meltania.gyy.pv.api.student.StudentApi;
import cn.meltania.gyy.pv.net.RequestHelper;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * StudentApi over HTTP: GET requests with the token header.
 */
public class StudentHttpApi implements StudentApi {

	/**
	 * Shared prefix; each method appends its endpoint name to it.
	 */
	private static final String BASE = "http://admin.campus.example/ws/json/stu/";

	@Override
	public void getStudentInfo(String stuId, String token, RequestCallBack callback) {
		// Each call builds a fresh map, so calls never share parameters.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("stuId", stuId);
		RequestHelper.REQUEST_OBJ.getWithToken(BASE + "studentInfo", token, params, callback);
	}

	@Override
	public void getStudentSchedule(String stuId, String classId, String token, RequestCallBack callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("stuId", stuId);
		params.put("classId", classId);
		RequestHelper.REQUEST_OBJ.getWithToken(BASE + "studentSchedule", token, params, callback);
	}

	/**
	 * Unlike the other methods, token comes first here; stuId, classId and period are passed as
	 * given.
	 */
	@Override
	public void getHomework(String token, String classId, String stuId, String period, RequestCallBack callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("stuId", stuId);
		params.put("classId", classId);
		params.put("period", period);
		RequestHelper.REQUEST_OBJ.getWithToken(BASE + "studentHomework", token, params, callback);
	}

	@Override
	public void getStudentAppraise(String stuId, String classId, String token, int page, int size,
			RequestCallBack callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("stuId", stuId);
		params.put("classId", classId);
		// Paging values are sent as decimal strings, e.g. page 2 and size 20 become "2" and "20".
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		RequestHelper.REQUEST_OBJ.getWithToken(BASE + "studentAppraise", token, params, callback);
	}
}
