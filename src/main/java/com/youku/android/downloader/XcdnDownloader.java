/*
 * Downloads a remote resource through one shared XcdnEngine, either as text handed back as bytes
 * (data path) or as a file left on disk (file path). Both paths fill an almost identical header
 * map, start an engine download and report the result when the engine emits an event with code 8:
 * status 32 is handled as success and any other status is passed to the callback as the error
 * code. The engine is created lazily by whichever start runs first. Each stop cancels only its own
 * handle and drops the engine only when the other kind holds no positive handle. All four methods
 * are synchronized, so the engine and both handle fields change under the instance lock.
 */
package com.youku.android.downloader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youku.android.utils.ApsConfigUtils;
import com.youku.android.utils.OPRUtils;
import com.youku.android.utils.OprLogUtils;
import com.youku.phone.xcdnengine.XcdnEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

public class XcdnDownloader extends OPRDownloader {
    /**
     * Error code for cases where the engine reported success but the result is unusable: empty
     * text, a missing file, or an exception while reading.
     */
    private final int errorCode = 2160;
    private XcdnEngine engine = null;
    /**
     * Handle of the current data download: 0 means none, a negative value is the start failure
     * returned by the engine. stopDownloadFile reads it to decide whether the engine can be
     * dropped.
     */
    private long dataHandle = 0;
    /**
     * Same role for the file download; stopDownloadData reads it before dropping the engine.
     */
    private long fileHandle = 0;

