/*
 * Keeps the subtitle files of each downloaded video in subtitle_list_table, keyed by video id. A
 * whole list of subtitle entries is packed into one text column. getSubtitleString turns each
 * entry into name@@path@@dic, and addHistory and updateHistory join the entries with ;;.
 * getSubtitleInfo and getSubtitleString2List reverse this by splitting on ;; and then on @@. Like
 * ProgrammeHistory, every database method uses the shared DBOpenHelper connection from openDb and
 * closes only its cursor.
 */
package com.cydara.nexdownload.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.cydara.nexdownload.info.NxbInfo;

import java.util.ArrayList;
import java.util.List;

public class SubtitleHistory {

    private static final String 	LOG_TAG	= "SubtitleHistory";

    private static DBOpenHelper 		mDBHelper 		= null;

    public static final String SUBTITLE_ITEM_TABLE_NAME	= "subtitle_list_table";
    public static final String _ID 						= "_id";
    public static final String VIDEO_ID                = "video_id";
    public static final String SUBTITLE 				= "subtitle";
    public static final String SUBTITLE_STATUS 			= "subtitle_status";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + SubtitleHistory.SUBTITLE_ITEM_TABLE_NAME + " (" +
                    SubtitleHistory._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    SubtitleHistory.VIDEO_ID + " TEXT ," +
                    SubtitleHistory.SUBTITLE + " TEXT ," +
                    SubtitleHistory.SUBTITLE_STATUS + " INTEGER NOT NULL DEFAULT 0" +
                    ");";

    private static void open( Context context ) throws SQLException {
        mDBHelper = DBOpenHelper.getInstance( context.getApplicationContext() );
    }

    // the shared db stays open
    private static void close() {
    }

    public synchronized static boolean isExist( Context context, String videoId) {
        int count = 0;
        open( context );
        if (mDBHelper != null) {
            // Any row for the video counts, whatever its subtitle_status.
            String where = VIDEO_ID + " = ?";
            String sqlQuery = "SELECT * FROM " + SUBTITLE_ITEM_TABLE_NAME + " WHERE " + where;

            Log.d(LOG_TAG, "isExist where : " + where);
            Cursor cursor = mDBHelper.openDb().rawQuery(sqlQuery, new String[]{ String.valueOf(videoId) });

            count = cursor.getCount();

            if ( ! cursor.isClosed() ) {
                cursor.close();
            }
            close();
        }


        return (count > 0)?true:false;

    }

    // add db row
    public synchronized static void addHistory(Context context, String videoId, List<NxbInfo.SubtitleInfo> subtitleList) {
        open( context );
        if (mDBHelper != null) {
            ContentValues	initialValues	= new ContentValues();
            initialValues.put( VIDEO_ID, videoId);

            StringBuffer subtitleBuffer = new StringBuffer();
            // A ;; is written after every entry, because the condition is always true inside the
            // loop. Two entries become a@@p1@@d1;;b@@p2@@d2;; and an empty list stores the empty
            // string.
            for( int i = 0; i < subtitleList.size(); i++ ) {
                subtitleBuffer.append( getSubtitleString( subtitleList.get(i) ) );
                if( i <= subtitleList.size()-1 ){
                    subtitleBuffer.append(";;");
                }
            }

            initialValues.put( SUBTITLE, subtitleBuffer.toString() );
            initialValues.put( SUBTITLE_STATUS, 0 );
            // Rows are not deduplicated by video_id, so each call inserts another row, while the
            // readers look only at the first row returned.
            mDBHelper.openDb().insert(SUBTITLE_ITEM_TABLE_NAME, null, initialValues);
            close();
        }

    }

    public synchronized static void updateHistory(Context context, String videoId, List<NxbInfo.SubtitleInfo> subtitleList, int status) {
        open( context );
        if (mDBHelper != null) {
            String where = VIDEO_ID + " = ?";
            ContentValues	initialValues	= new ContentValues();

            StringBuffer subtitleBuffer = new StringBuffer();
            for( int i = 0; i < subtitleList.size(); i++ ) {
                subtitleBuffer.append( getSubtitleString( subtitleList.get(i) ) );
                if( i <= subtitleList.size()-1 ){
                    subtitleBuffer.append(";;");
                }
            }

            initialValues.put( SUBTITLE, subtitleBuffer.toString() );
            initialValues.put( SUBTITLE_STATUS, status );
            // Replaces the packed list and status on every row for the video; a video with no row
            // gets none.
            mDBHelper.openDb().update(SUBTITLE_ITEM_TABLE_NAME, initialValues, where, new String[]{ String.valueOf(videoId) });
            close();
        }
    }

