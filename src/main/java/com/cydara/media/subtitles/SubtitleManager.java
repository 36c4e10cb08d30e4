/*
 * Loads a TTML subtitle file from a URL on a background thread, parses it, and keeps the shown
 * subtitle in step with playback. A SubtitleProcessingTask downloads and parses the file, then
 * polls the player position every 200 ms, looks up the cues for that time and publishes them.
 * onProgressUpdate on the main thread hands them to onTimedText, which posts them through the
 * handler to the SubtitleUIController. changeSubtitlePath replaces any running task, and
 * cancelSubtitle stops the task and drops the handler so late updates are ignored.
 */
package com.cydara.media.subtitles;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.cydara.media.player.AdaptivePlayer;
import com.cydara.media.player.OnMediaPlayerListener;
import com.cydara.media.subtitles.text.Cue;
import com.cydara.media.subtitles.text.Subtitle;
import com.cydara.media.subtitles.text.ttml.TtmlParser;
import com.cydara.media.view.controller.impl.SubtitleUIController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SubtitleManager {

    public static final String TAG = SubtitleManager.class.getCanonicalName();

    /**
     * A cached pool starts threads as needed, so a new task does not queue behind one still
     * looping, as it would on AsyncTask's default serial executor.
     */
    private static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so the
     * manager must be built on a thread with a looper.
     */
    private Handler subtitleDisplayHandler = new Handler();
    private byte[] subtitleData;

    private SubtitleUIController subtitleUIController;
    private AdaptivePlayer player;
    private SubtitleProcessingTask subtitleProcessingTask;
    private Subtitle subtitle;
    private OnMediaPlayerListener mOnMediaPlayerListener;

    public void setMediaPlayerListener(OnMediaPlayerListener mediaPlayerListener) {
        this.mOnMediaPlayerListener = mediaPlayerListener;
    }

    public SubtitleManager(AdaptivePlayer player, SubtitleUIController subtitleUIController) {
        this.player = player;
        this.subtitleUIController = subtitleUIController;
    }

    public void changeSubtitlePath(String path) {
        Log.i(TAG, "changeSubtitlePath start " + "path:" + path);
        // Recreated here because cancelSubtitle sets it to null; without it onTimedText would drop
        // every cue of the new file.
        if(subtitleDisplayHandler == null)
            subtitleDisplayHandler = new Handler();

        // cancel(true) interrupts the old task's thread, waking its sleep, and sets the cancelled
        // flag that ends its polling loop.
        if(subtitleProcessingTask != null)
            subtitleProcessingTask.cancel(true);
        subtitleProcessingTask = new SubtitleProcessingTask();
        subtitleProcessingTask.executeOnExecutor(FULL_TASK_EXECUTOR, path);
    }

    public void cancelSubtitle() {
        Log.i(TAG, "cancelSubtitle start");
        if (subtitleDisplayHandler != null) {
            subtitleDisplayHandler.removeCallbacksAndMessages(null);
        }
        // With the handler null, onTimedText returns at once, so cues still published by a
        // stopping task are not shown.
        subtitleDisplayHandler = null;

        if (subtitleProcessingTask != null) {
            subtitleProcessingTask.cancel(true);
            subtitleProcessingTask.interrupt();
            subtitleProcessingTask = null;

            // The loaded data and parsed subtitle are cleared only when a task existed.
            subtitleData = null;
            subtitle = null;
        }
    }

    /**
     * Reads the whole response into memory in 1024-byte chunks; any exception is printed and
     * yields null, which the task treats as a download failure.
     */
    private byte[] download_ttml(String url) {
        InputStream inputStream = null;
        try {
            URL ttmlUrl = new URL(url);
            inputStream = ttmlUrl.openStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, length);
            }

            bos.flush();
            inputStream.close();
            return bos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally also covers the exception path; on the success path the stream
            // was already closed once above.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public void onTimedText(final List<Cue> cues) {
        if(subtitleDisplayHandler == null) return;

        if (subtitleUIController == null) {
            return;
        }

        subtitleDisplayHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null list comes from onPostExecute and clears the text with an empty string.
                if(cues == null) {
                    subtitleUIController.setData("");
                } else {
                    subtitleUIController.setData(cues);
                }
            }
        });
    }

    /**
     * 字幕加载和显示的异步任务
     */
    public class SubtitleProcessingTask extends AsyncTask<String, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                Log.i(TAG, "subtitle loadint");
                subtitleData = download_ttml(params[0]);
                if(subtitleData == null) {
                    Log.i(TAG, "subtitle download error");
                    // The listener gets a coded error and the task ends without parsing or
                    // polling.
                    if(mOnMediaPlayerListener != null)
                        mOnMediaPlayerListener.onCodedError(player, 10008, 0);
                    return null;
                }

                TtmlParser parser = new TtmlParser();
                subtitle = parser.parse(subtitleData, 0, subtitleData.length);

                // Runs until the player or subtitle is null or the task is cancelled; an interrupt
                // thrown by the sleep is caught inside, so the loop re-checks isCancelled.
                while(player != null && subtitle != null && !isCancelled()) {
                    int currentPosition = player.getPosition();
                    try {
                        // The position is multiplied by 1000 before the lookup, e.g. 1500 becomes
                        // 1500000. Only non-null lists are published, so the last cues stay on
                        // screen when none are returned.
                        List<Cue> cues = subtitle.getCues(currentPosition * 1000L);
                        if(cues != null) {
                            this.publishProgress(cues, currentPosition);
                        }
                        Thread.sleep(200);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void interrupt() {
            try {
                Thread.interrupted();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Checks the two-element shape sent by publishProgress; the position in values[1] is
            // unpacked, but only the cue list is passed on.
            if(values != null && values.length > 1
                    && values[0] != null && values[1] != null) {
                List<Cue> cued = (List<Cue>)values[0];
                int currentPosition = (int)values[1];
                onTimedText(cued);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // AsyncTask calls this only for a task that was not cancelled, after the download
            // failed or the loop ended; the null list clears the displayed text.
            onTimedText(null);
            super.onPostExecute(aVoid);
        }
    }
}