    @Override
    synchronized public void startDownloadData(String url, final OPRDownloaderDataCallback callback) {
        OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "StartDownloadData, url: " + url);
        // The timeout string is put into the cdn_timeout_ms header without parsing, so the config
        // value reaches the engine exactly as stored.
        String apsTimeout = ApsConfigUtils.getInstance().getConfig("ns_opr2_subtitle", "key_subtitle_download_timeout", "15000");
        Context context = OPRUtils.getContext();
        // A stop nulls the engine only when the other kind holds no handle, so a start after
        // that builds a fresh engine.
        if (engine == null) {
            engine = new XcdnEngine(context);
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("use_p2p", "0");
        headers.put("without_range", "1");
        headers.put("retry_count", "0");
        headers.put("cdn_timeout_ms", apsTimeout);
        headers.put("dwn_prio", "2");
        headers.put("biz_id", "49");
        headers.put("support_http", "1");
        headers.put("without_cache", "0");
        // The local name is the text after the last "/", e.g. ".../a/b.srt" gives cacheDir +
        // "/subtitle/b.srt". With no "/" in the url, lastIndexOf returns -1 and the whole url
        // becomes the name.
        final String filePath = context.getCacheDir().getAbsolutePath() + "/subtitle/" + url.substring(url.lastIndexOf("/") + 1);
        Log.d("OPRDownloaderXcdn", "xcdn StartDownloadData");
        // The returned handle overwrites dataHandle, so stopDownloadData can cancel only the most
        // recently started data download.
        dataHandle = engine.startDownload(url, filePath, headers, new XcdnEngine.Callback() {
            @Override
            public void onEvent(long handle, int code, int status, String extra) {
                // Only code 8 events are handled; events with any other code are ignored here.
                if (code == 8) {
                    if (status == 32) {
                        Log.d("OPRDownloaderXcdn", "xcdn startDownload XCDN_DOWNLOAD_SUCCESS");
                        // Lines are re-joined with "\n", so CRLF input becomes LF and a trailing
                        // newline is always added: "a\r\nb" becomes "a\nb\n".
                        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(filePath))) {
                            StringBuilder stringBuilder = new StringBuilder();
                            while (true) {
                                String line = bufferedReader.readLine();
                                if (line != null) {
                                    stringBuilder.append(line).append("\n");
                                } else {
                                    line = stringBuilder.toString();
                                    if (callback != null) {
                                        // An empty file gives an empty string, which is reported
                                        // as an error rather than delivered as zero bytes.
                                        if (!TextUtils.isEmpty(line)) {
                                            // getBytes uses the platform default charset.
                                            callback.OnOPRDownloaderDataReady(line.toString().getBytes());
                                            break;
                                        } else {
                                            callback.OnOPRDownloaderDataError(errorCode, "xcdn download data failed");
                                            break;
                                        }
                                    } else {
                                        OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "onData mCallback is null, should not be here");
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // Any failure while opening or reading the file, including a file that
                            // was never written, ends up as errorCode.
                            th.printStackTrace();
                            if (callback != null) {
                                callback.OnOPRDownloaderDataError(errorCode, "xcdn download data failed");
                            }
                        }
                    } else {
                        // The engine's status value itself becomes the error code passed to the
                        // callback.
                        OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "OnOPRDownloaderDataError code: " + status);
                        if (callback != null) {
                            callback.OnOPRDownloaderDataError(status, "xcdn download data failed");
                        }
                    }
                }
            }
        });
        // A negative handle means the engine refused to start; it is cast to int and used as the
        // error code, e.g. -3 stays -3. The callback runs synchronously while this instance's lock
        // is held.
        if (dataHandle < 0) {
            OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "onData mHandle: " + dataHandle);
            if (callback != null) {
                callback.OnOPRDownloaderDataError((int) dataHandle, "xcdn download data failed");
            }
        }
    }

    @Override
    synchronized public void stopDownloadData() {
        OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "StopDownloadData mDataHandle: " + dataHandle);
        // Only a positive handle is cancelled, and the engine is dropped only when no file
        // handle is held on it.
        if (engine != null && dataHandle > 0) {
            engine.cancelDownload(dataHandle);
        }
        // Reset even when no engine exists, so a later stopDownloadFile sees no data handle and
        // may drop the engine.
        dataHandle = 0;
        // The engine is dropped without any engine call, so only a start after this point builds a
        // new one.
        if (fileHandle <= 0) {
            engine = null;
        }
    }

    @Override
    synchronized public void startDownloadFile(String url, String filePath, final OPRDownloaderFileCallback callback) {
        Log.e("OPRDownloaderXcdn", "StartDownloadFile url: " + url);
        String apsTimeout = ApsConfigUtils.getInstance().getConfig("ns_opr2_subtitle", "key_subtitle_download_timeout", "15000");
        String[] segments = url.split("/");
        // Joins directory and name with exactly one "/" whether or not filePath already ends with
        // it.
        if (filePath.endsWith("/")) {
            filePath = filePath + segments[segments.length - 1];
        } else {
            filePath = filePath + "/" + segments[segments.length - 1];
        }
        final String finalFilePath = filePath;
        Context context = OPRUtils.getContext();
        if (engine == null) {
            engine = new XcdnEngine(context);
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("use_p2p", "0");
        headers.put("without_range", "1");
        headers.put("retry_count", "0");
        headers.put("cdn_timeout_ms", apsTimeout);
        // Same headers as the data path except biz_id 50 and no dwn_prio entry.
        headers.put("biz_id", "50");
        headers.put("support_http", "1");
        headers.put("without_cache", "0");
        Log.d("OPRDownloaderXcdn", "xcdn StartDownloadFile");
        fileHandle = engine.startDownload(url, finalFilePath, headers, new XcdnEngine.Callback() {
            @Override
            public void onEvent(long handle, int code, int status, String extra) {
                if (code == 8) {
                    if (status == 32) {
                        Log.d("OPRDownloaderXcdn", "xcdn startDownload file XCDN_DOWNLOAD_SUCCESS");
                        if (callback != null) {
                            try {
                                // The size is the file length cast to int, so lengths above
                                // Integer.MAX_VALUE wrap to a negative value.
                                if (!TextUtils.isEmpty(finalFilePath) && new File(finalFilePath).exists()) {
                                    callback.OnOPRDownloaderFileReady(finalFilePath, (int) new File(finalFilePath).length());
                                } else {
                                    callback.OnOPRDownloaderFileError(errorCode, "xcdn download file failed");
                                }
                            } catch (Throwable th) {
                                th.printStackTrace();
                                callback.OnOPRDownloaderFileError(errorCode, "xcdn download file failed");
                            }
                        } else {
                            OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "onData mCallback is null, should not be here");
                        }
                    } else {
                        OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "OnOPRDownloaderFileError code: " + status);
                        if (callback != null) {
                            callback.OnOPRDownloaderFileError(status, "xcdn download file failed");
                        }
                    }
                }
            }
        });
        // A negative handle is reported as the error code, as in the data path.
        if (fileHandle < 0) {
            OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "onFile mFileHandle: " + fileHandle);
            if (callback != null) {
                callback.OnOPRDownloaderFileError((int) fileHandle, "xcdn download file failed");
            } else {
                OprLogUtils.TLogPrintWithLogcat("OPRDownloaderXcdn", "onFile mCallback is null, should not be here");
            }
        }
    }

    @Override
    synchronized public void stopDownloadFile(String filePath) {
        Log.e("OPRDownloaderXcdn", "StopDownloadFile mFileHandle: " + fileHandle);
        // Mirrors stopDownloadData: cancel only a positive file handle, then clear it.
        if (engine != null && fileHandle > 0) {
            engine.cancelDownload(fileHandle);
        }
        fileHandle = 0;
        // The engine is kept while a data download still holds a positive handle.
        if (dataHandle <= 0) {
            engine = null;
        }
    }

}
