/*
 * Static helpers for two SQLite files in the app's database directory: a meta database and a local
 * food database. The get methods cache one open handle per file and reopen it if the cached one is
 * closed. The copy methods first create the file through SQLite, then overwrite its bytes with a
 * bundled raw resource. The check methods only test whether a file exists, so they never create
 * one.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.extutils.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WWemDBUtil {

	/**
	 * Process-wide handles shared by every caller of the get methods; whoever closes one causes
	 * the next get to reopen it.
	 */
	private static SQLiteDatabase g_meta_db = null;
	private static SQLiteDatabase g_local_db = null;

	public static final String META_DB_NAME = "reginrelatedinfo.db";
	public static final String LOCAL_DB_NAME = "food.db";
    public static final String FOODBASIC_DB_NAME = "foodbasic.db";

	public static SQLiteDatabase getAppMetaDB(Context con) {

		if (null == g_meta_db || (!g_meta_db.isOpen())) {
			// Opens by full path; getInnerDBPathStr resolves to the same file as META_DB_NAME.
			g_meta_db = con.getApplicationContext().openOrCreateDatabase(
					getInnerDBPathStr(con), Context.MODE_PRIVATE, null);
		}
		return g_meta_db;
	}

	public static SQLiteDatabase getAppLocalDB(Context con) {

		if (null == g_local_db || (!g_local_db.isOpen())) {
			g_local_db = con.getApplicationContext().openOrCreateDatabase(
					getLocalDBPathStr(con), Context.MODE_PRIVATE, null);
		}
		return g_local_db;
	}

	public static String getInnerAppMetaPath(Context con) {
		return con.getDatabasePath(META_DB_NAME).toString();
	}

	public static String getAppMetaName() {
		return META_DB_NAME;
	}

	public static void writeOutMetaDB(Context con, String outFilePath) {
	}

	public static void copyZpyExportDataBase(Context con) throws IOException {

		writeOutMetaDB(con, getInnerAppMetaPath(con));
	}

	// to copy to database to cache for using
	public static void copyInitDataBase(Context con) throws IOException {

		// Opening and closing first makes sure the database file and its directory exist, so the
		// FileOutputStream below can open the path.
		SQLiteDatabase tmpdb = con.openOrCreateDatabase(LOCAL_DB_NAME,
				Context.MODE_PRIVATE, null);
		tmpdb.close();

		InputStream myInput = con.getApplicationContext().getResources()
				.openRawResource(R.raw.food);
		// The stream replaces the file's whole contents with the raw food resource, discarding any
		// existing data.
		OutputStream myOutput = new FileOutputStream(con.getDatabasePath(LOCAL_DB_NAME));

		IOUtil.copyAndClose(myInput, myOutput);

	}

	public static void copyInitDataBase2(Context con) throws IOException {

		SQLiteDatabase tmpdb = con.openOrCreateDatabase(LOCAL_DB_NAME,
				Context.MODE_PRIVATE, null);
		tmpdb.close();

        // Unlike copyInitDataBase, this removes the existing database before the copy; false is
        // logged when there was nothing to delete.
        boolean delState = con.deleteDatabase(LOCAL_DB_NAME);
        LogUtils.e("copyInitDataBase : deleteDatabase  " + delState);

		InputStream myInput = con.getApplicationContext().getResources()
				.openRawResource(R.raw.food);
		OutputStream myOutput = new FileOutputStream(con.getDatabasePath(LOCAL_DB_NAME));

        IOUtil.copyAndClose(myInput, myOutput);

	}


	public static void copyInitMetaDataBase(Context con) throws IOException {

		SQLiteDatabase tmpdb = con.openOrCreateDatabase(META_DB_NAME,
				Context.MODE_PRIVATE, null);
		tmpdb.close();

		InputStream myInput = con.getApplicationContext().getResources()
				.openRawResource(R.raw.reginrelatedinfo);
		OutputStream myOutput = new FileOutputStream(con.getDatabasePath(META_DB_NAME));

        IOUtil.copyAndClose(myInput, myOutput);

	}

	public static void initLocalDataBase(Context con) throws IOException {

		SQLiteDatabase tmpdb = con.openOrCreateDatabase(LOCAL_DB_NAME,
				Context.MODE_PRIVATE, null);
		// There is no IF NOT EXISTS clause, so a second call on the same file makes SQLite reject
		// the statement.
		tmpdb.execSQL("create table tblAddressBook(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name VARCHAR(20), phonenum VARCHAR(20), isMember VARCHAR(2))");

		tmpdb.close();

	}

	public static boolean checkMetaDB(Context con) {
		return con.getDatabasePath(META_DB_NAME).exists();
	}

	public static File getInnerDBPath(Context con) {
		return con.getDatabasePath(META_DB_NAME);
	}

	/**
	 * Returns the same string as getInnerAppMetaPath.
	 */
	public static String getInnerDBPathStr(Context con) {
		return con.getDatabasePath(META_DB_NAME).toString();
	}

	public static boolean checkLocalDB(Context con) {

		return con.getDatabasePath(LOCAL_DB_NAME).exists();
	}

    /**
     * Only checks whether the file exists; nothing in this class creates it.
     */
    public static boolean checkLocalFoodBasicDB(Context con) {

        return con.getDatabasePath(FOODBASIC_DB_NAME).exists();
    }

	public static String getLocalDBPathStr(Context con) {
		return con.getDatabasePath(LOCAL_DB_NAME).toString();
	}

}
