/*
 * Opens the kingschinawatch_pv SQLite database at version 1, builds the watch_session message
 * table on first open, and routes upgrades through migrate, which changes nothing.
 */
package cn.meltania.gyy.pv.control.watch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SessionDbHelper extends SQLiteOpenHelper {

	final WatchSessionDb sessionDb;

	public SessionDbHelper(WatchSessionDb watchsessiondb, Context context) {
		super(context, "kingschinawatch_pv", null, 1);
		sessionDb = watchsessiondb;
	}

	private void migrate(SQLiteDatabase db) {
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// sendtime is UNIQUE, so two messages stamped with the same millisecond cannot both be
		// stored.
		db.execSQL("CREATE TABLE  IF NOT EXISTS watch_session( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "tk INT, deviceId text,parentId text,fromtype text, "
				+ "content text ,sendtime BIGINT UNIQUE)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		migrate(db);
	}
}
