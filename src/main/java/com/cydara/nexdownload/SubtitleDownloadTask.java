/*
 * Downloads every subtitle of one video on an AsyncTask and saves each into the cache folder as
 * {video_id}_{name}. onPreExecute reports the start, doInBackground fetches each subtitle URL with
 * OkHttp and streams it to disk, and onPostExecute reports either the first error or completion.
 * SubtitleHistory holds a per-video status: a video whose stored status is not 0 is skipped, and
 * status becomes 1 once every file succeeds. Cancellation sets a flag that the loops check and
 * aborts in-flight requests through the shared OkHttp tag video_id+"subtitle".
 */
package com.cydara.nexdownload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cydara.nexdownload.callbacks.DownloadCallbacks;
import com.cydara.nexdownload.info.NxbInfo;
import com.cydara.nexdownload.okhttp.OkHttpUtils;
import com.cydara.nexdownload.sqlite.SubtitleHistory;
import com.cydara.nexdownload.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.List;

import okhttp3.Response;

/**
 * Downloads the subtitle files of a video into the cache folder as {video_id}_{name}.
 */
public class SubtitleDownloadTask extends AsyncTask<Void, Integer, Integer> {
    private static final String TAG = "SubtitleDownloadTask";
    private static final boolean DEBUG = true;
    /**
     * Number of bytes read and written on each pass of the copy loop (2048).
     */
    private static final int BUFFER_SIZE = 2 * 1024;

    private List<NxbInfo.SubtitleInfo> mSubtitles;
    /**
     * Set on the main thread in onPostExecute; the download and copy loops stop once they see it
     * true.
     */
    public boolean mFinished = false;
    // Data
    private Context mContext;
    private String video_id;
    private String mCacheFolderPath;

    private long mStartTime;
    private Object mLock = new Object();
    /**
     * Set by onCancelled or onCancel. It is checked before each subtitle and on each buffer read,
     * and it suppresses both onDownloadComplete and the history update.
     */
    private boolean mShouldBeCanceled = false;
    /**
     * Set when an InterruptedIOException ends a request or a copy. That path returns 0, so only
     * this flag stops the history from being marked complete.
     */
    private boolean mInterrupted = false;

    // Callbacks
    private DownloadCallbacks mDownloadCallbacks;
    /**
     * 0 means the subtitles still need downloading and 1 means all were saved. It stays 0 for a
     * new video and is read from SubtitleHistory for a known one.
     */
    private int status = 0;

    public SubtitleDownloadTask(Context context, String cacheFolderPath, String video_id,
                                List<NxbInfo.SubtitleInfo> subtitle, DownloadCallbacks downloadCallbacks) {
        // Holds the application context, which outlives any Activity passed in.
        mContext = context.getApplicationContext();
        mCacheFolderPath = cacheFolderPath;
        this.video_id=video_id;
        this.mSubtitles = subtitle;
        this.mDownloadCallbacks = downloadCallbacks;
    }

    public List<NxbInfo.SubtitleInfo> getSubtitleInfos() {
        return mSubtitles;
    }

