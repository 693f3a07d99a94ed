package com.belvarex.wwtrackerem.app.apputils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.extutils.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the bundled food database from raw resources into this app's database folder as
 * "food.db".
 */
public class DatabaseHelper {

	private Context context;

	public DatabaseHelper(Context context) {
		this.context = context;
	}

	// Location of the food database file
	private File getDBPath() {
		return context.getDatabasePath("food.db");
	}

	// Check if the data base exists or not
	public boolean checkDataBase() {
		File dbFile = getDBPath();
		return dbFile.exists();
	}

	// Copying your database from the raw resources to the newly created empty
	// database in the system folder, from where it can be accessed and handled.
	// This is done by transferring a ByteStream.
	private void copyDataBase() throws IOException {

		// open your local db as the input stream
		InputStream myInput = context.getResources().openRawResource(R.raw.food);

		// open the empty db as the output stream
		if (!getDBPath().isFile()) {
			// When no file exists yet, SQLite creates it first; the stream below then overwrites
			// it with the raw copy.
			SQLiteDatabase
					.openOrCreateDatabase(getDBPath(),
							null);
		}
		// FileOutputStream truncates the file, so the copy replaces all existing content.
		FileOutputStream myOutput = new FileOutputStream(getDBPath());

		// transfer bytes from the inputfile to the outputfile and close the streams
		IOUtil.copyAndClose(myInput, myOutput);

	}

	// This will create db file and copy the sqlite database from raw folder
	// into it, if it doesn't exist yet or the overwrite flag is set.
	// e.g. to restore original db after user changes or delete.
	public void createDataBase(boolean overWriteFlag) throws IOException {
		boolean dbExist = checkDataBase();
		// Copy when the file is missing, or when forced; forcing discards any changes the user
		// made to the file.
		if (overWriteFlag || !dbExist) {
			System.currentTimeMillis();
			copyDataBase();
		}
	}

}
