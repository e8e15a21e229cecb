/*
 * A lazily created singleton over the table paths of next_map_track_read. Every read goes through
 * getList, which runs a query with bound arguments, copies each row into a Path and closes the
 * cursor and the database. A path row stores only its map's uuid, so each returned Path carries a
 * Map with nothing but the uuid set. Writes match rows on the path's _uuid, except
 * deleteAllByMapUUID, which removes every path of one map.
 */
package it.next.blind.readmaptrack.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.next.blind.readmaptrack.abstractManager.SQLiteUtility;
import it.next.blind.readmaptrack.model.Map;
import it.next.blind.readmaptrack.model.Path;
import it.next.blind.readmaptrack.utility.DbUtility;

import java.util.ArrayList;

/**
 * The paths of the stored maps; each path keeps the uuid of its map.
 */
public class ManagerPath extends SQLiteUtility<Path> {

	/**
	 * Later calls reuse this instance and ignore their Context argument.
	 */
	private static ManagerPath ISTANZA = null;

	public static ManagerPath getInstance(Context context) {
		if (ISTANZA == null)
			ISTANZA = new ManagerPath(context);

		return ISTANZA;
	}

	private ManagerPath(Context context) {
		super("next_map_track_read", "paths", context);
	}

	@Override
	public void onCreate(SQLiteDatabase pDb) {

		Log.d("onCreate", "Creating table " + "paths" + "...");

		DbUtility.createDbTable(pDb);
	}

	@Override
	public ArrayList<Path> getOrderedList() throws Exception {
		// Returns paths of all maps together, in _id order.
		return getList("SELECT * FROM " + "paths" + " order by " + NextDb._id, null);
	}

	public ArrayList<Path> getOrderedList(String pMapUUID) throws Exception {
		// The ? placeholder binds the map uuid, such as a route_id; rows come back in _id order.
		return getList("SELECT * FROM " + "paths" + " where " + NextDb._uuid_map + " = ? order by "
				+ NextDb._id, new String[] { String.valueOf(pMapUUID) });
	}

	/**
	 * Looks up a path by its own uuid and returns the first match, or null when there is none.
	 */
	public Path getObjectByCodice(String pUUID) throws Exception {
		ArrayList<Path> list = getList("SELECT * FROM " + "paths" + " WHERE " + NextDb._uuid
				+ " = ?", new String[] { String.valueOf(pUUID) });

		return list.isEmpty() ? null : list.get(0);
	}

	private ArrayList<Path> getList(String pQuery, String[] pArgs) {

		ArrayList<Path> optList = new ArrayList<Path>();

		SQLiteDatabase db = this.getWritableDatabase("next_map_track_read");
		Cursor cursor = db.rawQuery(pQuery, pArgs);

		// looping through all rows and adding to list
		cursor.moveToFirst();
		// An empty result leaves isAfterLast true at once, which gives an empty list.
		while (!cursor.isAfterLast()) {
			Path o = new Path();
			o.setId(cursor.getInt(cursor.getColumnIndex(NextDb._id)));
			o.setUuid(cursor.getString(cursor.getColumnIndex(NextDb._uuid)));
			o.setNome_path(cursor.getString(cursor.getColumnIndex(NextDb._nome_path)));
			o.setNome_operatore(cursor.getString(cursor.getColumnIndex(NextDb._nome_operatore)));

			// Only the uuid is known here; load the map through ManagerMap when its name or
			// address is needed.
			Map map = new Map();
			map.setUuid(cursor.getString(cursor.getColumnIndex(NextDb._uuid_map)));
			o.setMap(map);

			optList.add(o);

			cursor.moveToNext();
		}

		cursor.close();
		db.close();

		return optList;
	}

	@Override
	public void addNew(Path pObject) throws Exception {
		insert("next_map_track_read", getValues(pObject));
	}

	@Override
	public void edit(Path pObject) throws Exception {
		update("next_map_track_read", getValues(pObject), NextDb._uuid, String.valueOf(pObject.getUuid()));
	}

	@Override
	public void deleteObject(Path pObject) throws Exception {
		delete("next_map_track_read", NextDb._uuid, String.valueOf(pObject.getUuid()));
	}

	/**
	 * Removes the paths but not their tags; callers delete tags by path uuid first, as
	 * AsyncTaskGetFileFromUrl.store does.
	 */
	public void deleteAllByMapUUID(String pMapUUID) throws Exception {
		delete("next_map_track_read", NextDb._uuid_map, String.valueOf(pMapUUID));
	}

	private ContentValues getValues(Path pObject) {
		ContentValues values = new ContentValues();

		values.put(NextDb._uuid, pObject.getUuid());

		// A Path must have a Map set before addNew or edit, or this line throws.
		values.put(NextDb._uuid_map, pObject.getMap().getUuid());

		values.put(NextDb._nome_path, pObject.getNome_path());

		values.put(NextDb._nome_operatore, pObject.getNome_operatore());

		return values;
	}

	/**
	 * Column names of the table paths.
	 */
	class NextDb {

		public static final String _id = "_id";

		public static final String _uuid = "_uuid";

		public static final String _uuid_map = "_uuid_map";

		public static final String _nome_path = "_nome_path";

		public static final String _nome_operatore = "_nome_operatore";
	}
}
