/*
 * Keeps a history of offline downloads in an SQLite table, one row per video, tagged with the boss
 * id that DownloadManager reports at the time of each call. Every method is static, opens the
 * shared DBOpenHelper through open, and builds its where clause from a video id, programme id or
 * URL plus the current boss id, so rows saved under another boss id are invisible to it.
 * addHistory inserts the row. The update methods then fill in columns over the life of a download:
 * percent and length, time, URL, licence, stream keys, image and licence ids. Updates only change
 * rows that already exist, so they have an effect only after addHistory. The two readers join the
 * subtitle and programme tables, turn each row back into an NxbOfflinePlaybackInfo, and delete
 * rows whose download file is gone.
 */
package com.cydara.nexdownload.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.nexdownload.client.DownloadManager;
import com.cydara.nexdownload.info.NxbInfo;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;
import com.cydara.nexdownload.util.ExoUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holds no instance state; all data lives in the table, and the static helper is reassigned on
 * every call. Every method except getDateTime is static synchronized, so they share the class lock
 * and run one at a time. A method that calls isExist re-enters that lock on the same thread, which
 * Java allows.
 */
public class PlaybackHistory {
    /**
     * Tag for every log line below except the one in updateBossId, which logs under its own tag.
     */
    private static final String LOG_TAG = "PlaybackHistory";
    // Database table
    public static final String OFFLINE_ITEM_TABLE_NAME = "offline_playback_list_table";
    // Database key
    private static final String _ID = "_id";
    // video id
    private static final String VIDEO_ID = "video_id";
    // programme id
    private static final String PROGRAMME_ID = "programme_id";
    // URL
    private static final String URL = "url";
    // title
    private static final String TITLE = "title";
    // type
    private static final String TYPE = "type";
    // image path
    private static final String IMAGEPATH = "imagepath";
    // user token
    private static final String USERTOKEN = "usertoken";
    // synopsis
    private static final String SYNOPSIS = "synopsis";
    // extra
    private static final String EXTRA = "extra";
    // store path
    private static final String STORE_PATH = "store_path";
    // image dic
    private static final String IMAGE_DIC = "image_dic";
    // image status
    private static final String IMAGE_STATUS = "image_status";
    // content id
    private static final String CONTENT_ID = "content_id";
    // segment id
    private static final String SEGMENT_ID = "segment_id";
    // store bandwidth
    private static final String STORE_BANDWIDTH = "store_bandwidth";
    // store percent
    private static final String STORE_PERCENT = "store_percent";
    // store length
    private static final String STORE_LENGTH = "store_length";
    // updated time
    private static final String UPDATED_TIME = "updated_time";
    // widevine key server
    private static final String WVKEYSERVER = "keyserver";
    // headers
    private static final String HEADERS = "headers";
    // widevine key headers
    private static final String WVKEY_HEADERS = "wvkey_headers";
    // offline licence
    private static final String OFFLINE_LICENSE = "offline_license";
    // stream key
    private static final String STREAM_KEY = "stream_key";
    // cache key
    private static final String CACHE_KEY = "cache_key";
    // boss id
    private static final String BOSSID = "boss_id";

