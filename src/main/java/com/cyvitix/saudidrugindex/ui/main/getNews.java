/*
 * Keeps a local SQLite database that ships in the app's assets. The file is copied into the app's
 * database directory on first use. After that, the code reads news rows, the highest news and
 * update ids, a version string and an advert name, and writes new news rows, drug-table changes
 * and the advert name. The constructor sets the database directory, and create() must run before
 * any reads so that the asset copy replaces the empty file the helper would otherwise leave. Most
 * calls use the helper's own handle, while open() fills a separate read-only handle in db that
 * close() also releases. Read errors fall back to default strings, and write errors are rethrown
 * as Error.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.content.ContentValues;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class getNews extends SQLiteOpenHelper {
	private static String DB_PATH = "data/data/com.cyvitix.saudidrugindex/databases/";
	 
	private static String TABLE_LOCATION = "drug";
	private static String DB_NAME = "sd_index"; 
	private SQLiteDatabase db = null;
	private final Context context;
	public getNews(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
		// DB_PATH is static and is reset by every constructor to the directory Android gives for
		// DB_NAME, plus a trailing slash, so each path below is DB_PATH + DB_NAME.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}
	public void create() throws IOException {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			// Opening through the helper makes the databases directory and an empty file exist
			// before the FileOutputStream writes into that path.
			this.getReadableDatabase();
			// That handle is closed before the file is written over, so that none reads or
			// writes the old empty file afterwards.
			close();
			try {
				copyDataBase();
			} catch (IOException e) {
				// A failed copy becomes an unchecked Error, so create() never returns normally
				// after a copy failure.
				throw new Error("Error copying database");
			}
		}
 
	}
 
	/**
	 * Check if the database already exists to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			// If the file is missing or cannot be opened read-write, SQLiteException is thrown,
			// only printed, and the method reports false.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}	
	private void copyDataBase() throws IOException {
 
		InputStream assets = context.getAssets().open(DB_NAME);
		String name = DB_PATH + DB_NAME;
		OutputStream db = new FileOutputStream(name);
 
		byte[] buffer = new byte[1024];
		int size;
		// Copies in chunks of 1024 bytes until read returns -1 at end of stream. The byte count
		// actually read is written each time, so the last partial chunk is copied exactly.
		while ((size = assets.read(buffer)) > 0) {
			db.write(buffer, 0, size);
		}
 
		db.flush();
		db.close();
		assets.close();
	}
	public boolean open() {
		try {
			db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
			return true;
		} catch (SQLException e) {
			// db is reset to null so that close() skips it.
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
	public List<Location> getLocations() {
	  
		// If the query throws, the list stays null, so callers must handle a null result as well
		// as an empty list.
		List<Location> list=null;
		try {Cursor cursor = this.getReadableDatabase().rawQuery("SELECT * FROM news    ORDER BY _id DESC",
				null); 
				list = new LinkedList<Location>();  
	            if (cursor.moveToFirst()) {
	                do {
	                	Location location = new Location();
	                	// Column 0 is taken as _id and parsed from its text. A non-numeric value
	                	// throws, the exception is swallowed, and the list built so far is
	                	// returned.
	                	location.id = Integer.parseInt(cursor.getString(0));
	                	location.title = cursor.getString(cursor.getColumnIndex("title"));
	                	location.txt = cursor.getString(cursor.getColumnIndex("txt"));
	                	location.url = cursor.getString(cursor.getColumnIndex("url"));
	                	location.date = cursor.getString(cursor.getColumnIndex("date"));
	                	list.add(location);
	                } while (cursor.moveToNext()); 
	                
	            }  
	            cursor.close();
		} catch (Exception e) { 
		} 
		return list; 
	}
	public String getIdUpdateString(){ 
		SQLiteDatabase db=this.getReadableDatabase();
		db.isOpen();
		try{
			db.isOpen();
 		    Cursor cursor = db.rawQuery("SELECT _id FROM updates order by _id ASC ",
						null);
			// With rows sorted ascending, the last row holds the highest _id. An empty table and a
			// query error both give "0".
			if(cursor.moveToLast()){
				return cursor.getString(cursor.getColumnIndex("_id"));
			}else{
				return "0";
			}
		}catch(Exception e){
			return "0";
		}
		 
	}
	public String getVersion(){ 
		SQLiteDatabase db=this.getReadableDatabase();
		// "1.0.1" is returned when the table is empty or the query fails.
		String  s="1.0.1";
		db.isOpen();
		try{
			db.isOpen();
 		    Cursor cursor = db.rawQuery("SELECT version FROM version ",
						null);
		 
			if(cursor.moveToNext()){
				s= cursor.getString(cursor.getColumnIndex("version"));
			}
			cursor.close();
		}catch(Exception e){
		}
		return s.trim();
		 
	}
	public String getAdv(){ 
		SQLiteDatabase db=this.getReadableDatabase();
		// Same pattern as getVersion, with "sdi.gif" as the fallback.
		String  s="sdi.gif";
		db.isOpen();
		try{
			db.isOpen();
 		    Cursor cursor = db.rawQuery("SELECT adv FROM adv ",
						null);
		 
			if(cursor.moveToNext()){
				s= cursor.getString(cursor.getColumnIndex("adv"));
			}
			cursor.close();
		}catch(Exception e){
		}
		return s.trim();
		 
	}
	
	public String getIdString(){ 
		SQLiteDatabase db=this.getReadableDatabase();
		db.isOpen();
		try{
			db.isOpen();
 		    Cursor cursor = db.rawQuery("SELECT _id FROM news order by _id ASC ",
						null);
			if(cursor.moveToLast()){
				return cursor.getString(cursor.getColumnIndex("_id"));
			}else{
				return "0";
			}
		}catch(Exception e){
			// A query error returns "100000000", unlike the "0" returned for an empty table.
			return "100000000"; 		
			}
		 
	}
	
	public String updateData(String mode,String reg_no,String f,String v){
		SQLiteDatabase db=this.getWritableDatabase();
		db.isOpen();
		try { 
		   	ContentValues values=new ContentValues();		   		 
		   
				// The column named f gets v for update and insert. Delete ignores values.
				values.put(f, v );
			 
			
			// Any other mode writes nothing and still returns "".
			if(mode.equals("update")){
			    // reg_no is placed into the WHERE clause as given. For delete below, surrounding
			    // whitespace and double quotes are removed first.
			    db.update(TABLE_LOCATION, values,"reg_no="+reg_no,null);
			   
			    values.clear(); 
			    values=null;
			}else if(mode.equals("delete")){
				db.delete(TABLE_LOCATION,"reg_no="+reg_no.trim().replace("\"", ""),null);
				   
			    values.clear(); 
			    values=null;
			}else if(mode.equals("insert")){
			    
			    	// Insert adds fixed placeholder values next to the f column. For example,
			    	// f="price" and v="10" give a row with price 10 and reg_no "0-000-00". An f
			    	// equal to one of these three names is overwritten.
			    	values.put("reg_no","0-000-00");
			    	values.put("name_en","name en");
			    	values.put("act_en","act en");
				    db.insert(TABLE_LOCATION, null, values);
				    values.clear(); 
				    values=null;
			}
		} catch(Exception e) {
			System.out.println(e); 
		 
			throw new Error(e);
		} 
	    
		return "";
	}
	public String updateNews(int id,String title,String txt,String url,String date){
		SQLiteDatabase db=this.getWritableDatabase();
		db.isOpen();
		try { 
			// date must be in dd-MM-yyyy form and is stored as epoch milliseconds, parsed in the
			// device's default time zone. A parse failure is rethrown as Error.
			Date dateTemp = new SimpleDateFormat("dd-MM-yyyy").parse(date);
			Long dateLong=dateTemp.getTime();
			Cursor cursor = db.rawQuery("SELECT _id FROM news where _id = "+id+"   ",
					null);
	 
			// A row that already has this id is left unchanged and "" is returned. "y" means a new
			// row was inserted.
			if(cursor.moveToNext()){
				cursor.getString(cursor.getColumnIndex("_id"));
				return "";
			}else{
				ContentValues values=new ContentValues();		   		 
				 
					values.put("_id", id );
					values.put("title", title );
					values.put("txt", txt );
					values.put("url", url );
					values.put("date", dateLong );
			        
				
				 
					    db.insert("news", null, values);
					    values.clear(); 
					    values=null;
					    return "y";
			  
				
					    
			}
			   
		    
		} catch(Exception e) {
		    
			throw new Error(e); 
		} 
	 
	}
   	public void updateAdv(String adv){
		
		SQLiteDatabase db=this.getWritableDatabase();
		db.isOpen();
		try { 
		   	ContentValues values=new ContentValues();		   		 
		   
				values.put("adv", adv );
			  
			 
			     // A null where clause updates every row of adv. An empty table stays empty.
			     db.update("adv", values, null,null);
			   
			    values.clear(); 
			    values=null;
			  
		} catch(Exception e) {
		    
			throw new Error(e); 
		}  
 
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
}
