/*
 * Reads full drug rows from the sd_index database, matching one name fragment and one exact price.
 * Each row becomes a Location carrying its product, company, control, storage, route and price
 * columns. getLocations works on its own through getReadableDatabase. open() and close() manage a
 * separate read-only handle, opened at the database path worked out in the constructor.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

public class DrugInfo extends SQLiteOpenHelper {

	private static String DB_PATH = "data/data/com.cyvitix.saudidrugindex/databases/";
	private static String DB_NAME = "sd_index";
	private static String TABLE_LOCATION = "drug";
 
	private SQLiteDatabase db = null;
 
	private final Context context;
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to
     * the application assets and resources.
     *
     * @param context
     */
    public DrugInfo(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
        // DB_PATH is static, so this sets the path for every instance. open() joins it with
        // DB_NAME to get the file to open.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }
    

    
    @Override
    public synchronized void close() {

        if (db != null) {
            db.close();
        }
        super.close();
    }
    /**
     * Opens the file read-only. On a SQLException it sets db to null and returns false instead of
     * throwing.
     */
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
 
     
    /**
     * This cursor is a field that each getLocations call assigns and then closes.
     */
    Cursor cursor;  
	Cursor crs;

	/**
	 * name_en matches when it contains txtSearch anywhere, so "para" matches "Paracetamol 500"
	 * because SQLite's LIKE ignores ASCII case. price must equal the given text exactly, and a
	 * null price is sent as the text "null".
	 */
	public List<Location> getLocations(String txtSearch, String price) {

	        List<Location> location = null;

	        SQLiteDatabase db;

	        try {

	            db = getReadableDatabase();

	            String q = "SELECT * FROM drug where( name_en LIKE ?) and price = ? ";

	            cursor = db.rawQuery(q, new String[] {"%" + txtSearch + "%", String.valueOf(price)});

	            location = new LinkedList<Location>();

	            if (cursor.moveToFirst()) {
	                do {
	                    Location obj = new Location();
	                    
	                    // The first column is parsed as the id. Text that is not an integer
	                    // throws, and the catch below then returns only the rows read before it.
	                    obj.id = Integer.parseInt(cursor.getString(0));
	                    obj.name = cursor.getString(cursor.getColumnIndex("name_en"));
	                    obj.active = cursor.getString(cursor.getColumnIndex("act_en"));
	                    obj.img = cursor.getString(cursor.getColumnIndex("drg_img"));
	                    obj.type = cursor.getString(cursor.getColumnIndex("type"));
	                    obj.price = cursor.getString(cursor.getColumnIndex("price"));
	                    obj.agent = cursor.getString(cursor.getColumnIndex("agent"));
	                    obj.company_en = cursor.getString(cursor.getColumnIndex("company_en"));
	                    obj.control = cursor.getString(cursor.getColumnIndex("control"));
	                    obj.otc_presc = cursor.getString(cursor.getColumnIndex("otc_presc"));
	                    obj.route = cursor.getString(cursor.getColumnIndex("route"));
	                    obj.storage = cursor.getString(cursor.getColumnIndex("storage"));
	                    obj.size = cursor.getString(cursor.getColumnIndex("size"));
	                    obj.reg_no = cursor.getString(cursor.getColumnIndex("reg_no"));
	                    obj.form = cursor.getString(cursor.getColumnIndex("form"));
	                    obj.market = cursor.getString(cursor.getColumnIndex("market"));
	                    
	                    obj.valid = cursor.getString(cursor.getColumnIndex("valid"));
	                    obj.companymarket = cursor.getString(cursor.getColumnIndex("companymarket"));
	                    obj.origin = cursor.getString(cursor.getColumnIndex("origin"));
	                    obj.shelflife = cursor.getString(cursor.getColumnIndex("shelflife"));
	                    obj.producttype = cursor.getString(cursor.getColumnIndex("producttype"));
	                    obj.pricedate = cursor.getString(cursor.getColumnIndex("pricedate"));
	                   
	                    location.add(obj);
	                } while (cursor.moveToNext());
	            }

	        } catch (Exception ex) {
	       }
	        finally {
	            if (cursor != null) cursor.close();
	        }
	        // The result is null only when the failure comes before the list is created, as when
	        // the database cannot be opened. Otherwise it is an empty, full or partial list.
	        return location;

	    }






}