    /**
     * The schema has no unique key besides _id, so rows are matched by video id and boss id in the
     * where clauses, and the autoincrement _id gives the insertion order the readers sort by,
     * newest first. offline_license is NOT NULL, which is why addHistory must always put a value
     * in it, and image_status defaults to 0 when a plain NxbInfo leaves it unset.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + OFFLINE_ITEM_TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + VIDEO_ID + " TEXT ,"
            + PROGRAMME_ID + " TEXT ,"
            + URL + " TEXT ,"
            + TITLE + " TEXT ,"
            + TYPE + " TEXT ,"
            + IMAGEPATH + " TEXT ,"
            + USERTOKEN + " TEXT ,"
            + SYNOPSIS + " TEXT ,"
            + EXTRA + " TEXT ,"
            + STORE_PATH + " TEXT ,"
            + IMAGE_DIC + " TEXT ,"
            + IMAGE_STATUS + " INTEGER NOT NULL DEFAULT 0 ,"
            + CONTENT_ID + " TEXT ,"
            + SEGMENT_ID + " TEXT ,"
            + STORE_BANDWIDTH + " INTEGER ,"
            + STORE_PERCENT + " INTEGER ,"
            + STORE_LENGTH + " REAL ,"
            + UPDATED_TIME + " TEXT ,"
            + WVKEYSERVER + " TEXT ,"
            + HEADERS + " TEXT ,"
            + WVKEY_HEADERS + " TEXT ,"
            + OFFLINE_LICENSE + " BLOB NOT NULL ,"
            + STREAM_KEY + " TEXT ,"
            + CACHE_KEY + " TEXT ,"
            + BOSSID + " TEXT "
            + ");";

    // database helper
    private static DBOpenHelper mDBHelper;

    // open database
    private static void open(Context context) {
        // Runs at the start of every public method, so the helper is fetched again each time
        // instead of being cached once; each method then checks it for null before touching the
        // database.
        mDBHelper = DBOpenHelper.getInstance(context);
    }

    private static void close() {
    }

    /**
     * add history
     * @param context App context
     * @param info NxbInfo
     */
    public static synchronized void addHistory(Context context, NxbInfo info) {
        // The row is built from the info's getters as they stand; nothing here reads existing
        // rows, so calling addHistory twice for the same video and boss id leaves two rows, and
        // later updates by video id change both.
        open(context);
        if (mDBHelper != null) {
            ContentValues values = new ContentValues();
            values.put(VIDEO_ID, info.getVideoId());
            values.put(PROGRAMME_ID, info.getProgrammeId());
            values.put(URL, info.getUrl());
            values.put(TITLE, info.getTitle());
            values.put(TYPE, info.getType());
            values.put(IMAGEPATH, info.getEpisodeImageUrl());
            values.put(USERTOKEN, info.getUserToken());
            values.put(SYNOPSIS, info.getSynopsis());
            values.put(EXTRA, info.getExtra());
            values.put(WVKEYSERVER, info.getWVKeyServer());
            Gson gson = new Gson();
            // Header maps are stored as JSON text; the readers parse them back with a
            // HashMap<String, String> TypeToken. A null map is written by Gson as the text "null",
            // which parses back to null.
            values.put(HEADERS, gson.toJson(info.getHeaders()));
            values.put(WVKEY_HEADERS, gson.toJson(info.getWidevineKeyHeaders()));
            // The licence column is NOT NULL, so an empty byte array goes in until
            // updateOfflicense stores the real licence for this row.
            values.put(OFFLINE_LICENSE, Util.EMPTY_BYTE_ARRAY);

            // Only offline infos carry store data; for a plain NxbInfo the store, image and
            // licence-id columns stay NULL and image_status takes the schema default of 0.
            if (info instanceof NxbOfflinePlaybackInfo) {
                NxbOfflinePlaybackInfo offlineInfo = (NxbOfflinePlaybackInfo) info;
                values.put(STORE_PATH, offlineInfo.getStorePath());
                values.put(IMAGE_DIC, offlineInfo.getEpisodeImageDic());
                // A new row always starts with image status 0, whatever state the caller's info
                // holds; updateImageHistory changes it later.
                values.put(IMAGE_STATUS, 0);
                values.put(CONTENT_ID, offlineInfo.getContentId());
                values.put(SEGMENT_ID, offlineInfo.getSegmentId());
                values.put(STORE_BANDWIDTH, offlineInfo.getStoreBandWidth());
                values.put(STORE_PERCENT, offlineInfo.getStorePercent());
                values.put(STORE_LENGTH, offlineInfo.getStoreLength());
            }

            // The boss id is stamped on the row here; every where clause in this class filters on
            // it, so a row inserted under one boss id is not found after the id changes, unless
            // updateBossId rewrites it.
            values.put(BOSSID, DownloadManager.getInstance().getBossId());
            // The insert result is not checked, so a failed insert is silent here, and
            // updated_time stays NULL until updateDateTimeAndPercent or updateUrl runs.
            mDBHelper.openDb().insert(OFFLINE_ITEM_TABLE_NAME, null, values);
            close();
        }
    }

    /**
     * init history
     * @param context App context
     * @param info NxbInfo
     */
    public static synchronized void initHistory(Context context, NxbInfo info) {
        // Only the percent and length are written, and only for NxbOfflinePlaybackInfo. For any
        // other NxbInfo the values are empty and no update is made.
        open(context);
        // A null helper skips the whole update, so nothing is written.
        if (mDBHelper != null) {
            String where = VIDEO_ID + " = ?"
                    + " AND " + BOSSID + " = ?";
            // String.valueOf turns a null video id into the text "null", so a null id matches only
            // a row whose video_id is literally "null", not a NULL column.
            String[] whereArgs = {String.valueOf(info.getVideoId()), String.valueOf(DownloadManager.getInstance().getBossId())};
            ContentValues values = new ContentValues();
            if (info instanceof NxbOfflinePlaybackInfo) {
                NxbOfflinePlaybackInfo offlineInfo = (NxbOfflinePlaybackInfo) info;
                values.put(STORE_PERCENT, offlineInfo.getStorePercent());
                values.put(STORE_LENGTH, offlineInfo.getStoreLength());
            }
            // SQLiteDatabase.update rejects an empty ContentValues, so the call is skipped when no
            // offline fields were added.
            if (values.size() > 0) {
                mDBHelper.openDb().update(OFFLINE_ITEM_TABLE_NAME, values, where, whereArgs);
            }
            close();
        }
    }

    /**
     * update date and percent
     * @param context App context
     * @param info NxbInfo
     */
    public static synchronized void updateDateTimeAndPercent(Context context, NxbInfo info) {
        // Unlike initHistory, the values here are never empty, because the timestamp is always
        // added.
        Log.d(LOG_TAG, "updateDateTimeAndPercent");
        open(context);
        if (mDBHelper != null) {
            String where = VIDEO_ID + " = ?"
                    + " AND " + BOSSID + " = ?";
            String[] whereArgs = {String.valueOf(info.getVideoId()), String.valueOf(DownloadManager.getInstance().getBossId())};
            ContentValues values = new ContentValues();
            // The timestamp is always written, so even a plain NxbInfo marks the row as touched;
            // only an offline info also moves the stored percent.
            values.put(UPDATED_TIME, getDateTime());
            if (info instanceof NxbOfflinePlaybackInfo) {
                NxbOfflinePlaybackInfo offlineInfo = (NxbOfflinePlaybackInfo) info;
                values.put(STORE_PERCENT, offlineInfo.getStorePercent());
            }
            // Every row with this video id and boss id gets the same time and percent; zero
            // matching rows means no change and no error.
            mDBHelper.openDb().update(OFFLINE_ITEM_TABLE_NAME, values, where, whereArgs);
            close();
        }
    }

