/*
 * Keeps a local cache of downloaded ad files in the app's files directory, tracked by rows in the
 * in_stream_ad table keyed by ad URL. refreshAdList fetches a JSON ad list, then processAdList
 * either merges the row of an ad whose row and file both exist or downloads it through downloadAd,
 * which writes the file and then inserts or updates its row. Every finished ad, success or
 * failure, bumps a shared counter in processAd, and listeners hear of completion when the count
 * reaches the list size. getAd and getRandomAd answer from the cache, houseKeep drops expired
 * entries, and cancelRefreshAdList stops in-flight calls through a shared cancel flag.
 */
package com.cydara.android.addownload.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.webkit.URLUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.cydara.android.addownload.pojo.Ad;
import com.cydara.sharedLib.activation.utils.ObjectMapperSingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One process-wide instance whose refresh flags, counter and call map are touched both by callers
 * of its public methods and by OkHttp callback threads.
 */
public class AdDownloadManager {
    private static final String TAG = AdDownloadManager.class.getSimpleName();
    public static final String URL_SMART_DOWNLOAD = "https://api.ads.example/mobile/ad/smart?os=android&device=phone&ver=2.9.0&did=abcde";
    private static AdDownloadManager mInstance;
    private static final int MAX_BUFFER_SIZE = 4096;
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private static final String AD_TYPE_HOUSE = "HOUSE";
    private static final String AD_TYPE_OTHERS = "OTHERS";
    /**
     * Set by cancelRefreshAdList and cleared at the start of each refresh; while set it aborts
     * chunk writes in writeResponseBodyToDisk and keeps listeners from being notified.
     */
    private boolean mIsAdListRefreshCancelled = false;
    /**
     * True from the start of refreshAdList until completion, error or cancel; a refreshAdList call
     * made while it is true returns without doing anything.
     */
    private boolean mIsAdListRefreshing = false;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
    /**
     * Number of ads finished in the current refresh; reset to zero before each new list is parsed
     * and compared with mAdList.size() in processAd.
     */
    private int mAdProcessedCount = 0;
    /**
     * Created lazily by the public entry points; private query helpers such as isAdDbRecordExist
     * read it without creating it.
     */
    private AdDbHelper mDbHelper;
    private Call mGetAdListCall;
    /**
     * In-flight downloads keyed by the file name guessed from the URL, so two URLs that yield the
     * same name share one slot; an entry is removed when its call fails, responds or is cancelled.
     */
    private ConcurrentHashMap<String, Call> mDownloadCalls;
    private List<Ad> mAdList;
    private List<AdRefreshStateChangeListener> mListeners;

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each build one.
     */
    public static synchronized AdDownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdDownloadManager();
        }
        return mInstance;
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice.
     */
    public void addAdRefreshStateChangeListener(AdRefreshStateChangeListener listener) {
        if (listener == null)
            return;

        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    /**
     * Acts only while a refresh is running: the cancel flag is set first so downloads already
     * writing stop at their next chunk, then the list request and each queued download are
     * cancelled.
     */
    public void cancelRefreshAdList() {
        Log.d(TAG, String.valueOf(mIsAdListRefreshing));
        if (!mIsAdListRefreshing)
            return;

        mIsAdListRefreshCancelled = true;
        if (mGetAdListCall != null) {
            mGetAdListCall.cancel();
            mGetAdListCall = null;
        }

        if (mDownloadCalls != null && mDownloadCalls.size() > 0) {
            // ConcurrentHashMap iteration tolerates the remove made inside this loop.
            for (Map.Entry<String, Call> entry : mDownloadCalls.entrySet()) {
                entry.getValue().cancel();
                mDownloadCalls.remove(entry.getKey());
            }
        }
        // Cleared here so a new refreshAdList call is accepted at once.
        mIsAdListRefreshing = false;
    }

    /**
     * Starts an asynchronous GET for ad.getUrl() and reports through callback on an OkHttp thread:
     * the saved file path on success, or an AdError after notifyAdDownloadError has cleaned up.
     */
    private void downloadAd(Context context, Ad ad, GetAdCallback callback) {
        // The name is guessed from the URL alone and serves both as the map key and as the file
        // name under the files directory.
        final String adFilename = URLUtil.guessFileName(ad.getUrl(), null, null);
        try {
            OkHttpClient client = new OkHttpClient();

            String url = ad.getUrl();
            Call call = client.newCall(new Request.Builder().url(url).build());

            if (mDownloadCalls == null) {
                mDownloadCalls = new ConcurrentHashMap<>();
            }
            // Registered before enqueue so cancelRefreshAdList can reach the call even before it
            // starts.
            mDownloadCalls.put(adFilename, call);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mDownloadCalls.remove(adFilename);
                    e.printStackTrace();
                    notifyAdDownloadError(context, adFilename, callback, AdError.NETWORK_ERROR);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    mDownloadCalls.remove(adFilename);
                    if (!response.isSuccessful()) {
                        response.close();
                        notifyAdDownloadError(context, adFilename, callback, AdError.NETWORK_ERROR);
                        return;
                    }

                    // The row is written only after the whole body is on disk, so a failed or
                    // cancelled write adds no new row.
                    if (writeResponseBodyToDisk(context, adFilename, response.body())) {
                        try {
                            updateOrInsertAdDbRecord(context, ad);
                            // The path is filesDir + "/" + name, the same layout getAd,
                            // getRandomAd and houseKeep rebuild from a URL.
                            callback.onAdDownloadComplete(context.getApplicationContext().getFilesDir() + "/" + adFilename);
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyAdDownloadError(context, adFilename, callback, AdError.GENERAL_ERROR);
                        }
                    } else {
                        notifyAdDownloadError(context, adFilename, callback, AdError.GENERAL_ERROR);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyAdDownloadError(context, adFilename, callback, AdError.GENERAL_ERROR);
        }
    }

    /**
     * Answers synchronously: the date argument is matched against the url column; a matching row
     * with its file gives the file path, a row whose file is gone gives AD_FILE_DELETED, and no
     * row gives a completion with a null path.
     */
    public void getAd(Context context, String date, GetAdCallback callback) {
        if (mDbHelper == null) {
            mDbHelper = new AdDbHelper(context);
        }

        if (isAdDbRecordExist(date)) {
            String adFilename = URLUtil.guessFileName(date, null, null);
            if (isAdFileExist(context, adFilename)) {
                callback.onAdDownloadComplete(context.getApplicationContext().getFilesDir() + "/" + adFilename);
            } else {
                callback.onAdDownloadError(AdError.AD_FILE_DELETED);
            }
        } else {
            callback.onAdDownloadComplete(null);
        }
    }

    /**
     * Reads the first row whose url equals the argument into an Ad, or returns null when none
     * matches; the cursor is closed on both paths.
     */
    private Ad getAdDbRecord(Context context, String date) {
        if (mDbHelper == null) {
            mDbHelper = new AdDbHelper(context);
        }
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                "_id",
                "end",
                "type",
                "url"
        };

        String selection = "url = ?";
        String[] selectionArgs = {date};

        Cursor cursor = db.query(
                "in_stream_ad",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        if (cursor.moveToFirst()) {
            Ad ad = new Ad();
            ad.setDbId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            ad.setEnd(cursor.getString(cursor.getColumnIndexOrThrow("end")));
            ad.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
            ad.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
            cursor.close();
            return ad;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Picks one HOUSE row at random and returns its file path without checking that the file
     * exists; with no HOUSE rows it reports NO_AD_AVAILABLE.
     */
    public void getRandomAd(Context context, GetAdCallback callback) {
        if (mDbHelper == null) {
            mDbHelper = new AdDbHelper(context);
        }
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                "url"
        };

        String selection = "type = ?";
        String[] selectionArgs = {AD_TYPE_HOUSE};

        Cursor cursor = db.query(
                "in_stream_ad",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        if (cursor.getCount() <= 0) {
            cursor.close();
            callback.onAdDownloadError(AdError.NO_AD_AVAILABLE);
        } else {
            Random random = new Random();
            // nextInt(count) yields 0 to count-1, so with 5 rows any position from 0 to 4 is
            // chosen with equal chance.
            cursor.moveToPosition(random.nextInt(cursor.getCount()));
            String date = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            cursor.close();
            callback.onAdDownloadComplete(context.getApplicationContext().getFilesDir() + "/" + URLUtil.guessFileName(date, null, null));
        }
    }

    /**
     * Runs synchronously over every row: an expired row loses its file, and the row itself is
     * deleted only if that file deletion succeeded, so a row whose file is already missing stays.
     */
    public void houseKeep(Context context) {
        if (mDbHelper == null) {
            mDbHelper = new AdDbHelper(context);
        }

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                "_id",
                "end",
                "url"
        };

        Cursor cursor = db.query(
                "in_stream_ad",
                projection,
                null,
                null,
                null,
                null,
                null
        );

        while (cursor.moveToNext()) {
            // A row whose end fails to parse is logged and skipped, and the loop goes on with the
            // next row.
            try {
                String endDateString = cursor.getString(cursor.getColumnIndexOrThrow("end"));
                Date endDate = parseDate(endDateString);
                // Expired means the end instant, parsed in the default time zone, is strictly
                // before now.
                if (endDate.before(new Date())) {
                    String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    String filename = URLUtil.guessFileName(url, null, null);
                    if (new File(context.getApplicationContext().getFilesDir() + "/" + filename).delete()) {
                        db.delete("in_stream_ad",
                                "_id = ?",
                                new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id")))});
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cursor.close();
    }

    /**
     * True when at least one row's url equals the argument; needs mDbHelper to have been created
     * by a public entry point first.
     */
    private boolean isAdDbRecordExist(String date) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String selection = "url = ?";
        String[] selectionArgs = {date};

        Cursor cursor = db.query(
                "in_stream_ad",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    private boolean isAdFileExist(Context context, String filename) {
        File file = new File(context.getApplicationContext().getFilesDir() + "/" + filename);
        return file.exists();
    }

    public boolean isAdListRefreshing() {
        return mIsAdListRefreshing;
    }

    /**
     * Before reporting, deletes the file if it exists and no row's url column equals adFilename,
     * then hands the error to callback.
     */
    private void notifyAdDownloadError(Context context, String adFilename, GetAdCallback callback, AdError error) {
        if (!isAdDbRecordExist(adFilename) && isAdFileExist(context, adFilename))
            new File(context.getApplicationContext().getFilesDir() + "/" + adFilename).delete();
        callback.onAdDownloadError(error);
    }

    private void notifyAdRefreshComplete() {
        mIsAdListRefreshing = false;
        // A cancelled refresh ends quietly: the refreshing flag is cleared but no listener hears
        // of it.
        if (mListeners == null || mIsAdListRefreshCancelled)
            return;

        // Walking from the end lets a listener remove itself during its callback without another
        // being skipped.
        for (int i = mListeners.size() - 1; i >= 0; --i) {
            mListeners.get(i).onAdRefreshComplete();
        }
    }

    private void notifyAdRefreshError(AdError error) {
        mIsAdListRefreshing = false;
        if (mListeners == null || mIsAdListRefreshCancelled)
            return;

        for (int i = mListeners.size() - 1; i >= 0; --i) {
            mListeners.get(i).onAdRefreshError(error);
        }
    }

    /**
     * Synchronized because download callbacks bump the counter from several OkHttp threads. With
     * three ads, one cached and two downloaded, the count reaches 3 on whichever callback finishes
     * last, and completion fires there.
     */
    private synchronized void processAd() {
        ++mAdProcessedCount;
        // Equality rather than >= makes completion fire only on the final ad.
        if (mAdProcessedCount == mAdList.size()) {
            Log.d(TAG, "onAdRefreshComplete");
            mIsAdListRefreshing = false;
            notifyAdRefreshComplete();
        }
    }

    /**
     * Walks mAdList: an ad whose row and file both exist only has its row merged; otherwise it is
     * downloaded. Both download outcomes end in processAd, so one failed ad does not stall
     * completion.
     */
    private void processAdList(Context context) {
        // An empty list never reaches processAd(), so the refresh is completed here
        if (mAdList.isEmpty()) {
            notifyAdRefreshComplete();
            return;
        }
        for (Ad ad : mAdList) {
            String adFilename = URLUtil.guessFileName(ad.getUrl(), null, null);
            Log.d(TAG, "adFilename = " + adFilename
                    + " isAdDbRecordExist = " + isAdDbRecordExist(ad.getUrl())
                    + " isAdFileExist = " + isAdFileExist(context, adFilename));
            if (isAdDbRecordExist(ad.getUrl()) && isAdFileExist(context, adFilename)) {
                try {
                    // A parse failure in the merge is only logged; the ad still counts as
                    // processed.
                    updateAdDbRecord(context, ad);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                processAd();
            } else {
                downloadAd(context, ad, new GetAdCallback() {
                    @Override
                    public void onAdDownloadComplete(String filePath) {
                        Log.d(TAG, adFilename + " download succeed");
                        processAd();
                    }

                    @Override
                    public void onAdDownloadError(AdError error) {
                        Log.d(TAG, adFilename + " download failed " + error.name());
                        processAd();
                    }
                });
            }
        }
    }

    /**
     * Runs at most one refresh at a time; the list request is asynchronous and this method returns
     * right away.
     */
    public void refreshAdList(Context context, String url) {
        if (mDbHelper == null) {
            mDbHelper = new AdDbHelper(context);
        }

        if (mIsAdListRefreshing) {
            return;
        }

        // Cleared before the refresh starts so an earlier cancel does not silence this one.
        mIsAdListRefreshCancelled = false;
        mIsAdListRefreshing = true;
        try {

            OkHttpClient client = new OkHttpClient();
            mGetAdListCall = client.newCall(new Request.Builder().url(url).build());
            mGetAdListCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mGetAdListCall = null;
                    e.printStackTrace();
                    notifyAdRefreshError(AdError.NETWORK_ERROR);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    mGetAdListCall = null;
                    if (!response.isSuccessful()) {
                        response.close();
                        notifyAdRefreshError(AdError.NETWORK_ERROR);
                    } else {
                        // Reset before parsing so the counter starts from zero for the new list.
                        mAdProcessedCount = 0;

                        try {
                            // Jackson maps the whole body text to List<Ad>; string() reads the
                            // body to the end and closes it.
                            mAdList = ObjectMapperSingleton.getInstance().readValue(response.body().string(), new TypeReference<List<Ad>>() {
                            });
                            processAdList(context);
                        } catch (IOException e) {
                            e.printStackTrace();
                            notifyAdRefreshError(AdError.GENERAL_ERROR);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyAdRefreshError(AdError.GENERAL_ERROR);
        }
    }

    public void removeAdRefreshStateChangeListener(AdRefreshStateChangeListener listener) {
        if (listener == null)
            return;

        if (mListeners == null)
            return;

        mListeners.remove(listener);
    }

    /**
     * Merges an incoming ad into its existing row, which must exist: type becomes HOUSE if either
     * side is HOUSE, otherwise OTHERS. For example, stored OTHERS and incoming HOUSE gives HOUSE,
     * and stored HOUSE with incoming OTHERS still gives HOUSE.
     */
    private void updateAdDbRecord(Context context, Ad ad) throws ParseException {
        Ad oldAd = getAdDbRecord(context, ad.getUrl());
        if (oldAd.getType().equals(AD_TYPE_HOUSE) || ad.getType().equals(AD_TYPE_HOUSE)) {
            oldAd.setType(AD_TYPE_HOUSE);
        } else {
            oldAd.setType(AD_TYPE_OTHERS);
        }

        // The end keeps the later instant; an equal or earlier incoming end leaves the stored
        // value.
        if (parseDate(ad.getEnd()).after(parseDate(oldAd.getEnd()))) {
            oldAd.setEnd(ad.getEnd());
        }

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", oldAd.getType());
        values.put("end", oldAd.getEnd());

        db.update("in_stream_ad",
                values,
                "_id = ?",
                new String[]{String.valueOf(oldAd.getDbId())});
    }

    private Date parseDate(String date) throws ParseException {
        // Locks the shared formatter because SimpleDateFormat keeps parse state and parseDate is
        // reached from several OkHttp threads.
        synchronized (mDateFormat) {
            return mDateFormat.parse(date);
        }
    }

    /**
     * Inserts a row from the ad's own end, type and url when no row has that url; otherwise merges
     * through updateAdDbRecord.
     */
    private void updateOrInsertAdDbRecord(Context context, Ad ad) throws ParseException {
        if (isAdDbRecordExist(ad.getUrl())) {
            updateAdDbRecord(context, ad);
        } else {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("end", ad.getEnd());
            values.put("type", ad.getType());
            values.put("url", ad.getUrl());

            db.insert("in_stream_ad", null, values);
        }
    }

    /**
     * Streams the body into a private file in the files directory, replacing any file of that
     * name; returns true only when every chunk was written and both streams closed.
     */
    private boolean writeResponseBodyToDisk(Context context, String filename, ResponseBody body) {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            long fileSize = body.contentLength();

            byte[] fileReader;
            // Unknown (-1) or empty length falls back to the full buffer
            if (fileSize > MAX_BUFFER_SIZE || fileSize <= 0) {
                fileReader = new byte[MAX_BUFFER_SIZE];
            } else {
                // A known length up to 4096 sizes the buffer exactly: 1000 bytes gives a 1000-byte
                // buffer, while 10000 bytes uses 4096 and loops three times.
                fileReader = new byte[(int) fileSize];
            }

            is = body.byteStream();

            fos = context.getApplicationContext().openFileOutput(filename, Context.MODE_PRIVATE);

            while (true) {
                int read = is.read(fileReader);

                if (read == -1) {
                    break;
                }

                // Checked after each read, so a cancel stops the write within one chunk and the
                // method returns false, leaving the partial file for the caller's cleanup.
                if (mIsAdListRefreshCancelled)
                    throw new Exception();

                fos.write(fileReader, 0, read);
            }

            fos.flush();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // A close failure makes the result false even after a full write, since a return
                // in finally replaces the earlier one.
                return false;
            }
        }
    }

    /**
     * Implemented by outside callers and by processAdList; the string is a full file path, or null
     * from getAd when no row matches.
     */
    public interface GetAdCallback {
        void onAdDownloadComplete(String filename);

        void onAdDownloadError(AdError error);
    }

    public enum AdError {
        AD_FILE_DELETED,
        NETWORK_ERROR,
        NO_AD_AVAILABLE,
        GENERAL_ERROR
    }

    /**
     * Listeners are notified in reverse order of registration, and not at all once the refresh has
     * been cancelled.
     */
    public interface AdRefreshStateChangeListener {
        void onAdRefreshComplete();

        void onAdRefreshError(AdError error);
    }
}
