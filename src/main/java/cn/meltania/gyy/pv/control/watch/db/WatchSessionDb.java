/*
 * Stores watch chat messages in the watch_session table and reads them back. getInstance hands out
 * one shared object, whose constructor opens a writable database through SessionDbHelper and keeps
 * it. saveMessage inserts rows, queryPage returns one page of a device and parent conversation,
 * and hasC2pMessage tells whether a tk already has a c2p row.
 */
package cn.meltania.gyy.pv.control.watch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.meltania.gyy.pv.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WatchSessionDb {

	/**
	 * Lazily created shared instance; the Context of the first getInstance call is the one kept.
	 */
	private static WatchSessionDb watchDbHelper = null;
	private SessionDbHelper dbHelper;
	private SQLiteDatabase db;
	private int pageSize = 10;

	public WatchSessionDb(Context context) {
		dbHelper = new SessionDbHelper(this, context);
		db = dbHelper.getWritableDatabase();
	}

	public static WatchSessionDb getInstance(Context context) {
		if (watchDbHelper == null)
			watchDbHelper = new WatchSessionDb(context);
		return watchDbHelper;
	}

	//查询聊天记录
	public List queryPage(String deviceId, String parentId, int pageIndex) {
		List list = new ArrayList();
		// pageIndex counts from 1, so with pageSize 10 page 1 reads offset 0 and page 3 offset 20.
		// Rows come newest first by _id, and _id is selected but not copied into the items.
		String sql = "select fromtype,content,sendtime,_id "
				+ "from watch_session where deviceId = ? and parentId=?  "
				+ "order by _id desc Limit " + String.valueOf(pageSize)
				+ " Offset " + String.valueOf((pageIndex - 1) * pageSize);
		Cursor cur = db.rawQuery(sql, new String[] { deviceId, parentId });
		while (cur.moveToNext()) {
			JSONObject item = new JSONObject();
			JsonHelper.putValue(item, "fromtype", cur.getString(0));
			JsonHelper.putValue(item, "content", cur.getString(1));
			JsonHelper.putValue(item, "sendtime", cur.getString(2));
			list.add(item);
		}
		cur.close();
		return list;
	}

	//保存聊天记录到本地
	public void saveMessage(String tk, String deviceId, String parentId,
			String fromType, String content, long sendTime) {
		ContentValues values = new ContentValues();
		values.put("tk", tk);
		values.put("deviceId", deviceId);
		values.put("parentId", parentId);
		values.put("fromtype", fromType);
		values.put("content", content);
		// A sendTime of -1 stands for the current epoch milliseconds.
		values.put("sendtime", sendTime == -1 ? System
				.currentTimeMillis() : sendTime);
		db.insert("watch_session", "_id", values);
	}
	
	public boolean hasC2pMessage(String tk) {
		// Each matching row yields the constant 1, so total ends as 1 if any row exists and 0
		// otherwise.
		String sql = "select 1 from watch_session where tk=? and fromtype='c2p'";
		Cursor cur = db.rawQuery(sql, new String[] { tk });
		int total = 0;
		while (cur.moveToNext()) {
			total = cur.getInt(0);
		}
		cur.close();
		Log.d("watchdbhelper check", "tk:" + tk + ";total:" + total);
		return total > 0;
	}
}