    /**
     * update off-line licence
     * @param context App context
     * @param info NxbInfo
     * @param offlineLicence Off-line licence
     */
    public static synchronized void updateOfflicense(Context context, NxbInfo info, byte[] offlineLicence) {
        Log.d(LOG_TAG, "updateOfflicense");
        open(context);
        if (mDBHelper != null) {
            // isExist runs a separate query under the same lock. When no row exists yet, the
            // licence is not stored anywhere and the call returns quietly.
            if (isExist(context, info)) {
                String where = VIDEO_ID + " = ?"
                        + " AND " + BOSSID + " = ?";
                String[] whereArgs = {String.valueOf(info.getVideoId()), String.valueOf(DownloadManager.getInstance().getBossId())};
                ContentValues values = new ContentValues();
                // The column is NOT NULL, so the caller passes a non-null array. An empty array
                // reads back the same as the placeholder addHistory wrote.
                values.put(OFFLINE_LICENSE, offlineLicence);
                mDBHelper.openDb().update(OFFLINE_ITEM_TABLE_NAME, values, where, whereArgs);
                close();
            }
        }
    }

    /**
     * update stream key and cache key
     * @param context App context
     * @param info NxbInfo
     * @param streamKeys Stream key
     * @param cacheKey Cache key
     */
    public static synchronized void updateStreamKeyAndCacheKey(Context context, NxbInfo info, List<StreamKey> streamKeys, String cacheKey) {
        Log.d(LOG_TAG, "updateStreamKey");
        open(context);
        if (mDBHelper != null) {
            // Same existence check as updateOfflicense; keys given before addHistory has run are
            // dropped.
            if (isExist(context, info)) {
                String where = VIDEO_ID + " = ?"
                        + " AND " + BOSSID + " = ?";
                String[] whereArgs = {String.valueOf(info.getVideoId()), String.valueOf(DownloadManager.getInstance().getBossId())};
                ContentValues values = new ContentValues();
                // Stream keys are flattened to text with ExoUtil.encodeStreamKeys, and the readers
                // decode them with ExoUtil.decodeStreamKeys inside a try, so text that fails to
                // decode reads back as an empty key list.
                values.put(STREAM_KEY, ExoUtil.encodeStreamKeys(streamKeys));
                values.put(CACHE_KEY, cacheKey);
                mDBHelper.openDb().update(OFFLINE_ITEM_TABLE_NAME, values, where, whereArgs);
                close();
            }
        }
    }

