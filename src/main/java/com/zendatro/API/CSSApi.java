package com.zendatro.API;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zendatro.oauth.MiscUtil;
import com.zendatro.oauth.OAuthUtil;
import com.zendatro.oauth.RsyncUtils;
import com.zendatro.oauth.TokenIssuer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class CSSApi {
	private static String HOST;
	private static String DOWNHOST;
	private static String GET_TOKEN_HOST;

	private static String GEN_TK;

	protected SharedPreferences mSharedPreferences;
	private String apiKey;
	private String apiSecret;
	private String username;
	private String password;
	private boolean needUserName;

	private final static String resUrl = "http://%s/res/%s/%s/%s";
	private final static String ctrlUrl = "http://%s/ctrl/%s/%s/%s";
	private final static String downUrl = "http://%s/down";
	private final static String upUrl = "http://%s/up";

	private Activity activity;

	private static String AUTHORIZE_URL;
	private static String ACCESS_TOKEN_ENDPOINT;
	private static String LOGIN_URL;
	HttpAsyncCallBack asyncInterface;

	static {
		System.loadLibrary("csssdk_general");
		HOST = getHost();
		DOWNHOST = getDownloadHost();
		GET_TOKEN_HOST = getGenTkHost();
		initAddress();
	}

	private static void initAddress() {
		GEN_TK = "http://" + GET_TOKEN_HOST + "/shanxi_tk";
	}

	public static void clearCache(Context context) {
		context.getSharedPreferences("oauth", 0).edit().putString("token", null).commit();
	}

	/*
	 * resource operation
	 * resource includes old command, new device status, firmwre, file token
	 * param: 
	 * 	devType: 1 : normal, 2 : CCT.
	 * 	devId: device unique ID, in normal its usually IMEI.
	 * 	opergateName: operrgateName in resource. such as new_cmd, files_tk..
	 * 	params: query params, such as [rid,user,type]
	 * 	sync: true means blocking mode, false mean async mode.
	 * return:
	 * 	CSSResult
	 */
	public CSSResult resource(String devType, String devId, String opergateName, HashMap params, boolean sync) {
		CSSResult ret = new CSSResult();
		if ((!MiscUtil.checkOperation(opergateName)) || devId == null) {
			ret.set(400, null);
			return ret;
		}

		String path = String.format(resUrl, HOST, devType, devId, opergateName);
		if (sync) {
			String[] response = runEngine("GET", path, params);
			ret.set(Integer.valueOf(response[0]), response[1]);
		}
		else {
			runAsync(opergateName, "GET", path, params);
			ret.set(0, "using async function");
		}
		return ret;
	}
	
	/*
	 * get file token
	 * param: 
	 * 	devType: 1 : normal, 2 : CCT.
	 * 	devId: device unique ID, in normal its usually IMEI.
	 * 	query: query params, such as m, fn, share.
	 * return:
	 * 	file token response, or null if the request failed
	 */
	private String getFileToken(String devType, String devId, HashMap query) {
		String fileToken = null;

		CSSResult fileres = resource(devType, devId, "file_tk", query, true);
		if ((Integer) fileres.getStatus() == 200)
			fileToken = (String) fileres.getResp();
		return fileToken;
	}

	/*
	 * download files
	 * param: 
	 * 	devType: 1 : normal, 2 : CCT.
	 * 	devId: device unique ID, in normal its usually IMEI.
	 * 	dn: distinguish name, or same file in misc.
	 * 	fn: filename.
	 * 	misc: internal params.
	 * return:
	 * 	byte[]
	 */
	public byte[] downloadFile(String devType, String devId, String dn,
			String fn, String misc) {
		byte[] fileByteArray = null;
		HashMap fileParams = new HashMap();
		fileParams.put("fn", fn);
		fileParams.put("share", misc);
		fileParams.put("m", "1");
		fileParams.put("r", dn);

		String fileToken = getFileToken(devType, devId, fileParams);

		if (fileToken != null) {
			try {
				fileToken = new JSONObject(fileToken).getString("tk");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (fileToken != null) {
				String fileUrl = String.format(downUrl, DOWNHOST);
				fileUrl = fileUrl + "?tk=" + fileToken + "&r=" + MiscUtil.encodeURL(dn);
				fileByteArray = CSSHttpUtil.httpGet(fileUrl);
			}
		}
		return fileByteArray;
	}

	/*
	 * upload files
	 * param: 
	 * 	devType: 1 : normal, 2 : CCT.
	 * 	devId: device unique ID, in normal its usually IMEI.
	 * 	dn: distinguish name, or same file in misc.
	 * 	misc: internal params.
	 * 	data: file byte array.
	 * return:
	 * 	String array[status, resp]
	 */
	public String[] uploadFile(String devType, String devId, String dn,
			String misc, byte[] data) {
		String[] ret = null;

		HashMap params = new HashMap();
		params.put("fn", dn);
		params.put("share", misc);
		params.put("m", "0");

		String fileToken = getFileToken(devType, devId, params);

		if (fileToken != null) {
			try {
				fileToken = new JSONObject(fileToken).getString("tk");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (fileToken != null) {
				String token = String.valueOf(fileToken);
				String fileUrl = String.format(upUrl, DOWNHOST);
				fileUrl = fileUrl + "?tk=" + token;
				ret = CSSHttpUtil.httpPost(fileUrl, data);
				if ((ret[0] != null)
						&& (ret[0].equals(String.valueOf(200)))) {
				}
			}
		}
		return ret;
	}

	/*
	 * operate on account
	 * param: 
	 * 	opergateName: operrgateName in controller. such as reg, activate, getfiles,getstatus etc.
	 * 	params: in this function, params are not null. query params, such as [user,pass]
	 * 	sync: true means blocking mode, false mean async mode.
	 * return:
	 * 	CSSResult
	 */
	public CSSResult account(String opergateName, HashMap params, boolean sync) {
		CSSResult ret = new CSSResult();
		if (!MiscUtil.checkOperation(opergateName)) {
			ret.set(400, null);
			return ret;
		}
		String path = "http://" + HOST + "/account/" + opergateName;
		if (sync) {
			String[] response = runEngine("GET", path, params);
			ret.set(Integer.valueOf(response[0]), response[1]);
		}
		else {
			runAsync(opergateName, "GET", path, params);
			ret.set(0, "using async function");
		}
		return ret;
	}

	/*
	 * device operation
	 * param: 
	 * 	opergateName: operrgateName in controller. such as reg, activate, getfiles,getstatus etc.
	 * 	params: in this function, params are not null. query params, such as [mac, sv, passwd etc...]
	 * 	sync: true means blocking mode, false mean async mode.
	 * return:
	 * 	CSSResult
	 */
	public CSSResult dev(String opergateName, HashMap params, boolean sync) {
		CSSResult ret = new CSSResult();
		if (!MiscUtil.checkOperation(opergateName)) {
			ret.set(400, null);
			return ret;
		}

		String path = "http://" + HOST + "/dev/" + opergateName;
		if (sync) {
			String[] response = runEngine("POST", path, params);
			ret.set(Integer.valueOf(response[0]), response[1]);
		}
		else {
			runAsync(opergateName, "POST", path, params);
			ret.set(0, "using async function");
		}
		return ret;
	}

	/*
	 * control operation
	 * param: 
	 * 	devType: 1 : normal, 2 : CCT.
	 * 	devId: device unique ID, in normal its usually IMEI.
	 * 	opergateName: operrgateName in controller. such as reg, activate, getfiles,getstatus etc.
	 * 	params: in this function, params are not null. query params, such as [mac,passwd]
	 * 	sync: true means blocking mode, false mean async mode.
	 * return:
	 * 	CSSResult
	 */
	public CSSResult control(String devType, String devId, String opergateName, HashMap params, boolean sync) {
		CSSResult ret = new CSSResult();
		if ((!MiscUtil.checkOperation(opergateName)) || devId == null) {
			ret.set(400, null);
			return ret;
		}

		String path = String.format(ctrlUrl, HOST, devType, devId, opergateName);
		if (sync) {
			String[] response = runEngine("POST", path, params);
			if (response == null)
				return null;
			ret.set(Integer.valueOf(response[0]), response[1]);
		}
		else {
			runAsync(opergateName, "POST", path, params);
			ret.set(0, null);
		}

		return ret;
	}

	/*
	 * check manifest from server
	 * param: 
	 * 	key: repo key.
	 * 	syncDate: sync record date,  SyncFrom uses to choose the latest file,
	 * 	sync: true means blocking mode, false mean async mode.
	 * return:
	 * 	CSSResult
	 */
	private CSSResult syncFromManifest(String key, int syncDate, boolean sync) {
		CSSResult ret = new CSSResult();
		String path = "http://" + HOST + "/sync_from/manifest";
		HashMap params = new HashMap();
		params.put("repo", key);
		if (sync) {
			String[] response = runEngine("POST", path, params);
			Log.e("resp[0] ", response[0]+"");
			ret.set(Integer.valueOf(response[0]), response[1]);
		}else {
			runAsync("syncFromManifest", "POST", path, params);
			ret.set(0, "using async function");
		}
		return ret;
	}

	private String syncToDone(String devType, String devId, String dk, String fn,
			byte[] data, HashMap recMap, String token, int syncDate) {
		HashMap params = new HashMap();
		params.put("repo", dk);
		params.put("token", token);

		String fs = "";
		if (data != null) {
			byte[] asm_data = RsyncUtils.produce_asm(data, recMap);
			fs = MiscUtil.encodeBase64(asm_data);
		}

		params.put("fs", fs);
		params.put("alias", fn);
		params.put("share", String.valueOf(syncDate));

		String path = String.format(ctrlUrl, HOST, devType, devId, "syncto_done");
		Log.e("", params+"");
		String[] response = runEngine("POST", path, params);

		if (response[1] != null) {
			try {
				JSONObject obj = new JSONObject(response[1]);
				String ts = obj.getString("ts");
				
				//本地存储时间戳
				mSharedPreferences.edit().putString("timeStamp"+dk, ts).commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return response[0];
	}

	/*
	 * sync from server
	 * param: 
	 * 	devType: 1 : normal, 2 : CCT.
	 * 	devId: device unique ID, in normal its usually IMEI.
	 * 	rid: record ID.
	 * 	file_byte: local file content.
	 * 	share: unique ID like MAC.
	 * 	sync: true means blocking mode, false mean async mode.
	 * return:
	 * 	CSSResult
	 */
	public CSSResult syncFromServer(String devType, String devId, String rid,
			final byte[] file_byte, int share, boolean sync) {
		CSSResult ret = new CSSResult();
		String key = rid;
		byte[] raw_file;
		if(!sync)
		{
			ret.set(0, null);
			if (asyncInterface == null) {
				try {
					throw new Exception("HttpAsyncCallBack is not registered");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				HttpAsyncManager.getInstance().excuteAsyncAction(new RunSyncMethodRunnable.Builder(this, asyncInterface, "syncFrom").devType(devType).devId(devId).fileId(rid).rawFile(file_byte).share(share).build());
			}
			return ret;
		}
		int syncDate = Integer.valueOf(mSharedPreferences.getString("timeStamp" + key, "0"));
		if (key == null || key.equals("")) {
			ret.set(404, null);
			return ret;
		}
		
		if (file_byte != null) {
			raw_file = file_byte;
		}
		else {
			raw_file = new byte[0];
		}

		HashMap params = RsyncUtils.gen_hashmap(key, raw_file,
				raw_file.length / 3, share);

		String path = String.format(ctrlUrl, HOST, devType, devId, "syncfrom_req");
		String[] response = runEngine("POST", path, params);

		if (response[0].equals("200")) {
			JSONObject obj;
			String raw_asm = null;
			try {
				obj = new JSONObject(response[1]);

				key = obj.getString("repo");
				raw_asm = obj.getString("fs");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			byte[] byte_asm = MiscUtil.decodeBase64(raw_asm);
			raw_file = RsyncUtils
					.generateNewFile(raw_file, byte_asm, raw_file.length / 3);
			ret.set(Integer.valueOf(response[0]), raw_file);
		}
		else {
			ret.set(Integer.valueOf(response[0]), null);
		}
		return ret;
	}

	private void afterSyncReq(String devType, String devId, String dk, byte[] newMd5,
			CSSResult ret, HashMap mparam, String[] response, String fn, int syncDate) {
		if (!response[0].equals("200")) {
			ret.set(Integer.valueOf(response[0]), false);
			return;
		}
		String token = null;
		if (response[1] != null) {
			try {
				JSONObject obj = new JSONObject(response[1]);
				token = obj.getString("tk");
				mparam.put("bs", obj.getString("bs"));
				mparam.put("r", obj.getString("r"));
				mparam.put("md5", obj.getString("md5"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if ((token == null) || (token.equals(""))) {
			ret.set(400, false);
			return;
		}

		String res = syncToDone(devType, devId, dk, fn, newMd5, mparam, token, syncDate);
		if (res.equals("200"))
			ret.set(200, true);
		else
			ret.set(Integer.valueOf(res), false);
	}

	public CSSResult syncToServer(final String devType, final String devId, final String rid,final String alias,
			final byte[] newFile,final int share, final boolean sync) {
		CSSResult ret = new CSSResult();
		if(alias==null)
		{
			ret.set(404, false);
			return ret;
		}else if(!sync)
		{
			ret.set(0, false);
			if (asyncInterface == null) {
				try {
					throw new Exception("HttpAsyncCallBack is not registered");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				HttpAsyncManager.getInstance().excuteAsyncAction(new RunSyncMethodRunnable.Builder(this, asyncInterface, "syncTo").devType(devType).devId(devId).fileId(rid).alias(alias).rawFile(newFile).share(share).build());
			}
			return ret;
		}
		HashMap mparam = new HashMap();
		if(rid == null || rid.equals("")) {
			ret.set(400, false);
			return ret;
		}
		String dk = rid;
		int syncDate = share;

		HashMap fileParam = new HashMap();
		fileParam.put("repo", dk);
		fileParam.put("share", String.valueOf(share));

		String path = String.format(ctrlUrl, HOST, devType, devId, "syncto_req");
		String[] response = runEngine("POST", path, fileParam);
		Log.e("syncto  "+response[0], response[1]+"");
		afterSyncReq(devType, devId, dk, newFile, ret, mparam, response, alias, syncDate);
		return ret;
	}

	private HashMap packSignature(String method, String baseUrl, HashMap params,
			String[] token) {
		String sign = OAuthUtil.getSignature(baseUrl, params, method,
				apiKey,apiSecret);
		if (params != null) {
			params.put("_sign", sign);
			params.put("_tk", token[1]);
		} else {
			params = new HashMap();
			params.put("_sign", sign);
			params.put("_tk", token[1]);
		}

		return params;
	}

	private void removeSignTk(HashMap params) {
		if (params != null) {
			if (params.containsKey("_sign")) {
				params.remove("_sign");
			}
			if (params.containsKey("_tk")) {
				params.remove("_tk");
			}
		}
	}
	
	private int gethostNumber()
	{
		return mSharedPreferences.getInt("whichHost", 1);
	}
	
	private void setWhichHost(int host)
	{
		mSharedPreferences.edit().putInt("whichHost", host).commit();
	}
	
	final String[] runEngine(String method, String baseUrl, HashMap params) {
		String[] res = null;
		int expCount = 0;
		gethostNumber();

		while (true) {
			if (this.needUserName
					&& ((this.username == null) || (this.password == null))) {
				res = new String[] { "1011",
						"username or password cannot be NULL" };
				return res;
			}

			TokenIssuer issuer = new TokenIssuer(activity, apiKey, apiSecret,
					username, password, mSharedPreferences);
			String[] token = issuer.getToken(expCount > 0, GEN_TK,
					AUTHORIZE_URL, ACCESS_TOKEN_ENDPOINT, LOGIN_URL);

			if (token[0].equals("401")) {
				removeSignTk(params);
				expCount++;
				if (expCount >= 3) {
					res = token;
					break;
				}
			} else {
				// adding tk and sign
				params = packSignature(method, baseUrl, params, token);
				if (method.equals("GET")) {
					res = CSSHttpUtil.httpGet(baseUrl, params, null);
				}
				else {
					res = CSSHttpUtil.httpPost(baseUrl, params, null);
				}
				Log.e("", res[0] + " ");
				if (res[0].equals("401")) {
					expCount++;
					removeSignTk(params);
					if (expCount >= 3) {
						break;
					}
				}
				else {
					break;
				}
			}
		}

		return res;
	}

	public CSSApi(Context context, String apiKey, String apiSecret, String username, String password) {
		this.apiKey = apiKey;
		this.apiSecret = apiSecret;
		this.username = username;
		this.password = password;
		this.needUserName = true;
		initCrashHandler(context);
		switch2Host1();
	}

	private void initCrashHandler(Context context) {
		mSharedPreferences = context.getSharedPreferences("oauth", 0);
		CSSCrashHandler.getInstance().init(context.getApplicationContext(), mSharedPreferences);
	}

	private void uploadExceptions() {
		mSharedPreferences.getString("exceptions", "").equals("");
	}

	/*
	 * call async method
	 * not for user to calling
	 */

	private void runAsync(String op, String method,String path, HashMap params)
	{
		if(asyncInterface==null)
		{
			try {
				throw new Exception("HttpAsyncCallBack is not registered");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			HttpAsyncRunnable runnable = new HttpAsyncRunnable(this);
			runnable.setParams(op, method, path, params);
			HttpAsyncManager.getInstance().excuteAsyncAction(runnable);
		}
	}

	public void registerCallback(HttpAsyncCallBack interfaces)
	{
		this.asyncInterface = interfaces;
	}
	
	
	private static native String getHost();
	private static native String getHost2();
	private static native String getHost3();
	
	private static native String getDownloadHost();
	private static native String getDownloadHost2();
	private static native String getDownloadHost3();
	
	private static native String getGenTkHost();
	private static native String getGenTkHost2();
	private static native String getGenTkHost3();

	public void switch2Host1(){
		HOST = getHost();
		DOWNHOST = getDownloadHost();
		GET_TOKEN_HOST = getGenTkHost();
		initAddress();
	}
	
	public void switch2Host2(){
		HOST = getHost2();
		DOWNHOST = getDownloadHost2();
		GET_TOKEN_HOST = getGenTkHost2();
		initAddress();
	}
	
	public void switch2Host3(){
		HOST = getHost3();
		DOWNHOST = getDownloadHost3();
		GET_TOKEN_HOST = getGenTkHost3();
		initAddress();
	}
}
