package it.next.blind.readmaptrack.utility;

import android.database.sqlite.SQLiteDatabase;

/**
 * Tables of the database next_map_track_read: maps, their paths and the paths' tags.
 */
public class DbUtility {

	/** Folder of the database file, set by SQLiteUtility on every open. */
	public static String DATABASE_PATH = null;

	/**
	 * Creates the tables that are missing.
	 */
	public static void createDbTable(SQLiteDatabase pDb) {
		pDb.execSQL("CREATE TABLE IF NOT EXISTS maps (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "_uuid TEXT, _nome TEXT, _descrizione TEXT, _indirizzo TEXT)");
		pDb.execSQL("CREATE TABLE IF NOT EXISTS paths (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "_uuid TEXT, _uuid_map TEXT, _nome_path TEXT, _nome_operatore TEXT)");
		pDb.execSQL("CREATE TABLE IF NOT EXISTS tags (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "_uuid_path TEXT, _code TEXT, _count INTEGER, _msg_bw TEXT, _msg_fw TEXT, "
				+ "_node INTEGER, _poi INTEGER, _left INTEGER, _right INTEGER, _tag_json TEXT, "
				+ "dataultimamodifica TEXT)");
	}
}
