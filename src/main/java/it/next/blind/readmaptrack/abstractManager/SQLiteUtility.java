package it.next.blind.readmaptrack.abstractManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import it.next.blind.readmaptrack.interfaces.DbManager;
import it.next.blind.readmaptrack.interfaces.SearchDbManager;
import it.next.blind.readmaptrack.utility.DbUtility;

import java.io.File;

/**
 * The abstract Class {@link SQLiteUtility} provides the common database access
 * for the table managed by the extending class.
 */
public abstract class SQLiteUtility<T> implements DbManager<T>, SearchDbManager<T> {

	/* Static reference. */
	private static final String TAG = "DatabaseHelper";

	/*
	 * Instance of the classes to perform selection or insert operation on the
	 * database.
	 */
	private SQLiteDatabase database;

	/** The Context. */
	protected Context context;
	/**
	 * A tableName variable to which will correspond to the tableName define by
	 * specific class.
	 */
	protected String tableName;

	/**
	 * Constructor that opens or creates the database and initializes the table.
	 *
	 * @param pDbName
	 *            the p database name
	 * @param pTableName the p table name
	 * @param pContext the p context
	 */
	public SQLiteUtility(final String pDbName, final String pTableName, final Context pContext) {
		this.tableName = pTableName;
		context = pContext;

		// DATABASE_PATH is a shared static field and is rewritten on every open, so paths always
		// point into this context's files directory.
		DbUtility.DATABASE_PATH = context.getFilesDir().getAbsolutePath();

		try {
			// CREATE_IF_NECESSARY lets the first run create the database file; onCreate then sets
			// up the table of the extending class.
			database = SQLiteDatabase.openDatabase(
					DbUtility.DATABASE_PATH + File.separator + pDbName, null, SQLiteDatabase.CREATE_IF_NECESSARY);

			onCreate(database);
		} catch (final SQLiteException ex) {
			Log.e(TAG, "error -- " + ex.getMessage(), ex);
			onCreate(database);
		} finally {
			// The handle is closed once setup is done; later access reopens it through
			// getReadableDatabase or getWritableDatabase.
			database.close();
		}

	}

	/**
	 * Constructor that only stores the table name and the context.
	 *
	 * @param pTableName the p table name
	 * @param pContext the p context
	 */
	public SQLiteUtility(final String pTableName, final Context pContext) {
		// This constructor opens no database; callers must go through getReadableDatabase or
		// getWritableDatabase.
		this.tableName = pTableName;
		context = pContext;
	}

	/**
	 * Gets the readable database.
	 *
	 * @param pDbName the p database name
	 * @return the readable database
	 */
	public SQLiteDatabase getReadableDatabase(final String pDbName) {
		DbUtility.DATABASE_PATH = context.getFilesDir().getAbsolutePath();
		// OPEN_READONLY does not create the file, so it must already exist. Each call replaces the
		// stored handle.
		database = SQLiteDatabase.openDatabase(DbUtility.DATABASE_PATH + File.separator + pDbName, null,
				SQLiteDatabase.OPEN_READONLY);

		return database;
	}

	/**
	 * Gets the writable database.
	 *
	 * @param pDbName the p database name
	 * @return the writable database
	 */
	public SQLiteDatabase getWritableDatabase(final String pDbName) {
		DbUtility.DATABASE_PATH = context.getFilesDir().getAbsolutePath();
		database = SQLiteDatabase.openDatabase(DbUtility.DATABASE_PATH + File.separator + pDbName, null,
				SQLiteDatabase.OPEN_READWRITE);

		return database;
	}

	/**
	 * Abstract method {@link SQLiteUtility#onCreate(SQLiteDatabase)} to use to
	 * initialize the specified class table.
	 *
	 * @param db
	 *            The Database.
	 */
	public abstract void onCreate(final SQLiteDatabase db);

	/**
	 * Return the total number of item retrieved.
	 *
	 * @param pDbName            the p database name
	 * @return int              the total object in the database
	 */
	@Override
	public int getObjRowCount(String pDbName) {
		// Counts by fetching every row and reading the cursor's count, so cost grows with table
		// size; an empty table gives 0.
		String countQuery = "SELECT * FROM " + tableName;
		SQLiteDatabase db = getReadableDatabase(pDbName);
		Cursor cursor = db.rawQuery(countQuery, null);
		int record = cursor.getCount();
		cursor.close();
		db.close();

		return record;
	}

	/**
	 * Inserts a row into this class's table.
	 */
	protected void insert(String pDbName, ContentValues pValues) {
		SQLiteDatabase db = getWritableDatabase(pDbName);
		db.insert(tableName, null, pValues);
		db.close();
	}

	/**
	 * Updates the rows of this class's table whose column holds the value.
	 */
	protected void update(String pDbName, ContentValues pValues, String pColumn, String pValue) {
		SQLiteDatabase db = getWritableDatabase(pDbName);
		db.update(tableName, pValues, pColumn + " = ? ", new String[] { pValue });
		db.close();
	}

	/**
	 * Deletes the rows of this class's table whose column holds the value.
	 */
	protected void delete(String pDbName, String pColumn, String pValue) {
		SQLiteDatabase db = getWritableDatabase(pDbName);
		db.delete(tableName, pColumn + " = ? ", new String[] { pValue });
		db.close();
	}

}// END CLASS
