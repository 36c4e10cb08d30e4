/*
 * Fetches a URL in a loop inside the posted runnable, reads the whole body into memory and logs
 * its MD5, then either hands the bytes back or writes them under a folder, named by the URL's last
 * path segment. Each start snapshots a per-kind stop counter, and the loop and each callback
 * compare that snapshot with the live volatile counter, so a later stop silences an in-flight run.
 * Retry and response state live in instance fields that each run resets when it begins.
 */
package com.youku.android.downloader;

import android.os.Handler;
import android.util.Log;

import com.youku.android.utils.OPRUtils;
import com.youku.android.utils.OprLogUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads with HttpURLConnection on a Handler from HandlerUtils; results and errors reach the
 * callback on that Handler's thread. A stop ends the downloads of its kind started before it: they
 * make no further attempt and call back nothing.
 */
public class OPRDownloaderHttp extends OPRDownloader {
    /**
     * Records the Handler from the latest start; the posted runnables never read it.
     */
    private Handler handler = null;
    /**
     * Reset to 5 when each run begins; shared by data and file runs on this instance.
     */
    private int remainingRetries = 5;
    /**
     * Stays -1 when no response code was read, which is reported as error 2999.
     */
    private int responseCode = -1;
    /**
     * Generation counters bumped by each stop; volatile so increments made on the caller's thread
     * are seen by the loop on the handler thread.
     */
    private volatile int dataStops = 0;
    private volatile int fileStops = 0;

    @Override
    synchronized public void stopDownloadData() {
        super.stopDownloadData();
        Log.d("OPR_v3_OPRDownloaderHttp", "StopDownloadData");
        // Clearing the field does not withdraw a runnable already posted; the counter bump on the
        // next line is what halts it.
        handler = null;
        dataStops++;
    }

    @Override
    synchronized public void stopDownloadFile(String url) {
        super.stopDownloadFile(url);
        Log.d("OPR_v3_OPRDownloaderHttp", "StopDownloadFile");
        handler = null;
        fileStops++;
    }

