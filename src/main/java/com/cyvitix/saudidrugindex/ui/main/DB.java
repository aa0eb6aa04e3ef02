package com.cyvitix.saudidrugindex.ui.main;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Read-only helper over the prebuilt SQLite file "sd_index", which is copied from the app's assets
 * into DB_PATH. Schema version is 1.
 */
public class DB extends SQLiteOpenHelper {
 
	/**
	 * checkDataBase, copyDataBase and open all build the file path as DB_PATH + DB_NAME, so this
	 * must name the directory the helper's own database is created in.
	 */
	private static String DB_PATH = "data/data/com.cyvitix.saudidrugindex/databases/";
	/**
	 * This one name is both the asset file name and the database file name. DrugInfo and GetActive
	 * open the same file under it.
	 */
	private static String DB_NAME = "sd_index";
 
	private SQLiteDatabase db = null;
 
	private final Context context;
	
	/** Constructor
	* Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	* @param context
	*/
	public DB(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}	
	
	/** Creates an empty database on the system and rewrites it with your own database.
	*/
	public void create() throws IOException 
	{		
		// This is true only when the file already opens read-write, so an existing copy is never
		// overwritten.
		boolean dbExist = checkDataBase();
 
		if(dbExist){
			//do nothing - database already exist
		}else{
 
			
			//By calling this method an empty database will be created into the default system path of the application
			//so we are going to be able to overwrite that database with our database.
			db = this.getReadableDatabase();
			// That handle is closed before the file is written over, so that none reads or
			// writes the old empty file afterwards.
			close();
			
			// The copy runs after getReadableDatabase has created the empty file, so the target
			// directory exists.
			try 
			{
				copyDataBase();
				Toast.makeText(this.context, "done copping Database", Toast.LENGTH_LONG).show();
				 
			} catch (IOException e) {
				// Rethrown as an Error, not an Exception, so callers catching Exception will not
				// stop it.
				throw new Error("Error copying database====>>>" + e);
			}
		}
	}
 
	/** Check if the database already exist to avoid re-copying the file each time you open the application.
	* @return true if it exists, false if it doesn't
	*/
	private boolean checkDataBase(){
		// This only probes whether the file exists. The handle is closed at once, and an open
		// failure counts as "missing".
		SQLiteDatabase checkDB = null;
		try{
			String myPath = DB_PATH + DB_NAME;
			 checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}catch (SQLiteException e){
			//database does't exist yet.
			e.printStackTrace();
		}
		if(checkDB != null){
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}	
	
	/**Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
	* This is done by transfering bytestream.
	* */
	public void copyDataBase() throws IOException
	{
		//Open your local db as the input stream
		InputStream myInput = context.getAssets().open(DB_NAME);
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;
		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		
		//transfer bytes from the inputfile to the outputfile
		byte[]buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream. With 1024-byte chunks, a 5000-byte asset takes 5
		// writes (4 x 1024 + 904).
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}
		
		
		
		//Close the streams
		myOutput.flush();
		myOutput.close();	
		myInput.close();
	}
	
	/**
	 * The field db must be opened here before getLocations, which queries through it. On failure
	 * db is reset to null and false is returned.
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
	    public synchronized void close() {

	        // Closes the handle opened by open() as well as the one the helper itself manages.
	        if (db != null) {
	            db.close();
	        }
	        super.close();
	    }

	    @Override
	    public void onCreate(SQLiteDatabase arg0) {
	    	// The schema comes from the copied asset, so nothing is created here.
	    	arg0.isOpen();
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	    }

	    // ///////////////////////////////////////////////////////////////////////
	    // Table drug
	    // ///////////////////////////////////////////////////////////////////////
	   
		Cursor cursor;
	    
		/**
		 * optsearch picks the search: "trade" matches name_en, "reg_no" matches reg_no, and
		 * "act_en" matches the act_ing table. Matching is by substring, with at most 120 rows
		 * ordered by name_en. A null optsearch throws at the first equals, and an empty list is
		 * returned.
		 */
		public List<Location>  getLocations(String txtSearch,String optsearch) {
	        
	        List<Location> location = null;
	        try {
	        	location = new LinkedList<Location>();
	        	// search text is bound as a parameter, not spliced into the SQL
	        	String[] args = {"%" + txtSearch + "%"};
	        	// stays null (and the drug query fails) unless a drug search option is chosen
	        	String q=null;
	        	if(optsearch.equals("trade"))
	        		{
	   	        	 q = "SELECT * FROM drug where( name_en like ?)ORDER BY name_en limit 120 ";
	        		}
	         	
	        	if(optsearch.equals("reg_no"))
	    		{
	   	        	 q = "SELECT * FROM drug where( reg_no like ?)ORDER BY name_en limit 120 ";
	    		}
	         	
	        	if(optsearch.equals("act_en"))
	        	{
	            String qActive = "SELECT * FROM act_ing where( name_en like ?)ORDER BY name_en limit 120 ";
	     
	            cursor = db.rawQuery(qActive, args);

	            if (cursor.moveToFirst()) {
	                  
	                	do {
	                		
	                    Location obj = new Location();
	                   
	                    obj.name = cursor.getString(cursor.getColumnIndex("name_en"));
	                    // Ingredient rows carry these literal placeholders instead of drug data,
	                    // and they have no id or reg_no.
	                    obj.active="active";
	                    obj.img="favicon";
	                    obj.type="active";
	                    obj.price="active";
	      
	                    location.add(obj);
	                } while (cursor.moveToNext());
	            }
	            // closed here, before the drug query below takes the field over
	            cursor.close();
	        	}
	        	
	        	 // For "act_en", the ingredient rows added above stay in the list even when this
	        	 // second query throws.
	        	 cursor = db.rawQuery(q, args);

		            if (cursor.moveToFirst()) {
		                  
		                	do {
		                		
		                    Location obj = new Location();
		                   
		                    // Column 0 must hold digits. A NumberFormatException lands in the
		                    // catch below, and only the rows read so far are returned.
		                    obj.id = Integer.parseInt(cursor.getString(0));

		                    obj.name = cursor.getString(cursor.getColumnIndex("name_en"));
		                    obj.active = cursor.getString(cursor.getColumnIndex("act_en"));
		                    obj.img = cursor.getString(cursor.getColumnIndex("drg_img"));
		                    obj.type = cursor.getString(cursor.getColumnIndex("type"));
		                    obj.reg_no = cursor.getString(cursor.getColumnIndex("reg_no"));
		                    obj.price = cursor.getString(cursor.getColumnIndex("price"));
		      
		                    location.add(obj);
		                } while (cursor.moveToNext());
		            }
		            else{
		            	 // With zero matches this only logs, and the returned list is empty.
		            	 System.out.println("err--------------------------no acive ");	
		            }
	        }	
	    	  catch (Exception ex) {
	    		   System.out.println("err----------------------------------"+ex);	
	    	}
	    	  finally {
	    		   if (cursor != null) cursor.close();
	    	}

	        // This is never null, because the list is created before anything in the try can
	        // throw.
	        return location;
	    }


}
