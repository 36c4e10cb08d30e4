/*
 * Manages the SQLite file behind the offline download records. It creates the playback, subtitle
 * and programme tables, migrates versions 1 to 3 to the version-4 layout, and hands out one shared
 * helper and one shared writable connection. Callers get the helper through getInstance and then
 * call openDb, which opens the connection on first use and returns the same object afterwards. The
 * helper, context and connection are static, so ProgrammeHistory and SubtitleHistory use the same
 * instances.
 */
package com.cydara.nexdownload.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version, so a
	 * column added in onCreate also needs an ALTER in onUpgrade for existing databases.
	 */
	public static final int DATABASE_VERSION = 4;
	public static final String DATABASE_NAME = "playback.db";
	public static DBOpenHelper mDBHelperInstance = null;
	/**
	 * Cached writable connection returned by openDb; nothing in this class resets it once it is
	 * set.
	 */
	private static SQLiteDatabase	mDB = null;
	private static boolean	mainTmpDirSet	= false;
	private static Context	mContext;
	public DBOpenHelper( Context context ) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

    // creating new db manager according to the applicationcontext
    // db helpers is host as static member
     public static synchronized DBOpenHelper getInstance(Context appContext) {
            // Only the first call creates the helper, so the application context captured here is
            // kept and contexts passed on later calls are ignored.
            if (mDBHelperInstance == null) {
                mContext = appContext.getApplicationContext();
                mDBHelperInstance = new DBOpenHelper(mContext);
            }

            return mDBHelperInstance;
        }

    // opening the db once and reusing it
    public SQLiteDatabase openDb()
    {
    	if(mDB == null)
    	{
    		// The constructor does not open the file; this first getWritableDatabase call runs
    		// onCreate or onUpgrade, so schema work happens on the first openDb call.
    		mDB = getWritableDatabase();
    	}

    	return mDB;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
	public void onCreate( SQLiteDatabase db ) {
    	// A new database gets the full version-4 layout here, including boss_id, and onUpgrade
    	// does not run for it.
    	String offline_playback_list_sql = "CREATE TABLE IF NOT EXISTS offline_playback_list_table (" +
															"_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
															"video_id TEXT ," +
															"programme_id TEXT ," +
															"url TEXT ," +
															"title TEXT ," +
															"type TEXT ," +
															"imagepath TEXT ," +
															"usertoken TEXT ," +
															"synopsis TEXT ," +
															"extra TEXT ," +
															"store_path TEXT ," +
															"image_dic TEXT ," +
															"image_status INTEGER NOT NULL DEFAULT 0 ," +
															"content_id TEXT ," +
															"segment_id TEXT ," +
															"store_bandwidth INTEGER ," +
															"store_percent INTEGER ," +
															"store_length REAL ," +
															"updated_time TEXT ," +
															"keyserver TEXT ," +
															"headers TEXT ," +
															"wvkey_headers TEXT ," +
															"offline_license BLOB NOT NULL ," +
															"stream_key TEXT ," +
															"cache_key TEXT ," +
															"boss_id TEXT " +
															");";

    	String subtitle_list_sql = "CREATE TABLE IF NOT EXISTS " + SubtitleHistory.SUBTITLE_ITEM_TABLE_NAME + " (" +
				SubtitleHistory._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
				SubtitleHistory.VIDEO_ID + " TEXT ," +
				SubtitleHistory.SUBTITLE + " TEXT ," +
				SubtitleHistory.SUBTITLE_STATUS + " INTEGER NOT NULL DEFAULT 0" +
				");";

		// Builds the same table as ProgrammeHistory.SQL_CREATE_TABLE from the same constants, so
		// the two definitions must change together.
		String programme_list_sql = "CREATE TABLE IF NOT EXISTS " + ProgrammeHistory.PROGRAMME_ITEM_TABLE_NAME + " (" +
				ProgrammeHistory._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
				ProgrammeHistory.PROGRAMME_ID + " TEXT ," +
				ProgrammeHistory.IMAGEPATH + " TEXT ," +
				ProgrammeHistory.IMAGE_DIC + " TEXT ," +
				ProgrammeHistory.IMAGE_STATUS + " INTEGER NOT NULL DEFAULT 0" +
				");";
		db.execSQL(offline_playback_list_sql);
		db.execSQL(subtitle_list_sql);
		db.execSQL(programme_list_sql);
    }

	// from version 1: create the programme table if missing and add the newer playback columns
	// from version 2 or 3: add boss_id
    @Override
	public void onUpgrade( SQLiteDatabase db, int oldVer, int newVer ) {

		Log.d( "DBOpenHelper", "oldVersion:" + oldVer );
		// Only versions 1, 2 and 3 are handled, and each branch adds every missing column itself.
		// That is why version 1 also adds boss_id instead of falling through to the later
		// branches.
		if (oldVer == 1) {
			// When the programme table already exists, programme_id, store_length, keyserver,
			// headers and wvkey_headers are not added; only the four ALTERs after this block run.
			if (!tabbleIsExist(ProgrammeHistory.PROGRAMME_ITEM_TABLE_NAME, db)){
				db.execSQL(ProgrammeHistory.SQL_CREATE_TABLE);
				db.execSQL("ALTER TABLE offline_playback_list_table" +
						" ADD COLUMN programme_id TEXT default ''");
				db.execSQL("ALTER TABLE offline_playback_list_table" +
						" ADD COLUMN store_length REAL default '0.0'");

                db.execSQL("ALTER TABLE offline_playback_list_table" +
                        " ADD COLUMN keyserver TEXT default ''");
				db.execSQL("ALTER TABLE offline_playback_list_table" +
						" ADD COLUMN headers TEXT default ''");
				db.execSQL("ALTER TABLE offline_playback_list_table" +
						" ADD COLUMN wvkey_headers TEXT default ''");
			}
			// SQLite allows ADD COLUMN with NOT NULL only when the default is not NULL, so an
			// empty-string default is given here.
			db.execSQL("ALTER TABLE offline_playback_list_table" +
					" ADD COLUMN offline_license BLOB NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE offline_playback_list_table" +
					" ADD COLUMN stream_key TEXT default ''");
			db.execSQL("ALTER TABLE offline_playback_list_table" +
					" ADD COLUMN cache_key TEXT default ''");
            db.execSQL("ALTER TABLE offline_playback_list_table" +
                    " ADD COLUMN boss_id TEXT default ''");
        }else if (oldVer == 2){
            db.execSQL("ALTER TABLE offline_playback_list_table" +
                    " ADD COLUMN boss_id TEXT default ''");

        }else if (oldVer == 3){
			// An SQLiteException from this ALTER is caught and printed, so onUpgrade still returns
			// normally and the helper records version 4.
			try {
				db.execSQL("ALTER TABLE offline_playback_list_table" +
						" ADD COLUMN boss_id TEXT default ''");
			} catch (SQLiteException e){
				e.printStackTrace();
			}
		}

	}

	/**
	 * Counts sqlite_master entries of type table with the trimmed name. A null name, a zero count
	 * or any exception during the query all give false.
	 */
	private boolean tabbleIsExist(String tableName, SQLiteDatabase db){

        Log.d("DatabaseHelper", "checking tabbleIsExist " + tableName);
        boolean result = false;
        if(tableName == null){
            return false;
        }
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{ tableName.trim() });
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }
            }
            if(!cursor.isClosed()){
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("DatabaseHelper", "error in tabbleIsExist:" + e.toString());
        }
        Log.d("DatabaseHelper", "checking tabbleIsExist " + tableName + " " + result);
        return result;

    }

}
