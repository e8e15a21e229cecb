/*
 * Stores PathTags records in the "tags" table of the "next_map_track_read" SQLite database,
 * through the helpers inherited from SQLiteUtility. One instance is created lazily and shared.
 * Each public method opens the database, runs one statement, then closes the cursor and the
 * database before returning. Edits and deletes find rows by the pair of code and path UUID, and
 * position lookups match the _count column. Every read builds its objects through getPathTags,
 * which maps a cursor row to a PathTags and then loads its path through ManagerPath using the
 * stored UUID.
 */
package it.next.blind.readmaptrack.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.next.blind.readmaptrack.abstractManager.SQLiteUtility;
import it.next.blind.readmaptrack.model.PathTags;
import it.next.blind.readmaptrack.utility.DbUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ManagerPathTags extends SQLiteUtility<PathTags> {

	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static ManagerPathTags ISTANZA = null;

	/**
	 * Kept so getPathTags can reach ManagerPath when it resolves a row's path.
	 */
	private Context ctx;

	/**
	 * Once the instance exists, the context argument of later calls is ignored.
	 */
	public static ManagerPathTags getInstance(Context context) {
		if (ISTANZA == null)
			ISTANZA = new ManagerPathTags(context);

		return ISTANZA;
	}

	private ManagerPathTags(Context context) {
		// Passes the database name and the table name to SQLiteUtility.
		super("next_map_track_read", "tags", context);

		ctx = context;
	}

	@Override
	public void onCreate(SQLiteDatabase pDb) {

		Log.d("onCreate", "Creating table " + "tags" + "...");

		DbUtility.createDbTable(pDb);
	}

	/**
	 * Returns every row of the table across all paths. The query has no ORDER BY, so rows come
	 * back in whatever order SQLite yields.
	 */
	@Override
	public ArrayList<PathTags> getOrderedList() throws Exception {

		ArrayList<PathTags> optList = new ArrayList<PathTags>();

		String selectQuery = "SELECT  * FROM " + "tags";

		SQLiteDatabase db = this.getWritableDatabase("next_map_track_read");
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null) {
			// looping through all rows and adding to list
			cursor.moveToFirst();
			// The result of moveToFirst is not checked because on an empty cursor isAfterLast is
			// already true, so the loop is skipped and an empty list is returned.
			while (!cursor.isAfterLast()) {

				// Creo l'oggetto
				PathTags model = getPathTags(cursor);

				// Aggiungo alla lista
				optList.add(model);

				cursor.moveToNext();
			}
		}

		if (cursor != null)
			cursor.close();
		db.close();

		return optList;
	}

	/**
	 * Returns only the tags of one path, in ascending _id order. String.valueOf turns a null UUID
	 * into the text "null", which then matches only rows that store that literal text.
	 */
	public ArrayList<PathTags> getOrderedList(String pPathUUID) throws Exception {

		ArrayList<PathTags> optList = new ArrayList<PathTags>();

		String selectQuery =
				"SELECT  * FROM "
						+ "tags"
						+ " where "+ ManagerPathTags.NextDb._uuid_path +" = ? order by "+NextDb._id;

		SQLiteDatabase db = this.getWritableDatabase("next_map_track_read");
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pPathUUID) });

		if (cursor != null) {
			// looping through all rows and adding to list
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				// Creo l'oggetto
				PathTags model = getPathTags(cursor);

				// Aggiungo alla lista
				optList.add(model);

				cursor.moveToNext();
			}
		}

		if (cursor != null)
			cursor.close();
		db.close();

		return optList;
	}

	/**
	 * Deletes every row whose code and path UUID both match, so duplicates of that pair are all
	 * removed. The object must have a non-null path.
	 */
	@Override
	public void deleteObject(PathTags pObject) throws Exception {

		SQLiteDatabase db = this.getWritableDatabase("next_map_track_read");

		// This filter string is only logged; the delete itself binds code and UUID as arguments.
		String strFilter = NextDb._code +" = '"+pObject.getCode()+"' and "+NextDb._uuid_path+" = '"+pObject.getPath().getUuid()+"'";

		Log.d("update", "Updating table: " + "tags" + "=>> " + strFilter);

		// deleting row
		db.delete(
				"tags",
				NextDb._code + " = ? and "+NextDb._uuid_path+" = ? ",
				new String[] { String.valueOf(pObject.getCode()), String.valueOf(pObject.getPath().getUuid()) });

		Log.d("Delete", pObject.getCode()+" "+pObject.getPath().getUuid());

		db.close();
	}

	/**
	 * Removes all tags of one path. If no row has that UUID, nothing changes.
	 */
	public void deleteAllByPathUUID(String pPathUUID) throws Exception {

		SQLiteDatabase db = this.getWritableDatabase("next_map_track_read");

		// deleting rows
		db.delete(
				"tags",
				NextDb._uuid_path + " = ? ",
				new String[] { String.valueOf(pPathUUID) });

		Log.d("Delete", "UUID: "+pPathUUID);

		db.close();
	}

	/**
	 * Writes every field except _id. ContentValues stores the four booleans as 1 or 0, and
	 * getPathTags reads them back as integers and compares them with 0.
	 */
	@Override
	public void addNew(PathTags pObject) throws Exception {
		SQLiteDatabase db = this.getWritableDatabase("next_map_track_read");

		ContentValues values = new ContentValues();

		values.put(NextDb._count, pObject.getCount());

		values.put(NextDb._uuid_path, pObject.getPath().getUuid());

		values.put(NextDb._code, pObject.getCode());

		values.put(NextDb._tag_json, pObject.getTagJSON());

		values.put(NextDb._msg_bw, pObject.getMsgBw());

		values.put(NextDb._msg_fw, pObject.getMsgFw());

		values.put(NextDb._node, pObject.isNode());

		values.put(NextDb._poi, pObject.isPoi());

		values.put(NextDb._left, pObject.isLeft());

		values.put(NextDb._right, pObject.isRight());

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		// A missing modification date is set to now on the object itself, so the caller also sees
		// the date that was stored.
		if (pObject.getDataModifica() == null)
			pObject.setDataModifica(new Date());

		// The pattern produces year-month-day hour:minute:second text, using the device's default
		// locale.
		values.put(NextDb.dataultimamodifica,
				dateFormat.format(pObject.getDataModifica()));

		Log.d("addNew", "Inserting in table: " + "tags");

		// Inserting Row
		db.insert("tags", null, values);

		db.close();
		Log.d("addNew", "Inserted in table: " + "tags");
	}

	/**
	 * Overwrites all matching rows keyed by code and path UUID; code and UUID are rewritten with
	 * the same values. Unlike addNew, it does not write dataultimamodifica, so the stored date
	 * keeps the value set at insert time. getId is only logged.
	 */
	@Override
	public void edit(PathTags pObject) throws Exception {

		SQLiteDatabase db = this.getWritableDatabase("next_map_track_read");
		ContentValues values = new ContentValues();

		values.put(NextDb._count, pObject.getCount());

		values.put(NextDb._uuid_path, pObject.getPath().getUuid());

		values.put(NextDb._code, pObject.getCode());

		values.put(NextDb._msg_bw, pObject.getMsgBw());

		values.put(NextDb._tag_json, pObject.getTagJSON());

		values.put(NextDb._msg_fw, pObject.getMsgFw());

		values.put(NextDb._node, pObject.isNode());

		values.put(NextDb._poi, pObject.isPoi());

		values.put(NextDb._left, pObject.isLeft());

		values.put(NextDb._right, pObject.isRight());

		Log.d("update", "Updating table: " + "tags" + "=>> "
				+ pObject.getId());

		String strFilter = NextDb._code +" = '"+pObject.getCode()+"' and "+NextDb._uuid_path+" = '"+pObject.getPath().getUuid()+"'";

		Log.d("update", "Updating table: " + "tags" + "=>> " + strFilter);

		// updating row
		db.update(
				"tags",
				values,
				NextDb._code + " = ? and "+NextDb._uuid_path+" = ? ",
				new String[] { String.valueOf(pObject.getCode()), String.valueOf(pObject.getPath().getUuid()) });

		db.close();
	}

	/**
	 * Returns the first row with this code within the given path, or null when there is none.
	 */
	public PathTags getObjectByCodice(String pCodice, String pPathUUID) throws NumberFormatException, Exception {

		SQLiteDatabase db = this.getReadableDatabase("next_map_track_read");
		Cursor cursor;

		Log.d("getObjectByCodice", "Ricerco nella tabella: " + "tags"
				+ " Per Codice: " + pCodice + " e per PathUUID: " + pPathUUID);

		PathTags o = null;
		cursor = db.rawQuery("SELECT * FROM " + "tags"
				+ " WHERE " + NextDb._code + " = ? and "+NextDb._uuid_path+" = ?",
				new String[] { String.valueOf(pCodice), String.valueOf(pPathUUID) });

		if (cursor != null)
			if (cursor.moveToFirst()) {
				Log.d("cursor", "Trovato, creo l'oggetto di riferimento" + "a codice: " + pCodice);

				// Creo l'oggetto
				o = getPathTags(cursor);
			}

		if (cursor != null)
			cursor.close();
		db.close();

		return o;
	}

	/**
	 * Matches the _count column against pPos; for example, pPos 3 binds "3" as the first argument.
	 * Returns null when no row matches.
	 */
	public PathTags getObjectByPosition(int pPos, String pPathUUID) throws NumberFormatException, Exception {

		SQLiteDatabase db = this.getReadableDatabase("next_map_track_read");
		Cursor cursor;

		Log.d("getObjectByCodice", "Ricerco nella tabella: " + "tags"
				+ " Per pos: " + pPos + " e per PathUUID: " + pPathUUID);

		PathTags o = null;
		cursor = db.rawQuery("SELECT * FROM " + "tags"
				+ " WHERE " + NextDb._count + " = ? and "+NextDb._uuid_path+" = ?",
				new String[] { String.valueOf(pPos), String.valueOf(pPathUUID) });

		if (cursor != null)
			if (cursor.moveToFirst()) {
				Log.d("cursor", "Trovato, creo l'oggetto di riferimento" + "a pPos: " + pPos);

				// Creo l'oggetto
				o = getPathTags(cursor);
			}

		if (cursor != null)
			cursor.close();
		db.close();

		return o;
	}

	/**
	 * Searches by code across all paths. When several paths share the code, only the first row
	 * returned is used.
	 */
	public PathTags getObjectByCodice(String pCodice) throws NumberFormatException, Exception {

		SQLiteDatabase db = this.getReadableDatabase("next_map_track_read");
		Cursor cursor;

		Log.d("getObjectByCodice", "searching in table: " + "tags"
				+ " Codice: " + pCodice);

		PathTags o = null;
		cursor = db.rawQuery("SELECT * FROM " + "tags"
				+ " WHERE " + NextDb._code + " = ?", new String[] { String.valueOf(pCodice) });

		if (cursor != null)
			if (cursor.moveToFirst()) {
				Log.d("cursor", "searched .." + pCodice);

				// Creo l'oggetto
				o = getPathTags(cursor);
			}

		if (cursor != null)
			cursor.close();
		db.close();

		return o;
	}
	

	/**
	 * Returns null rather than an empty list when no row has this code, so callers must check for
	 * null.
	 */
	public ArrayList<PathTags> getListObjectByCodice(String pCodice) throws NumberFormatException, Exception {

		SQLiteDatabase db = this.getReadableDatabase("next_map_track_read");
		Cursor cursor;

		Log.d("getObjectByCodice", "searching in table: " + "tags"
				+ " Codice: " + pCodice);

		ArrayList<PathTags> o = null;
		cursor = db.rawQuery("SELECT * FROM " + "tags"
				+ " WHERE " + NextDb._code + " = ?", new String[] { String.valueOf(pCodice) });

		if (cursor != null) {
			// looping through all rows and adding to list
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				// The list is created only when at least one row is found
				if(o==null)
					o = new ArrayList<PathTags>();
				
				// Aggiungo alla lista
				o.add(getPathTags(cursor));
				
				cursor.moveToNext();
			}
		}

		if (cursor != null)
			cursor.close();
		db.close();

		return o;
	}

	/**
	 * Numeric columns are read as strings and parsed. A null or non-numeric value makes
	 * Integer.parseInt throw NumberFormatException, which the public methods declare. Any non-zero
	 * flag value becomes true.
	 */
	private PathTags getPathTags(Cursor cursor) {

		// Creo l'oggetto
		PathTags o = new PathTags();

		o.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(NextDb._id))));
		o.setCode(cursor.getString(cursor.getColumnIndex(NextDb._code)));
		o.setCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex(NextDb._count))));
		o.setMsgBw(cursor.getString(cursor.getColumnIndex(NextDb._msg_bw)));
		o.setMsgFw(cursor.getString(cursor.getColumnIndex(NextDb._msg_fw)));
		o.setNode(Integer.parseInt(cursor.getString(cursor.getColumnIndex(NextDb._node)))!=0);
		o.setPoi(Integer.parseInt(cursor.getString(cursor.getColumnIndex(NextDb._poi))) != 0);
		o.setTagJSON(cursor.getString(cursor.getColumnIndex(NextDb._tag_json)));
		o.setLeft(Integer.parseInt(cursor.getString(cursor.getColumnIndex(NextDb._left)))!=0);
		o.setRight(Integer.parseInt(cursor.getString(cursor.getColumnIndex(NextDb._right)))!=0);

		// The path is looked up with a second database access while the cursor is still open. If
		// the lookup throws, the error is printed and the tag is returned without a path.
		try {
			o.setPath(ManagerPath.getInstance(ctx).getObjectByCodice(
					cursor.getString(cursor.getColumnIndex(NextDb._uuid_path))));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return o;
	}

	/**
	 * Column names shared by every query and by ContentValues in this class.
	 */
	class NextDb {

		public static final String _id = "_id";

		public static final String _uuid_path = "_uuid_path";

		public static final String _code = "_code";

		public static final String _count = "_count";

		public static final String _msg_bw = "_msg_bw";

		public static final String _msg_fw = "_msg_fw";

		public static final String _node = "_node";

		public static final String _poi = "_poi";

		public static final String _left = "_left";

		public static final String _right = "_right";

		public static final String _tag_json = "_tag_json";

		/**
		 * Holds the formatted last-modification timestamp that addNew writes.
		 */
		public static final String dataultimamodifica = "dataultimamodifica";
	}
}
