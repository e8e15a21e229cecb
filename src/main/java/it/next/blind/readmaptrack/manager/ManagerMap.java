/*
 * A lazily created singleton that reads and writes the table maps of the database
 * next_map_track_read through SQLiteUtility's insert, update and delete helpers. Edits and deletes
 * match rows on _uuid, while _id is only read back. getOrderedList opens the database, copies
 * every row into a Map sorted by name, and closes the database again.
 */
package it.next.blind.readmaptrack.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.next.blind.readmaptrack.abstractManager.SQLiteUtility;
import it.next.blind.readmaptrack.model.Map;
import it.next.blind.readmaptrack.utility.DbUtility;

import java.util.ArrayList;

/**
 * The maps stored on the device, one per downloaded route; a map's uuid is the route_id.
 */
public class ManagerMap extends SQLiteUtility<Map> {

	/**
	 * Later calls reuse this first instance and ignore their Context argument.
	 */
	private static ManagerMap ISTANZA = null;

	public static ManagerMap getInstance(Context context) {
		if (ISTANZA == null)
			ISTANZA = new ManagerMap(context);

		return ISTANZA;
	}

	private ManagerMap(Context context) {
		super("next_map_track_read", "maps", context);
	}

	@Override
	public void onCreate(SQLiteDatabase pDb) {

		Log.d("onCreate", "Creating table " + "maps" + "...");

		DbUtility.createDbTable(pDb);
	}

	@Override
	public ArrayList<Map> getOrderedList() throws Exception {

		ArrayList<Map> optList = new ArrayList<Map>();

		SQLiteDatabase db = this.getWritableDatabase("next_map_track_read");
		Cursor cursor = db.rawQuery("SELECT * FROM " + "maps" + " order by " + NextDb._nome, null);

		// looping through all rows and adding to list
		cursor.moveToFirst();
		// On an empty table moveToFirst fails and isAfterLast is already true, so an empty list is
		// returned.
		while (!cursor.isAfterLast()) {
			Map o = new Map();
			o.setId(cursor.getInt(cursor.getColumnIndex(NextDb._id)));
			o.setUuid(cursor.getString(cursor.getColumnIndex(NextDb._uuid)));
			o.setNome(cursor.getString(cursor.getColumnIndex(NextDb._nome)));
			o.setDescrizione(cursor.getString(cursor.getColumnIndex(NextDb._descrizione)));
			o.setIndirizzo(cursor.getString(cursor.getColumnIndex(NextDb._indirizzo)));
			optList.add(o);

			cursor.moveToNext();
		}

		cursor.close();
		// The database is closed after every read.
		db.close();

		return optList;
	}

	@Override
	public void addNew(Map pObject) throws Exception {
		// getValues sets no _id, so the row's id is never taken from pObject.
		insert("next_map_track_read", getValues(pObject));
	}

	@Override
	public void edit(Map pObject) throws Exception {
		// Rows are matched on _uuid, so edit cannot change a map's uuid.
		update("next_map_track_read", getValues(pObject), NextDb._uuid, String.valueOf(pObject.getUuid()));
	}

	@Override
	public void deleteObject(Map pObject) throws Exception {
		deleteObject(pObject.getUuid());
	}

	/**
	 * Deletes by uuid alone; this is how AsyncTaskGetFileFromUrl removes a route's old map before
	 * inserting it again.
	 */
	public void deleteObject(String pUUID) throws Exception {
		delete("next_map_track_read", NextDb._uuid, String.valueOf(pUUID));
	}

	private ContentValues getValues(Map pObject) {
		ContentValues values = new ContentValues();

		values.put(NextDb._uuid, pObject.getUuid());

		values.put(NextDb._nome, pObject.getNome());

		values.put(NextDb._descrizione, pObject.getDescrizione());

		values.put(NextDb._indirizzo, pObject.getIndirizzo());

		return values;
	}

	/**
	 * Column names of the table maps.
	 */
	class NextDb {

		public static final String _id = "_id";

		public static final String _uuid = "_uuid";

		public static final String _nome = "_nome";

		public static final String _descrizione = "_descrizione";

		public static final String _indirizzo = "_indirizzo";
	}
}
