/*
 * Keeps chat and class-group messages in a SQLite messages table and voice URLs in a voices table
 * keyed by token. One instance per process, opened on the application context, serves all callers,
 * and reads and writes go through synchronized methods on it. Page queries filter by owner, kind,
 * class and, for one chat, peer. They order rows by numeric timestamp, newest first, and return
 * ten rows a page, which read turns into MessageRecord objects.
 */
package cn.meltania.gyy.pv.xmpp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.meltania.gyy.pv.xmpp.model.MessageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite store of the chat and class-meeting messages, paged 10 at a time, newest first.
 */
public class MessageStore extends SQLiteOpenHelper {

	private static final int PAGE_SIZE = 10;
	private static MessageStore instance;

	private MessageStore(Context context) {
		super(context, "chat_messages.db", null, 1);
	}

	public static synchronized MessageStore getInstance(Context context) {
		if (instance == null) {
			// Only the application context is kept, so the shared instance does not hold on to the
			// caller's activity or service.
			instance = new MessageStore(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT, kind INTEGER,"
				+ " owner TEXT, peer TEXT, class_id TEXT, content TEXT, file_path TEXT, timestamp TEXT)");
		// token is the primary key, which storeVoice relies on to replace an older URL for the
		// same token.
		db.execSQL("CREATE TABLE voices (token TEXT PRIMARY KEY, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void saveMessage(MessageRecord record) {
		ContentValues values = new ContentValues();
		values.put("msg_id", record.getMessageId());
		values.put("kind", record.getKind());
		values.put("owner", record.getOwner());
		values.put("peer", record.getPeer());
		values.put("class_id", record.getClassId());
		values.put("content", record.getContent());
		values.put("file_path", record.getFilePath());
		values.put("timestamp", record.getTimestamp());
		getWritableDatabase().insert("messages", null, values);
	}

	public void save(MessageRecord record) {
		saveMessage(record);
	}

	/** One page (1-based) of a chat with one peer. */
	public synchronized List getHistory(String owner, String kind, String peer, String classId, int page) {
		return query("owner = ? AND kind = ? AND peer = ? AND class_id = ?",
				new String[] { owner, kind, peer, classId }, page);
	}

	/** One page (1-based) of the class group's messages. */
	public synchronized List<MessageRecord> queryMessages(String owner, String kind, String classId, int page) {
		return query("owner = ? AND kind = ? AND class_id = ?", new String[] { owner, kind, classId }, page);
	}

	/** The latest record of each peer, oldest first. */
	public synchronized List getRecords(String owner, String kind, String classId) {
		// MAX(id) per peer picks the row inserted last for each peer within this owner, kind and
		// class; ordering by id then lists peers starting from the one whose latest message is
		// oldest.
		Cursor c = getReadableDatabase().rawQuery("SELECT * FROM messages WHERE id IN (SELECT MAX(id) FROM messages"
				+ " WHERE owner = ? AND kind = ? AND class_id = ? GROUP BY peer) ORDER BY id",
				new String[] { owner, kind, classId });
		return read(c);
	}

	/** The newest stored timestamp, or "" when nothing is stored. */
	public synchronized String resolveToken(String owner, String kind, String classId) {
		// The timestamp text is cast to an integer so the maximum is numeric, not alphabetical;
		// MAX over no rows gives NULL, which comes back as an empty string.
		Cursor c = getReadableDatabase().rawQuery("SELECT MAX(CAST(timestamp AS INTEGER)) FROM messages"
				+ " WHERE owner = ? AND kind = ? AND class_id = ?", new String[] { owner, kind, classId });
		try {
			return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}

	public synchronized void storeVoice(String token, String url) {
		ContentValues values = new ContentValues();
		values.put("token", token);
		values.put("url", url);
		// Replacing on conflict means a token stored twice keeps only its last URL.
		getWritableDatabase().insertWithOnConflict("voices", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private List<MessageRecord> query(String where, String[] args, int page) {
		Cursor c = getReadableDatabase().query("messages", null, where, args, null, null,
				"CAST(timestamp AS INTEGER) DESC, id DESC", (Math.max(page, 1) - 1) * PAGE_SIZE + "," + PAGE_SIZE);
		return read(c);
	}

	private static List<MessageRecord> read(Cursor c) {
		List<MessageRecord> records = new ArrayList<MessageRecord>();
		// The cursor is closed even when getColumnIndexOrThrow throws for a missing column, since
		// the loop sits inside try/finally.
		try {
			while (c.moveToNext()) {
				MessageRecord r = new MessageRecord();
				r.setMessageId(c.getString(c.getColumnIndexOrThrow("msg_id")));
				r.setKind(c.getInt(c.getColumnIndexOrThrow("kind")));
				r.setOwner(c.getString(c.getColumnIndexOrThrow("owner")));
				r.setPeer(c.getString(c.getColumnIndexOrThrow("peer")));
				r.setDisplayName(c.getString(c.getColumnIndexOrThrow("class_id")));
				r.setContent(c.getString(c.getColumnIndexOrThrow("content")));
				r.setFilePath(c.getString(c.getColumnIndexOrThrow("file_path")));
				r.setTimestamp(c.getString(c.getColumnIndexOrThrow("timestamp")));
				records.add(r);
			}
		} finally {
			c.close();
		}
		return records;
	}
}