    /**
     * update history
     * @param context App context
     * @param info NxbInfo
     * @return The number of rows affected
     */
    public static synchronized int updateHistory(Context context, NxbInfo info) {
        // Returns the number of rows changed. A result of 0 means no matching row, a null helper
        // or a caught exception, and the caller cannot tell these apart.
        Log.d(LOG_TAG, "updateHistory");
        // Stays 0 unless the update below completes, because an exception thrown before the
        // assignment leaves it untouched.
        int len = 0;
        try {
            open(context);
            if (mDBHelper != null) {
                String where = VIDEO_ID + " = ?"
                        + " AND " + BOSSID + " = ?";
                String[] whereArgs = {String.valueOf(info.getVideoId()), String.valueOf(DownloadManager.getInstance().getBossId())};
                // Rewrites the descriptive fields of an existing row. Video id, programme id,
                // licence, stream key, cache key, updated time and boss id are not in this set, so
                // they keep their stored values.
                ContentValues values = new ContentValues();
                values.put(URL, info.getUrl());
                values.put(TITLE, info.getTitle());
                values.put(TYPE, info.getType());
                values.put(IMAGEPATH, info.getEpisodeImageUrl());
                values.put(USERTOKEN, info.getUserToken());
                values.put(SYNOPSIS, info.getSynopsis());
                values.put(EXTRA, info.getExtra());
                values.put(WVKEYSERVER, info.getWVKeyServer());
                Gson gson = new Gson();
                values.put(HEADERS, gson.toJson(info.getHeaders()));
                values.put(WVKEY_HEADERS, gson.toJson(info.getWidevineKeyHeaders()));
                if (info instanceof NxbOfflinePlaybackInfo) {
                    NxbOfflinePlaybackInfo offlineInfo = (NxbOfflinePlaybackInfo) info;
                    values.put(STORE_PATH, offlineInfo.getStorePath());
                    values.put(IMAGE_DIC, offlineInfo.getEpisodeImageDic());
                    // As in addHistory, any full rewrite resets image status to 0, so a completed
                    // image download must be recorded again through updateImageHistory.
                    values.put(IMAGE_STATUS, 0);
                    values.put(CONTENT_ID, offlineInfo.getContentId());
                    values.put(SEGMENT_ID, offlineInfo.getSegmentId());
                    values.put(STORE_BANDWIDTH, offlineInfo.getStoreBandWidth());
                    values.put(STORE_PERCENT, offlineInfo.getStorePercent());
                    values.put(STORE_LENGTH, offlineInfo.getStoreLength());
                }
                len = mDBHelper.openDb().update(OFFLINE_ITEM_TABLE_NAME, values, where, whereArgs);
                close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    /**
     * update URL
     * @param context App context
     * @param info NxbInfo
     */
    public static synchronized void updateUrl(Context context, NxbInfo info) {
        Log.d(LOG_TAG, "updateUrl");
        open(context);
        if (mDBHelper != null) {
            String where = VIDEO_ID + " = ?"
                    + " AND " + BOSSID + " = ?";
            String[] whereArgs = {String.valueOf(info.getVideoId()), String.valueOf(DownloadManager.getInstance().getBossId())};
            ContentValues values = new ContentValues();
            // The time is always written; the URL is taken only from an offline info, so for a
            // plain NxbInfo only the timestamp changes.
            values.put(UPDATED_TIME, getDateTime());
            if (info instanceof NxbOfflinePlaybackInfo) {
                NxbOfflinePlaybackInfo offlineInfo = (NxbOfflinePlaybackInfo) info;
                values.put(URL, offlineInfo.getUrl());
            }
            mDBHelper.openDb().update(OFFLINE_ITEM_TABLE_NAME, values, where, whereArgs);
            close();
        }
    }

    /**
     * update image history
     * @param context App context
     * @param videoId Video ID
     * @param imageDic Image dictionary
     * @param imageStatus Image status
     */
    public static synchronized void updateImageHistory(Context context, String videoId, String imageDic, int imageStatus) {
        open(context);
        if (mDBHelper != null) {
            String where = VIDEO_ID + " = ?"
                    + " AND " + BOSSID + " = ?";
            // Takes the raw video id instead of an info. A null id becomes the text "null" and so
            // matches no ordinary row.
            String[] whereArgs = {String.valueOf(videoId), String.valueOf(DownloadManager.getInstance().getBossId())};
            ContentValues values = new ContentValues();
            values.put(IMAGE_DIC, imageDic);
            values.put(IMAGE_STATUS, imageStatus);
            // No existence check, so an image result for a video that has no row changes nothing.
            mDBHelper.openDb().update(OFFLINE_ITEM_TABLE_NAME, values, where, whereArgs);
            close();
        }
    }

    /**
     * update license history
     * @param context App context
     * @param videoId Video ID
     * @param contentId Content ID
     * @param segmentId Segment ID
     */
    public static synchronized void updateLicenseHistory(Context context, String videoId, String contentId, String segmentId) {
        open(context);
        if (mDBHelper != null) {
            String where = VIDEO_ID + " = ?"
                    + " AND " + BOSSID + " = ?";
            // Same matching as updateImageHistory; content and segment ids are written together,
            // so passing null for one clears that column.
            String[] whereArgs = {String.valueOf(videoId), String.valueOf(DownloadManager.getInstance().getBossId())};
            ContentValues values = new ContentValues();
            values.put(CONTENT_ID, contentId);
            values.put(SEGMENT_ID, segmentId);
            mDBHelper.openDb().update(OFFLINE_ITEM_TABLE_NAME, values, where, whereArgs);
            close();
        }
    }

    /**
     * get date time
     * @return Date time
     */
    public static String getDateTime() {
        // A new formatter is built on each call because SimpleDateFormat keeps internal state and
        // is not safe to share between threads; this method is not synchronized. The pattern
        // always gives the date, a space, then a zero-padded 24-hour time, e.g. 9:05:07 pm shows
        // as 21:05:07.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date curDate = Calendar.getInstance().getTime();
        return sdf.format(curDate);
    }

    /**
     * check whether exist
     * @param context App context
     * @param info NxbInfo
     * @return Boolean value of whether exist
     */
    public static synchronized boolean isExist(Context context, NxbInfo info) {
        open(context);
        int number = 0;
        if (mDBHelper != null) {
            String where = VIDEO_ID + " = ?"
                    + " AND " + BOSSID + " = ?";
            String[] whereArgs = {String.valueOf(info.getVideoId()), String.valueOf(DownloadManager.getInstance().getBossId())};
            // All columns are selected only to count rows, and getCount forces the query to run
            // through every match.
            String selectQuery = "SELECT * FROM " + OFFLINE_ITEM_TABLE_NAME + " WHERE " + where;
            // Logs the whole info through its toString, so whatever that method prints ends up in
            // the debug log.
            Log.d(LOG_TAG, "isExist info : " + info);
            Log.d(LOG_TAG, "isExist where : " + where);

            Cursor cursor = mDBHelper.openDb().rawQuery(selectQuery, whereArgs);
            number = cursor.getCount();

            if (!cursor.isClosed())
                cursor.close();
            close();
        }
        // True for one or more matches, so duplicate rows from repeated addHistory calls still
        // count as existing.
        return (number > 0) ? true : false;
    }

    /**
     * check whether exist by programme id
     * @param context App context
     * @param programmeId Programme ID
     * @return Boolean value whether exist
     */
    public static synchronized boolean isExistProgrammeId(Context context, String programmeId) {
        open(context);
        int number = 0;
        if (mDBHelper != null) {
            // Matches any video row that belongs to the programme, so one stored episode is enough
            // for true.
            String where = PROGRAMME_ID + " = ?"
                    + " AND " + BOSSID + " = ?";
            String[] whereArgs = {String.valueOf(programmeId), String.valueOf(DownloadManager.getInstance().getBossId())};
            String selectQuery = "SELECT * FROM " + OFFLINE_ITEM_TABLE_NAME + " WHERE " + where;
            Log.d(LOG_TAG, "isExist where : " + where);

            Cursor cursor = mDBHelper.openDb().rawQuery(selectQuery, whereArgs);
            number = cursor.getCount();

            if (!cursor.isClosed())
                cursor.close();
            close();
        }
        return (number > 0) ? true : false;
    }

    /**
     * check whether download is totally completed
     * @param context App context
     * @param videoId Video ID
     * @return Boolean value whether download is totally completed
     */
    public static synchronized boolean isComplete(Context context, String videoId) {
        open(context);
        int number = 0;
        if (mDBHelper != null) {
            // The percent test is a literal in the SQL, so only a stored value of exactly 100
            // counts. A row at 99, or one whose percent was never written, is not complete.
            String where = VIDEO_ID + " = ?" + " and "
                    + STORE_PERCENT + " = 100 "
                    + " and " + BOSSID + " = ?";
            String[] whereArgs = {String.valueOf(videoId), String.valueOf(DownloadManager.getInstance().getBossId())};
            String selectQuery = "SELECT * FROM " + OFFLINE_ITEM_TABLE_NAME + " WHERE " + where;
            Log.d(LOG_TAG, "isComplete where : " + where);

            // Rows whose store_percent is NULL fail the = 100 comparison in SQL, so a plain
            // NxbInfo row never counts as complete.
            Cursor cursor = mDBHelper.openDb().rawQuery(selectQuery, whereArgs);
            number = cursor.getCount();

            if (!cursor.isClosed())
                cursor.close();
            close();
        }
        return (number > 0) ? true : false;
    }

    /**
     * delete history
     * @param context App context
     * @param info NxbInfo
     */
    public static synchronized void deleteHistory(Context context, NxbInfo info) {
        open(context);
        if (mDBHelper != null) {
            // When both the video id and the URL are null, the where clause stays empty, and
            // nothing is deleted.
            String where = "";
            String[] whereArgs = null;
            // The video id takes precedence. The URL is used only when the id is null, e.g. an
            // info with id null and url set deletes every row of this boss id with that URL.
            if (info.getVideoId() != null) {
                where = VIDEO_ID + " = ?"
                        + " AND " + BOSSID + " = ?";
                whereArgs = new String[]{info.getVideoId(), String.valueOf(DownloadManager.getInstance().getBossId())};
            } else if (info.getUrl() != null) {
                where = URL + " = ?"
                        + " AND " + BOSSID + " = ?";
                whereArgs = new String[]{info.getUrl(), String.valueOf(DownloadManager.getInstance().getBossId())};
            }
            if (whereArgs != null) {
                // Deletes all rows that match, including duplicates from repeated inserts.
                mDBHelper.openDb().delete(OFFLINE_ITEM_TABLE_NAME, where, whereArgs);
            }
            close();
        }
    }

    /**
     * delete history all
     * @param context App context
     * @param whereTable Table name
     */
    public static synchronized void deleteHistoryAll(Context context, String whereTable) {
        open(context);
        if (mDBHelper != null) {
            // The table name comes from the caller and the where clause is null, so every row of
            // that table is deleted, for every boss id, not only the current one.
            mDBHelper.openDb().delete(whereTable, null, null);
            close();
        }
    }

    /**
     * get offline playback list
     * @param context App context
     * @return Array of NxbOfflinePlaybackInfo
     */
    public static synchronized ArrayList<NxbOfflinePlaybackInfo> getOfflinePlaybackList(Context context) {
        // Built in cursor order, which the ORDER BY makes newest insert first.
        ArrayList<NxbOfflinePlaybackInfo> list = new ArrayList<>();
        ArrayList<NxbInfo> failInfo = new ArrayList<>();
        ArrayList<Long> failIds = new ArrayList<>();
        open(context);
        if (mDBHelper != null) {
            // join subtitle and programme
            String selectQuery = "SELECT DISTINCT " + OFFLINE_ITEM_TABLE_NAME + ".*, subtitle_list_table." + VIDEO_ID + " as playback_video_id, subtitle_list_table.subtitle, programme_list_table." + PROGRAMME_ID + " as playback_programme_id, programme_list_table.programme_image_path, programme_list_table.programme_image_dic"
                    + " FROM " + OFFLINE_ITEM_TABLE_NAME
                    + " LEFT JOIN subtitle_list_table"
                    + " on " + OFFLINE_ITEM_TABLE_NAME + "." + VIDEO_ID + "=playback_video_id"
                    + " LEFT JOIN programme_list_table"
                    + " on " + OFFLINE_ITEM_TABLE_NAME + "." + PROGRAMME_ID + "=playback_programme_id"
                    + " WHERE " + OFFLINE_ITEM_TABLE_NAME + "." + BOSSID + " = ?"
                    + " ORDER BY " + OFFLINE_ITEM_TABLE_NAME + "." + _ID + " DESC";
            // Only the boss id is bound; the join columns are renamed to playback_video_id and
            // playback_programme_id so that getColumnIndex for video_id and programme_id below
            // reads the offline table's own columns and not the joined ones.
            Cursor cursor = mDBHelper.openDb().rawQuery(selectQuery, new String[]{String.valueOf(DownloadManager.getInstance().getBossId())});
            // An empty result skips the loop and returns an empty list, after the cleanup loop
            // runs over no ids.
            if (cursor.moveToFirst()) {
                do {
                    String videoId = cursor.getString(cursor.getColumnIndex(VIDEO_ID));
                    String programmeId = cursor.getString(cursor.getColumnIndex(PROGRAMME_ID));
                    String url = cursor.getString(cursor.getColumnIndex(URL));
                    String title = cursor.getString(cursor.getColumnIndex(TITLE));
                    String type = cursor.getString(cursor.getColumnIndex(TYPE));
                    String imagePath = cursor.getString(cursor.getColumnIndex(IMAGEPATH));
                    // Comes from the programme table through the left join, so it is null when no
                    // programme row has this programme id.
                    String programImagePath = cursor.getString(cursor.getColumnIndex("programme_image_path"));
                    String userToken = cursor.getString(cursor.getColumnIndex(USERTOKEN));
                    String synopsis = cursor.getString(cursor.getColumnIndex(SYNOPSIS));
                    String extra = cursor.getString(cursor.getColumnIndex(EXTRA));
                    String storePath = cursor.getString(cursor.getColumnIndex(STORE_PATH));
                    // Integer and real columns are read with getInt and getDouble, so a row added
                    // from a plain NxbInfo, where these columns are NULL, yields 0 here.
                    int storeBandwidth = cursor.getInt(cursor.getColumnIndex(STORE_BANDWIDTH));
                    int storePercent = cursor.getInt(cursor.getColumnIndex(STORE_PERCENT));
                    double storeLength = cursor.getDouble(cursor.getColumnIndex(STORE_LENGTH));
                    String updatedTime = cursor.getString(cursor.getColumnIndex(UPDATED_TIME));
                    String imageDic = cursor.getString(cursor.getColumnIndex(IMAGE_DIC));
                    String programmeDic = cursor.getString(cursor.getColumnIndex("programme_image_dic"));
                    String contentId = cursor.getString(cursor.getColumnIndex(CONTENT_ID));
                    String segmentId = cursor.getString(cursor.getColumnIndex(SEGMENT_ID));
                    String subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));
                    // Holds the empty placeholder from addHistory until updateOfflicense stores a
                    // licence.
                    byte[] offlineLicence = cursor.getBlob(cursor.getColumnIndex(OFFLINE_LICENSE));
                    List<StreamKey> keys = new ArrayList<>();
                    try {
                        // Starts as an empty list, so a stream key that fails to decode leaves the
                        // info with no keys instead of aborting the whole read.
                        keys = ExoUtil.decodeStreamKeys(cursor.getString(cursor.getColumnIndex(STREAM_KEY)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String wvServer = cursor.getString(cursor.getColumnIndex(WVKEYSERVER));
                    HashMap<String, String> headers = new HashMap<>();
                    HashMap<String, String> wvHeaders = new HashMap<>();
                    Gson gson = new Gson();
                    // The TypeToken carries the generic type HashMap<String, String>, so Gson
                    // builds string maps instead of its default map types.
                    java.lang.reflect.Type headersType = new TypeToken<HashMap<String, String>>() {
                    }.getType();
                    try {
                        // A parse failure keeps the empty map set above, while a stored text of
                        // "null" parses to null, so the info can get either.
                        headers = gson.fromJson(cursor.getString(cursor.getColumnIndex(HEADERS)), headersType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        wvHeaders = gson.fromJson(cursor.getString(cursor.getColumnIndex(WVKEY_HEADERS)), headersType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NxbOfflinePlaybackInfo info = new NxbOfflinePlaybackInfo(videoId, programmeId, url, title, type, imagePath, programImagePath, userToken,
                            synopsis, extra, storeBandwidth, storePercent, storeLength, storePath, imageDic, programmeDic, contentId, segmentId, updatedTime);
                    info.setWVKeyServer(wvServer);
                    info.setHeaders(headers);
                    info.setWidevineKeyHeaders(wvHeaders);
                    info.setLicence(offlineLicence);
                    info.setStreamkey(keys);
                    // Set only when the join found a non-empty subtitle, so the subtitle text is
                    // turned into a list only when there is something to parse.
                    if (!TextUtils.isEmpty(subtitle)) {
                        info.setSubtitle(SubtitleHistory.getSubtitleString2List(subtitle));
                    }
                    Log.d(LOG_TAG, "info.toString : " + info.toString());
                    // entries without a store path, or whose started download file is gone, are removed below
                    if (TextUtils.isEmpty(storePath)
                            || (info.getStorePercent() != 0
                            && !(new File(storePath).exists()))) {
                        // E.g. percent 0 with no file on disk is kept as a download not yet
                        // started, percent 40 with the file gone is removed, and an empty store
                        // path is removed at any percent.
                        failInfo.add(info);
                        // The row id is kept so that the delete below hits exactly this row, even
                        // when another row shares the video id.
                        failIds.add(cursor.getLong(cursor.getColumnIndex(_ID)));
                    } else {
                        // DISTINCT drops only joined rows that are identical in every column, so a
                        // video joined to two different subtitle rows still appears twice.
                        list.add(info);
                    }
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed())
                cursor.close();
            close();
        }
        // Deletion waits until the cursor is closed. Each delete goes by row id, so duplicate
        // rows of the same video that passed the check above are kept.
        for (Long id : failIds) {
            // Runs after the cursor is closed, and outside the null check on the helper.
            mDBHelper.openDb().delete(OFFLINE_ITEM_TABLE_NAME, _ID + " = ?", new String[]{String.valueOf(id)});
        }
        return list;
    }

    /**
     * get offline playback map
     * @param context App context
     * @return Map NxbOfflinePlaybackInfo
     */
    public static synchronized HashMap<String, NxbOfflinePlaybackInfo> getOfflinePlaybackMap(Context context) {
        // Uses the same query as getOfflinePlaybackList but without DISTINCT, and is keyed by
        // video id.
        HashMap<String, NxbOfflinePlaybackInfo> list = new HashMap();
        ArrayList<NxbInfo> failInfo = new ArrayList<>();
        ArrayList<Long> failIds = new ArrayList<>();
        open(context);
        if (mDBHelper != null) {
            // join subtitle and programme
            String selectQuery = "SELECT " + OFFLINE_ITEM_TABLE_NAME + ".*, subtitle_list_table." + VIDEO_ID + " as playback_video_id, subtitle_list_table.subtitle, programme_list_table." + PROGRAMME_ID + " as playback_programme_id, programme_list_table.programme_image_path, programme_list_table.programme_image_dic"
                    + " FROM " + OFFLINE_ITEM_TABLE_NAME
                    + " LEFT JOIN subtitle_list_table"
                    + " on " + OFFLINE_ITEM_TABLE_NAME + "." + VIDEO_ID + "=playback_video_id"
                    + " LEFT JOIN programme_list_table"
                    + " on " + OFFLINE_ITEM_TABLE_NAME + "." + PROGRAMME_ID + "=playback_programme_id"
                    + " WHERE " + OFFLINE_ITEM_TABLE_NAME + "." + BOSSID + " = ?"
                    + " ORDER BY " + OFFLINE_ITEM_TABLE_NAME + "." + _ID + " DESC";
            Cursor cursor = mDBHelper.openDb().rawQuery(selectQuery, new String[]{String.valueOf(DownloadManager.getInstance().getBossId())});
            if (cursor.moveToFirst()) {
                do {
                    String videoId = cursor.getString(cursor.getColumnIndex(VIDEO_ID));
                    String programmeId = cursor.getString(cursor.getColumnIndex(PROGRAMME_ID));
                    String url = cursor.getString(cursor.getColumnIndex(URL));
                    String title = cursor.getString(cursor.getColumnIndex(TITLE));
                    String type = cursor.getString(cursor.getColumnIndex(TYPE));
                    String imagePath = cursor.getString(cursor.getColumnIndex(IMAGEPATH));
                    String programmeImagePath = cursor.getString(cursor.getColumnIndex("programme_image_path"));
                    String userToken = cursor.getString(cursor.getColumnIndex(USERTOKEN));
                    String synopsis = cursor.getString(cursor.getColumnIndex(SYNOPSIS));
                    String extra = cursor.getString(cursor.getColumnIndex(EXTRA));
                    String storePath = cursor.getString(cursor.getColumnIndex(STORE_PATH));
                    int storeBandwidth = cursor.getInt(cursor.getColumnIndex(STORE_BANDWIDTH));
                    int storePercent = cursor.getInt(cursor.getColumnIndex(STORE_PERCENT));
                    double storeLength = cursor.getDouble(cursor.getColumnIndex(STORE_LENGTH));
                    String updatedTime = cursor.getString(cursor.getColumnIndex(UPDATED_TIME));
                    String imageDic = cursor.getString(cursor.getColumnIndex(IMAGE_DIC));
                    String programmeDic = cursor.getString(cursor.getColumnIndex("programme_image_dic"));
                    String contentId = cursor.getString(cursor.getColumnIndex(CONTENT_ID));
                    String segmentId = cursor.getString(cursor.getColumnIndex(SEGMENT_ID));
                    String subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));
                    byte[] offlineLicence = cursor.getBlob(cursor.getColumnIndex(OFFLINE_LICENSE));
                    List<StreamKey> keys = new ArrayList<>();
                    try {
                        keys = ExoUtil.decodeStreamKeys(cursor.getString(cursor.getColumnIndex(STREAM_KEY)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String wvServer = cursor.getString(cursor.getColumnIndex(WVKEYSERVER));
                    HashMap<String, String> headers = new HashMap<>();
                    HashMap<String, String> wvHeaders = new HashMap<>();
                    Gson gson = new Gson();
                    java.lang.reflect.Type headersType = new TypeToken<HashMap<String, String>>() {
                    }.getType();
                    try {
                        headers = gson.fromJson(cursor.getString(cursor.getColumnIndex(HEADERS)), headersType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        wvHeaders = gson.fromJson(cursor.getString(cursor.getColumnIndex(WVKEY_HEADERS)), headersType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NxbOfflinePlaybackInfo info = new NxbOfflinePlaybackInfo(videoId, programmeId, url, title, type, imagePath, programmeImagePath, userToken,
                            synopsis, extra, storeBandwidth, storePercent, storeLength, storePath, imageDic, programmeDic, contentId, segmentId, updatedTime);
                    info.setWVKeyServer(wvServer);
                    info.setHeaders(headers);
                    info.setWidevineKeyHeaders(wvHeaders);
                    info.setLicence(offlineLicence);
                    info.setStreamkey(keys);
                    if (!TextUtils.isEmpty(subtitle)) {
                        info.setSubtitle(SubtitleHistory.getSubtitleString2List(subtitle));
                    }
                    Log.d(LOG_TAG, "info.toString : " + info.toString());
                    // entries without a store path, or whose started download file is gone, are removed below
                    if (TextUtils.isEmpty(storePath)
                            || (info.getStorePercent() != 0
                            && !(new File(storePath).exists()))) {
                        failInfo.add(info);
                        failIds.add(cursor.getLong(cursor.getColumnIndex(_ID)));
                    } else {
                        // Rows arrive newest first, so a later, older row with the same video id
                        // replaces the earlier one. E.g. rows _id 7 and _id 3 for one video leave
                        // the map holding row 3.
                        list.put(videoId, info);
                    }
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed())
                cursor.close();
            close();
        }
        // Same cleanup as the list reader: deletes run after the cursor is closed and go by row id.
        for (Long id : failIds) {
            // Same row-id cleanup as the list reader. A row removed here is never put into the map
            // above.
            mDBHelper.openDb().delete(OFFLINE_ITEM_TABLE_NAME, _ID + " = ?", new String[]{String.valueOf(id)});
        }
        return list;
    }

    /**
     * get store path
     * @param context App context
     * @param video_id Video ID
     * @param parentPath Parent path
     * @return Store path
     */
    public static synchronized String getStorePath(Context context, String video_id, String parentPath) {
        // The parent path must end with a slash to match: a store path of /a/b/c.mp4 matches only
        // "/a/b/". The parent path must not be null, since it is dereferenced. Rows without a
        // store path are skipped. The first matching row wins.
        Log.d(LOG_TAG, "getStorePath video_id : " + video_id + " parentPath : " + parentPath);
        open(context);
        String storePath = null;
        // A null video id skips the query and returns null.
        if (mDBHelper != null && video_id != null) {
            Cursor cursor = mDBHelper.openDb().query(OFFLINE_ITEM_TABLE_NAME, null,
                    VIDEO_ID + "=?"
                            + " AND " + BOSSID + "=?",
                    new String[]{video_id, String.valueOf(DownloadManager.getInstance().getBossId())}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex(STORE_PATH));
                    // In a do-while loop, continue jumps to the moveToNext test, so a row with no
                    // store path is skipped and the scan goes on.
                    if (path == null) {
                        continue;
                    }
                    // File.getParent returns null for a path with no directory part, which gives
                    // the text "null/" and so cannot match an ordinary parent path.
                    String storeParentPath = new File(path).getParent() + "/";
                    if (parentPath.equals(storeParentPath)) {
                        storePath = path;
                        break;
                    }
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed())
                cursor.close();
            close();
        }
        Log.d(LOG_TAG, "getStorePath path : " + storePath);
        return storePath;
    }

    /**
     * get video path
     * @param context App context
     * @param video_id Video ID
     * @return Video path
     */
    public static synchronized String getVideoPath(Context context, String video_id) {
        Log.d(LOG_TAG, "getVideoPath video_id : " + video_id);
        open(context);
        String videoPath = null;
        if (mDBHelper != null && video_id != null) {
            Cursor cursor = mDBHelper.openDb().query(OFFLINE_ITEM_TABLE_NAME, null,
                    VIDEO_ID + "=?"
                            + " AND " + BOSSID + "=?",
                    new String[]{video_id, String.valueOf(DownloadManager.getInstance().getBossId())}, null, null, null);
            // Only the first matching row is read, and the URL column is returned as the video
            // path; an empty or null URL gives null.
            if (cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndex(URL));
                if (!TextUtils.isEmpty(path)) {
                    videoPath = path;
                }
            }
            if (!cursor.isClosed())
                cursor.close();
            close();
        }
        Log.d(LOG_TAG, "getStorePath path : " + videoPath);
        return videoPath;
    }

    /**
     * get stored time
     * @param context App context
     * @param video_id Video ID
     * @return Stored time
     */
    public static synchronized String getStoredTime(Context context, String video_id) {
        Log.d(LOG_TAG, "getVideoPath video_id : " + video_id);
        open(context);
        String time = null;
        if (mDBHelper != null && video_id != null) {
            Cursor cursor = mDBHelper.openDb().query(OFFLINE_ITEM_TABLE_NAME, null,
                    VIDEO_ID + "=?"
                            + " AND " + BOSSID + "=?",
                    new String[]{video_id, String.valueOf(DownloadManager.getInstance().getBossId())}, null, null, null);
            if (cursor.moveToFirst()) {
                // Reads the first matching row only; the value stays null until
                // updateDateTimeAndPercent or updateUrl has written a time, because addHistory
                // does not set it.
                time = cursor.getString(cursor.getColumnIndex(UPDATED_TIME));
            }
            if (!cursor.isClosed())
                cursor.close();
            close();
        }
        Log.d(LOG_TAG, "getStoredTime : " + time);
        return time;
    }

    /**
     * get percent
     * @param context App context
     * @param info NxbInfo
     * @return Percent
     */
    public static synchronized int getPercent(Context context, NxbInfo info) {
        Log.d(LOG_TAG, "getPercent video_id : " + info.getVideoId());
        open(context);
        // -1 means no matching row or no helper, which keeps it apart from a real stored percent
        // of 0.
        int percent = -1;
        if (mDBHelper != null) {
            String where = VIDEO_ID + " = ?"
                    + " AND " + BOSSID + " = ?";
            String[] whereArgs = {String.valueOf(info.getVideoId()), String.valueOf(DownloadManager.getInstance().getBossId())};
            String selectQuery = "SELECT * FROM " + OFFLINE_ITEM_TABLE_NAME + " WHERE " + where;
            Log.d(LOG_TAG, "isExist where : " + where);

            Cursor cursor = mDBHelper.openDb().rawQuery(selectQuery, whereArgs);
            // Duplicate rows are not compared; the first row the query returns decides the
            // percent.
            if (cursor.moveToFirst()) {
                percent = cursor.getInt(cursor.getColumnIndex(STORE_PERCENT));
            }

            if (!cursor.isClosed())
                cursor.close();
            close();
        }
        Log.d(LOG_TAG, "getPercent percent : " + percent);
        return percent;
    }

    /**
     * update boss id of rows stored with an empty boss id, once
     * @param context App context
     */
    public static synchronized void updateBossId(Context context) {
        // A stored flag makes this a one-time migration, so it returns before any database work
        // once the flag is set.
        if (com.cydara.nexdownload.util.Util.hasUpdateBossId(context)) {
            return;
        }
        // The flag is recorded before the update, so later calls return at the check above even if
        // this update changed no rows.
        com.cydara.nexdownload.util.Util.updateBossIdDone(context);
        Log.d("DBOpenHelper","updateBossId:"+DownloadManager.getInstance().getBossId());
        open(context);
        if (mDBHelper != null) {
            ContentValues values = new ContentValues();
            values.put(BOSSID, DownloadManager.getInstance().getBossId());
            // The = '' test matches only empty-string boss ids. Rows whose boss_id is NULL are not
            // matched by SQL equality, so they keep NULL.
            mDBHelper.openDb().update(OFFLINE_ITEM_TABLE_NAME, values, BOSSID + " = ''", null);
            close();
        }
    }
}