    public synchronized static List<NxbInfo.SubtitleInfo> getSubtitleInfo(Context context, String videoId ) {
        System.err.println( "NxbOfflinePlaybackInfoListAdapter getSubtitleInfo" );

        List<NxbInfo.SubtitleInfo> nxbSubtitleInfoList = new ArrayList<NxbInfo.SubtitleInfo>();
        open(context);
        if (mDBHelper != null && videoId != null) {
            // db query
            Cursor cursor = mDBHelper.openDb().query(SUBTITLE_ITEM_TABLE_NAME, null, VIDEO_ID + "=?", new String[]{ videoId }, null, null, null);
            System.err.println( "NxbOfflinePlaybackInfoListAdapter getSubtitleInfo " + videoId +  " 11111 :" + cursor.getCount() );
            if ( cursor.moveToFirst() ) {
                // Only the first matching row is decoded, even when addHistory has stored several
                // for the same video.
                String subtitleList = cursor.getString(cursor.getColumnIndex(SUBTITLE));
                System.err.println( "NxbOfflinePlaybackInfoListAdapter" + subtitleList);
                // an empty subtitle list is stored as an empty string
                if( subtitleList != null && !subtitleList.equals("") ) {
                    // split drops trailing empty strings, so the ;; after the last entry adds no
                    // empty item: a@@p1@@d1;;b@@p2@@d2;; gives two items.
                    String[] subtitleEntries = subtitleList.split(";;");
                    for( String subtitleEntry : subtitleEntries){
                        nxbSubtitleInfoList.add(getStringSubtitle(subtitleEntry));
                    }
                }

            }
            if ( ! cursor.isClosed() ) {
                cursor.close();
            }
            close();
        }
        return nxbSubtitleInfoList;

    }

    public synchronized static int getStatus(Context context, String videoId) {
        // 0 is also returned when the id is null or has no row, so callers cannot tell that case
        // from a stored status of 0.
        int status = 0;
        open(context);
        if (mDBHelper != null && videoId != null) {
            // db query
            Cursor cursor = mDBHelper.openDb().query(SUBTITLE_ITEM_TABLE_NAME, null, VIDEO_ID + "=?", new String[]{ videoId }, null, null, null);

            if ( cursor.moveToFirst() ) {
                status = cursor.getInt(cursor.getColumnIndex(SUBTITLE_STATUS));
            }
            if ( ! cursor.isClosed() ) {
                cursor.close();
            }
            close();
        }
        Log.d(LOG_TAG, "getStatus : " + status);

        return status;
    }

    // delete db row
    public synchronized static void deleteHistory( Context context, String videoId) {
        open( context );
        if (mDBHelper != null) {
            String where = VIDEO_ID + " = ?";
            // Removes every row for the video id; a missing id changes nothing.
            mDBHelper.openDb().delete(SUBTITLE_ITEM_TABLE_NAME, where, new String[]{ String.valueOf(videoId) });
            close();
        }
    }

    public static String getSubtitleString( NxbInfo.SubtitleInfo item){
        StringBuffer buffer = new StringBuffer();
        // A null name, path or dic is written as an empty field, so every encoded entry contains
        // exactly two @@ separators.
        buffer.append( (item.getName() != null)?item.getName():"" );
        buffer.append("@@");
        buffer.append( (item.getPath() != null)?item.getPath():"" );
        buffer.append("@@");
        buffer.append( (item.getDic() != null)?item.getDic():"" );
        return buffer.toString();

    }

    public static NxbInfo.SubtitleInfo getStringSubtitle( String string ){
        // The limit of 3 keeps any further @@ inside the third field. An entry from
        // getSubtitleString always splits into three parts, and its empty fields come back as
        // empty strings, not null.
        String[] parameter = string.split("@@", 3 );

        NxbInfo.SubtitleInfo nxbSubtitleInfo = new NxbInfo.SubtitleInfo();
        nxbSubtitleInfo.setName(parameter[0]);
        nxbSubtitleInfo.setPath(parameter[1]);
        nxbSubtitleInfo.setDic(parameter[2]);

        return nxbSubtitleInfo;

    }

    /**
     * Decodes a packed list the same way as getSubtitleInfo, but from a given string instead of a
     * database row. Null or empty input gives an empty list.
     */
    public static List<NxbInfo.SubtitleInfo> getSubtitleString2List(String subtitleString) {
        Log.d(LOG_TAG, "getSubtitleString2List : " + subtitleString);
        List<NxbInfo.SubtitleInfo> nxbSubtitleInfoList = new ArrayList<NxbInfo.SubtitleInfo>();
        if( subtitleString != null && !subtitleString.equals("")){
            String[] subtitleEntries = subtitleString.split(";;");
            for( String subtitleEntry : subtitleEntries){
                nxbSubtitleInfoList.add(getStringSubtitle(subtitleEntry));
            }
        }
        return nxbSubtitleInfoList;
    }
}
