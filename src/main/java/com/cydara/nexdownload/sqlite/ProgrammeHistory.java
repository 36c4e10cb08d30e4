/*
 * Stores one row per programme artwork download in programme_list_table and reads it back. Each
 * public method takes the shared helper from DBOpenHelper.getInstance, runs one query or change on
 * the connection from openDb, and closes only its cursor, so the connection stays open between
 * calls. addHistory creates a row with status 0 and the source image path. updateHistory later
 * records the stored location and a new status, and that status decides what getProgrammesImage
 * and isDownloaded report.
 */
package com.cydara.nexdownload.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class ProgrammeHistory {

    private static final String 	LOG_TAG	= "ProgrammeHistory";

    /**
     * Reassigned by every open call. getInstance never returns null, so the null checks in the
     * methods always pass.
     */
    private static DBOpenHelper 		mDBHelper = null;

    public static final String PROGRAMME_ITEM_TABLE_NAME	= "programme_list_table";
    public static final String _ID 							= "_id";
    public static final String PROGRAMME_ID                = "programme_id";
    public static final String IMAGEPATH					= "programme_image_path";
    public static final String IMAGE_DIC                    = "programme_image_dic";
    public static final String IMAGE_STATUS                 = "programme_image_status";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + ProgrammeHistory.PROGRAMME_ITEM_TABLE_NAME + " (" +
                    ProgrammeHistory._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    ProgrammeHistory.PROGRAMME_ID + " TEXT ," +
                    ProgrammeHistory.IMAGEPATH + " TEXT ," +
                    ProgrammeHistory.IMAGE_DIC + " TEXT ," +
                    ProgrammeHistory.IMAGE_STATUS + " INTEGER NOT NULL DEFAULT 0" +
                    ");";

    private static void open(Context context) {
        mDBHelper = DBOpenHelper.getInstance( context.getApplicationContext() );
    }

    // the shared db stays open
    private static void close() {
    }

    public synchronized static boolean isDownloaded( Context context, String programmeId ) {
        int count = 0;
        open(context);
        if (mDBHelper != null) {
            // Only rows with status 1 count, so a programme whose row still has status 0, or any
            // other value, reports false.
            String where = PROGRAMME_ID + " = ? AND " + IMAGE_STATUS + " = 1" ;
            String sqlQuery = "SELECT * FROM " + PROGRAMME_ITEM_TABLE_NAME + " WHERE " + where;

            Log.d(LOG_TAG, "isExist where : " + where);
            // String.valueOf turns a null id into the text "null", which is then matched
            // literally.
            Cursor cursor = mDBHelper.openDb().rawQuery(sqlQuery, new String[]{ String.valueOf(programmeId) });

            count = cursor.getCount();

            if ( ! cursor.isClosed() ) {
                cursor.close();
            }
            close();
        }


        return (count > 0)?true:false;

    }

    // add db row
   public synchronized static void addHistory(Context context, String programmeId, String imagePath) {
        open( context );
        if (mDBHelper != null) {
            // Nothing makes programme_id unique, so each call inserts a new row, and updateHistory
            // and deleteHistory then act on every row with that id.
            ContentValues	initialValues	= new ContentValues();
            initialValues.put( PROGRAMME_ID, programmeId);
            initialValues.put(IMAGEPATH, imagePath );
            initialValues.put(IMAGE_STATUS, 0 );
            mDBHelper.openDb().insert(PROGRAMME_ITEM_TABLE_NAME, null, initialValues);
            close();
        }

    }

    public synchronized static void updateHistory(Context context, String programmeId, String imageDic, int status) {
        open( context );
        if (mDBHelper != null) {
            String where = PROGRAMME_ID + " = ?";
            ContentValues	initialValues	= new ContentValues();
            initialValues.put(IMAGE_DIC, imageDic );
            initialValues.put(IMAGE_STATUS, status );
            // Sets the location and status on all rows for the id; when none exist nothing changes
            // and no row is created.
            mDBHelper.openDb().update(PROGRAMME_ITEM_TABLE_NAME, initialValues, where, new String[]{ String.valueOf(programmeId) });
            close();
        }
    }

    // get programme id to image map (original path until the image is stored)
    public synchronized static HashMap<String, String> getProgrammesImage(Context context) {
        HashMap<String, String> programmeImage = new HashMap<String, String>();
        open( context );
        if (mDBHelper != null) {
            // db query
            Cursor cursor = mDBHelper.openDb().query(PROGRAMME_ITEM_TABLE_NAME, null, null, null, null, null, null);

            if ( cursor.moveToFirst() ) {
                do {
                    String programme_id = cursor.getString(cursor.getColumnIndex(PROGRAMME_ID));
                    String imagepath = cursor.getString(cursor.getColumnIndex(IMAGEPATH));
                    String imagedic = cursor.getString(cursor.getColumnIndex(IMAGE_DIC));

                    int imageStatus = cursor.getInt(cursor.getColumnIndex(IMAGE_STATUS));
                    // Status 0 maps the id to the original image path and any other status maps it
                    // to the stored location. For duplicate ids the last row read wins, because
                    // HashMap.put replaces the earlier value.
                    if (imageStatus == 0){
                        programmeImage.put(programme_id, imagepath);

                    }else {
                        programmeImage.put(programme_id, imagedic);
                    }

                } while (cursor.moveToNext());
            }

            if ( ! cursor.isClosed() ) {
                cursor.close();
            }

            close();
        }
        return programmeImage;
    }

    public synchronized static String getProgrammeImageDic(Context context, String programmeId) {

        String imageDic = null;
        open( context );
        // A null or empty id skips the query and returns null, as does an id with no row. When
        // several rows match, only the first returned is read.
        if (mDBHelper != null && !TextUtils.isEmpty(programmeId)) {
            // db query
            Cursor cursor = mDBHelper.openDb().query(PROGRAMME_ITEM_TABLE_NAME, null, PROGRAMME_ID + "=?", new String[]{ programmeId }, null, null, null);
            if ( cursor.moveToFirst() ) {
                imageDic = cursor.getString(cursor.getColumnIndex(IMAGE_DIC));

            }

            if ( ! cursor.isClosed() ) {
                cursor.close();
            }

            close();
        }
        return imageDic;
    }

    // delete db row
    public synchronized static void deleteHistory( Context context, String programmeId) {
        open( context );
        if (mDBHelper != null) {
            String where = PROGRAMME_ID + " = ?";
            // Removes every row for the id and returns no count, so deleting a missing id changes
            // nothing.
            mDBHelper.openDb().delete(PROGRAMME_ITEM_TABLE_NAME, where, new String[]{ String.valueOf(programmeId) });
            close();
        }
    }

}
