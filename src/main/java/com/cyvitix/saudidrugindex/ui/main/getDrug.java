package com.cyvitix.saudidrugindex.ui.main;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Helper around the prebuilt database shipped as the asset sd_index. On first use the asset is
 * copied into the app's database directory. onCreate and onUpgrade are empty, so the schema comes
 * only from the asset.
 */
public class getDrug extends SQLiteOpenHelper{
	// The Android's default system path of your application database.
	private static String DB_PATH = "data/data/com.cyvitix.saudidrugindex/databases/";
	/**
	 * checkDataBase, copyDataBase and open all reach the file as DB_PATH plus this name.
	 */
	private static String DB_NAME = "sd_index";

	private SQLiteDatabase db = null;

	private final Context context;

	private static String TABLE_LOCATION = "drug";
	

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public getDrug(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void create() throws IOException {
		// The copy runs only when the file cannot be opened. An existing file is kept as it is,
		// and a changed asset never replaces it.
		boolean dbExist = checkDataBase();
		if (dbExist) {
			// do nothing - database already exist
		} else {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are going to be able to overwrite that
			// database with our database.
			this.getReadableDatabase();
			// That handle is closed before the file is written over, so that none reads or
			// writes the old empty file afterwards.
			close();

			try {
				// getReadableDatabase above creates the directory and an empty file first, so the
				// stream can write to that path.
				copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			// A read-only open serves as the existence test. Any SQLiteException, whether the file
			// is missing or unreadable, counts as absent.
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,

			SQLiteDatabase.OPEN_READONLY);
		}catch (SQLiteException e) {
            e.printStackTrace();
            // database doesn't exist yet.
        }

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the stream, which ends the loop. Bytes are copied in
		// chunks of up to 1024.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * open the Datebase
	 * 
	 * @return true if the database could be opened, false otherwise
	 */
	public boolean open() {
		// Each call replaces db with a new read-only handle. Callers only check the result, and
		// queries go through getReadableDatabase.
		try {
			String myPath = DB_PATH + DB_NAME;
			db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			return true;
		} catch (SQLException sqle) {
			// SQLiteException is a subclass of SQLException, so failed opens of that kind also
			// land here.
			db = null;
			return false;
		}
	}

	@Override
	public synchronized void close() {
		if (db != null)
			db.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Fetches the drugs sharing an active ingredient; returns null if the query fails
	 * 
	 * @return
	 */
	
	public List<Location> getLocations(String act_ing, String drg_name, String extra) {
        // The list is created just before the rows are read. Null comes back only if something
        // fails earlier, such as a null act_ing or a failed rawQuery. A failure part way
        // through the rows returns the rows read so far. extra is never used.
        Cursor queryCursor = null;
        List<Location> locationList = null;
        SQLiteDatabase db;
		String selectQuery ;
		try {
            db = this.getReadableDatabase();
            // "active" switches the meaning: drg_name then becomes the ingredient, rows are sorted
            // by name, and market and valid are filled too.
            if(act_ing.equals("active")) {
                selectQuery = "SELECT * FROM "+ TABLE_LOCATION  + " where act_en = ?   ORDER BY name_en ASC";

                queryCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(drg_name)});
                locationList = new LinkedList<Location>();

                if (queryCursor.moveToFirst()) {
                    do {
                        Location location = new Location();
                        // Column 0 is parsed as the id. Non-numeric text throws into the catch
                        // below, and the rows read so far are returned.
                        location.id = Integer.parseInt(queryCursor.getString(0));
                        location.active = queryCursor.getString(queryCursor.getColumnIndex("act_en"));
                        location.name = queryCursor.getString(queryCursor.getColumnIndex("name_en"));
                        location.img = queryCursor.getString(queryCursor.getColumnIndex("drg_img"));
                        location.type = queryCursor.getString(queryCursor.getColumnIndex("type"));
                        location.market = queryCursor.getString(queryCursor.getColumnIndex("market"));
                        location.valid = queryCursor.getString(queryCursor.getColumnIndex("valid"));
                        location.price = queryCursor.getString(queryCursor.getColumnIndex("price"));

                        locationList.add(location);
                    } while (queryCursor.moveToNext());
                }
            }
            else{
                selectQuery = "SELECT * FROM "+ TABLE_LOCATION  + " where act_en = ? and  name_en != ?  ORDER BY reg_no ASC";

                queryCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(act_ing), String.valueOf(drg_name)});
                locationList = new LinkedList<Location>();

                if (queryCursor.moveToFirst()) {
                    do {
                        Location location = new Location();
                        location.id = Integer.parseInt(queryCursor.getString(0));
                        location.active = queryCursor.getString(queryCursor.getColumnIndex("act_en"));
                        location.name = queryCursor.getString(queryCursor.getColumnIndex("name_en"));
                        location.img = queryCursor.getString(queryCursor.getColumnIndex("drg_img"));
                        location.type = queryCursor.getString(queryCursor.getColumnIndex("type"));
                        location.price = queryCursor.getString(queryCursor.getColumnIndex("price"));

                        locationList.add(location);
                    } while (queryCursor.moveToNext());
                }
                else
                    System.out.println(" NO DATA FOUND");
            }


        }

			 catch (Exception e) {
		}
		finally {
			if (queryCursor != null) queryCursor.close();
		}

		return locationList;
	}
    
    
}
