/*
 * Looks up an active ingredient's rows in the act_ing table of sd_index by exact name. Each row
 * becomes a Location with only its use, precaution, pregnancy and side-effect text set. As in
 * DrugInfo, getLocations reads through getReadableDatabase, while open() and close() manage a
 * separate read-only handle.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

public class GetActive extends SQLiteOpenHelper {

	private static String DB_PATH = "data/data/com.cyvitix.saudidrugindex/databases/";
	private static String DB_NAME = "sd_index";
	private static String TABLE_LOCATION = "drug";
 
	private SQLiteDatabase db = null;
 
	private final Context context;
    public GetActive(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
        // The path is static, so each new instance sets it again from the context.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }
    

    
    @Override
    public synchronized void close() {

        if (db != null) {
            db.close();
        }
        super.close();
    }
    public boolean open() {
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY);
            return true;
        } catch (SQLException sqle) {
            db = null;
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase arg0) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
    }

	Cursor cursor;
	Cursor crs;

	public List<Location> getLocations(String act_ing) {


        List<Location> location = null;

        SQLiteDatabase db;

        try {
        	
        	 db = getReadableDatabase();

            // This uses equality, not LIKE, so the stored name must match exactly, letter case
            // included under SQLite's default comparison. A null name is sent as the text "null".
            String q = "SELECT * FROM act_ing where( name_en = ?)";

           cursor = db.rawQuery(q, new String[] {String.valueOf(act_ing)});

            location = new LinkedList<Location>();

            if (cursor.moveToFirst()) {
                do {
                    Location obj = new Location();
                    
                   
                    // Only these four fields are set; DotnetFragment reads no others from these
                    // rows.
                    obj.use = cursor.getString(cursor.getColumnIndex("use_en"));
                    obj.precautions = cursor.getString(cursor.getColumnIndex("precaution_en"));
                    obj.pregnancy = cursor.getString(cursor.getColumnIndex("pregnancy_en"));
                    obj.side_effect = cursor.getString(cursor.getColumnIndex("side_effect_en"));
                    
                    
                    location.add(obj);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
        	
        }
        finally {
            if (cursor != null) cursor.close();
        }
        // The result is null only if the failure comes before the list exists. A failure partway
        // through the read returns the rows read so far.
        return location;
    }


	

	
}