    @Override
    synchronized public void startDownloadData(final String address, final OPRDownloaderDataCallback callback) {
        super.startDownloadData(address, callback);
        Log.d("OPR_v3_OPRDownloaderHttp", "StartDownloadData");

        handler = com.youku.android.utils.HandlerUtils.getHandler();
        // Captured before posting, so a stop issued between here and the run still makes the run
        // exit at once with no callback.
        final int stops = dataStops;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Reset per run because the fields belong to the instance and an earlier run
                    // may have left them used up or holding a stale code.
                    remainingRetries = 5;
                    responseCode = -1;
                    // 在远端的线程进行的是实际的网络逻辑处理

                    //获取资源
                    while (stops == dataStops) {
                        Log.e("OPR_v3_OPRDownloaderHttp", "OPRDownloaderHttp loop for " + remainingRetries + " times");
                        HttpURLConnection conn = null;
                        try {
                            URL url = new URL(address);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setConnectTimeout(20000);//设置超时间为20秒
                            // getResponseCode performs the request; if it throws, responseCode
                            // keeps its earlier value and the loop retries.
                            responseCode = conn.getResponseCode();
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                InputStream inStream = conn.getInputStream();
                                byte[] data = OPRUtils.convertInputStreamToByteArray(inStream);//得到二进制数据

                                String originalMd5 = OPRUtils.generateMD5(data);

                                Log.e("OPR_v3_OPRDownloaderHttp", "OPRDownloaderHttp ass url: " + address + ", md5: " + originalMd5);

                                // Re-checked after the blocking read, so a stop that lands during
                                // the transfer suppresses delivery.
                                if (stops == dataStops) {
                                    callback.OnOPRDownloaderDataReady(data);
                                }
                            }
                            // Reached on any response without an exception, so a non-200 code ends
                            // the loop at once; only thrown errors lead to another attempt.
                            break;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            if (conn != null) { //关闭资源
                                conn.disconnect();
                            }
                        }
                        // Post-decrement: the checks see 5, 4, 3, 2, 1, 0 and continue, then -1
                        // breaks, so a run makes at most seven attempts.
                        if(remainingRetries-- < 0) break;
                    }
                    // failed with some kind of reason
                    if (responseCode != HttpURLConnection.HTTP_OK && stops == dataStops) {
                        OprLogUtils.TLogPrintWithLogcat("OPR_v3_OPRDownloaderHttp", "OPRDownloaderHttp download error: " + (responseCode + 3000) + " ass url: " + address);
                        // some kind of error happens;
                        callback.OnOPRDownloaderDataError(responseCode + 3000, "http download error");
                    }
                }
            });
        }
    }

    @Override
    synchronized public void startDownloadFile(final String address, final String folder, final OPRDownloaderFileCallback callback) {
        super.startDownloadFile(address, folder, callback);
        Log.d("OPR_v3_OPRDownloaderHttp", "StartDownloadFile url: " + address + ", folder: " +folder);

        handler = com.youku.android.utils.HandlerUtils.getHandler();
        final int stops = fileStops;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    remainingRetries = 5;
                    responseCode = -1;
                    // 在远端的线程进行的是实际的网络逻辑处理

                    //获取资源
                    while (stops == fileStops) {
                        Log.e("OPR_v3_OPRDownloaderHttp", "OPRDownloaderHttp loop for " + remainingRetries + " times");
                        HttpURLConnection conn = null;
                        try {
                            URL url = new URL(address);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setConnectTimeout(20000);//设置超时间为20秒
                            responseCode = conn.getResponseCode();
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                InputStream inStream = conn.getInputStream();
                                byte[] data = OPRUtils.convertInputStreamToByteArray(inStream);//得到二进制数据

                                String originalMd5 = OPRUtils.generateMD5(data);

                                Log.e("OPR_v3_OPRDownloaderHttp", "OPRDownloaderHttp ass url: " + address + ", md5: " + originalMd5);

                                // split drops trailing empty strings, so the name is the last
                                // non-empty segment; any query string stays in the name.
                                String[] paths = address.split("/");

                                String saveFile;

                                // Example: folder "/sdcard/sub" and URL ".../dm/a.ass" give
                                // "/sdcard/sub/a.ass"; a folder already ending in "/" gets no
                                // extra slash.
                                if(folder.endsWith("/")) {
                                    saveFile = folder + paths[paths.length - 1];
                                } else {
                                    saveFile = folder + "/" + paths[paths.length - 1];
                                }

                                // An existing file at that path is overwritten; a write failure
                                // lands in the catch below and leads to another attempt.
                                FileOutputStream outStream = new FileOutputStream(saveFile);//文件输出流

                                //写入到文件（outStream）
                                try {
                                    outStream.write(data);
                                } finally {
                                    outStream.close();
                                }

                                // The file is already written here, so a stop during the transfer
                                // leaves it on disk without a callback.
                                if (stops == fileStops) {
                                    callback.OnOPRDownloaderFileReady(saveFile, data.length);
                                }
                            }
                            break;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            if (conn != null) { //关闭资源
                                conn.disconnect();
                            }
                        }
                        if(remainingRetries-- < 0) break;
                    }
                    // Same reporting as the data path, guarded by the file counter so stopped runs
                    // stay silent.
                    if (responseCode != HttpURLConnection.HTTP_OK && stops == fileStops) {
                        OprLogUtils.TLogPrintWithLogcat("OPR_v3_OPRDownloaderHttp", "OPRDownloaderHttp download error: " + (responseCode + 3000) + " ass url: " + address);
                        // some kind of error happens;
                        callback.OnOPRDownloaderFileError(responseCode + 3000, "http download error");
                    }
                }
            });
        }
    }
}