    @Override
    protected void onPreExecute() {
        mStartTime = System.currentTimeMillis();
        if (mDownloadCallbacks != null ) {
            mDownloadCallbacks.onDownloadStart(this);
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return downloadSubtitle();
    }

    @Override
    protected void onPostExecute(Integer error) {
        // An error code is reported even after a cancel, but a zero result after a cancel produces
        // no callback at all.
        mFinished = true;
        if (error != 0) {
            // Notify outside that the download failed
            if (mDownloadCallbacks != null) mDownloadCallbacks.onDownloadError(this, error);
        } else if (!mShouldBeCanceled) {
            if (mDownloadCallbacks != null) mDownloadCallbacks.onDownloadComplete(this);
        }
    }

    @Override
    public void onCancelled() {
        mShouldBeCanceled = true;
        // Uses the same tag as download(), so any in-flight request for this video's subtitles is
        // aborted.
        OkHttpUtils.getInstance().cancelTag(video_id+"subtitle");
        super.onCancelled();
    }

    /**
     * Sets the same flag and cancels the same tag, but does not cancel the AsyncTask itself.
     * doInBackground keeps running until it next checks the flag.
     */
    public void onCancel() {
        mShouldBeCanceled = true;
        OkHttpUtils.getInstance().cancelTag(video_id+"subtitle");
    }

    /**
     * Do Download SubtitleInfo, set the status according to the download result.
     *
     * @return Error Code
     */
    private int downloadSubtitle() {
        int error;

        // Return download error while network is not available
        if (!NetworkUtils.isNetworkAvailable(mContext) ) {
            error = DownloadError.ERROR_NETWORK_NOT_AVAILABLE;
            return error;
        }
        // Step 0. Get the configurations
        new DownloadConfig(mContext);

        // Step 1. Do the downloading job
        error = 0;
        if (!mShouldBeCanceled && !mFinished) {
            // A first run stores the list with status 0. A later run loads the stored status, so a
            // video already at 1 downloads nothing and returns 0.
            if(!SubtitleHistory.isExist(mContext,video_id)) {
                System.err.println("subtitle addHistory"+video_id);
                SubtitleHistory.addHistory(mContext,video_id,mSubtitles);
            }else {
                System.err.println("subtitle getStatus"+video_id);
                status = SubtitleHistory.getStatus(mContext,video_id);
            }
            if(status ==0) {
                for (NxbInfo.SubtitleInfo subtitleInfo : mSubtitles) {
                    try {
                        System.err.println("subtitle info" + subtitleInfo.toString());
                        if (!mShouldBeCanceled && !mFinished) {
                            // The first failure is kept, so a later success cannot hide it from
                            // the return value and the history update.
                            int result = download(subtitleInfo);
                            if (error == 0) {
                                error = result;
                            }
                        }
                        System.err.println("subtitle info" + subtitleInfo.toString() + " error "
                                + error);
                    } catch (Exception e) {
                        // An exception from one subtitle does not stop the loop, so the remaining
                        // files are still attempted.
                        e.printStackTrace();
                        if (error == 0) {
                            error = DownloadError.ERROR_IO;
                        }
                    }
                }
                // History is marked done only if no error occurred and there was neither a cancel
                // nor an interruption. A cancel during copy also returns 0, which is why the flags
                // are checked here and not only the error code.
                if(error ==0 && !mShouldBeCanceled && !mInterrupted) {
                    System.err.println("subtitle updateHistory" + video_id);
                    status=1;
                    SubtitleHistory.updateHistory(mContext, video_id,mSubtitles, status);
                }
            }
        }
        return error;
    }


    /**
     * Download the subtitle file to the location: {cache folder}/{video_id}_{name}
     */
    private int download( NxbInfo.SubtitleInfo subtitleInfo) {

        // Network availability is checked again for each file, since it can drop partway through
        // the list.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return DownloadError.ERROR_NETWORK_NOT_AVAILABLE;
        }

        // A null info or an empty path returns the same code as a non-success HTTP response.
        if (subtitleInfo == null || TextUtils.isEmpty(subtitleInfo.getPath())) {
            return DownloadError.ERROR_FETCH_FILE_LENGTH_FAIL;
        }

        Response response = null;
        try {
            OkHttpUtils.getInstance();
            response = OkHttpUtils.get().tag(video_id+"subtitle").url(subtitleInfo.getPath()).build()
                    .execute();

        }catch(InterruptedIOException e){
            // An interrupted request is not counted as an error. The caller sees 0, and
            // mInterrupted keeps the history from being updated.
            mInterrupted = true;
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return DownloadError.ERROR_IO;
        }
        // The response is closed here because copy() is never reached on this path.
        if(response==null||!response.isSuccessful()){
            if (response != null) {
                response.close();
            }
            return DownloadError.ERROR_FETCH_FILE_LENGTH_FAIL;
        }
        // copy() takes over the response and closes its body in its finally block.
        return copy(subtitleInfo,response);

    }

    private int copy(NxbInfo.SubtitleInfo subtitleInfo,Response response ) {

        InputStream writeInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            byte[] buf = new byte[BUFFER_SIZE];
            writeInputStream = response.body().byteStream();
            response.body().contentLength();

            // The folder is created if it is missing. If that fails, opening the output stream
            // throws and copy returns ERROR_IO.
            File writeFile = new File(mCacheFolderPath);

            if(!writeFile.exists()) {
                writeFile.mkdirs();
            }
            String subtitleName = subtitleInfo.getName();
            // Rejects names that contain a path separator, so the file stays directly in the cache
            // folder. For example, video "v1" with name "en.srt" is written to <cache>/v1_en.srt,
            // while "a/b" returns ERROR_IO. A null name is concatenated as "null".
            if (subtitleName != null && (subtitleName.indexOf('/') >= 0
                    || subtitleName.indexOf(File.separatorChar) >= 0)) {
                return DownloadError.ERROR_IO;
            }
            File out = new File(writeFile, video_id+"_"+subtitleName);
            // The absolute path is stored on the info before any bytes are written, so the list
            // later passed to updateHistory carries it.
            subtitleInfo.setDic(out.getAbsolutePath());
            fileOutputStream = new FileOutputStream(out);

            int lenWrite = 0;

            // The loop ends at end of stream or as soon as a cancel or finish flag is set. In that
            // case the partial file is kept and 0 is returned.
            while( ((lenWrite = writeInputStream.read(buf)) != -1)
                    &&(!mShouldBeCanceled) && (!mFinished) ){

                fileOutputStream.write(buf, 0, lenWrite);

            }
            fileOutputStream.flush();

        } catch (InterruptedIOException e){
            mInterrupted = true;
            return 0;
        }catch (Exception e) {
            e.printStackTrace();
            return DownloadError.ERROR_IO;
        } finally {
            // Runs on every exit, including the early return for a bad name, so the response body
            // is always closed.
            try {
                response.body().close();
                if  (writeInputStream != null) {
                    writeInputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                // Ignored
            }
        }
        return 0;
    }


}
