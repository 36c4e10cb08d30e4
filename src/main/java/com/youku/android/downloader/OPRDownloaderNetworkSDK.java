/*
 * Downloads through YKNetwork: a start stores its callback, resets the cancel flag and retry
 * count, picks a timeout and posts a task that builds and fires an asynchronous GET. The
 * completion runs under the instance lock and drops everything once cancelled; otherwise it
 * delivers the bytes to the data callback and/or writes them to the computed file, and on failure
 * re-issues the request before reporting an error. Callbacks, flag, count and current request
 * belong to the instance, so a new start replaces the state of a pending one.
 */
package com.youku.android.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.youku.android.utils.ApsConfigUtils;
import com.youku.android.utils.OPRUtils;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.network.Callback;
import com.youku.network.Response;
import com.youku.network.YKNetwork;
import com.youku.network.config.YKNetworkConfig;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class OPRDownloaderNetworkSDK extends OPRDownloader {
    private YKNetwork network = null;
    /**
     * Set by either stop and cleared by either start; checked first in every completion.
     */
    private boolean cancelled = false;

    private OPRDownloaderDataCallback dataCallback = null;
    private OPRDownloaderFileCallback fileCallback = null;
    private int retryCount = 0;

    private synchronized void startNetworkDownload(final String url, final String file, final int timeout) {
        // 构造NetworkSDK的请求
        Map<String, String> param = new HashMap<>();
        // The timeout arrives in milliseconds from getDownloadTimeout and is used for both connect
        // and read; the empty map adds no parameters.
        YKNetwork.Builder builder = new YKNetwork.Builder()
                .url(url).connectTimeout(timeout).readTimeout(timeout).method("GET")
                .retryTimes(3).autoRedirect(true).params(param);

        if (shouldUseNetworkSdk()) {
            Log.d("OPR_v3_NetworkSDK", "ShouldUseNetworkSdk is true");
            builder.callType(YKNetworkConfig.CallType.NETWORKSDK);
        }

        network = builder.build();
        network.asyncCall(new Callback() {
            @Override
            public void onFinished(Response response, Exception e) {
                // The instance lock keeps this completion exclusive with stop and start, so the
                // flag and callbacks read here do not change part-way through.
                synchronized (OPRDownloaderNetworkSDK.this) {
                if (cancelled) {
                    if (network != null) {
                        network.cancel();
                        network = null;
                    }
                    dataCallback = null;
                    fileCallback = null;
                    return;
                }

                // Success needs a successful response with a non-null body stream; anything else
                // goes to the retry branch.
                if (response != null && response.isSuccess() && response.data != null) {
                    InputStream is = response.data;
                    byte[] data = OPRUtils.convertInputStreamToByteArray(is);//得到二进制数据
                    String originalMd5 = OPRUtils.generateMD5(data);
                    Log.e("OPR_v3_NetworkSDK", "OPRDownloaderNetworkSDK ass url: " + url + ", md5: " + originalMd5);

                    if (dataCallback != null) {
                        dataCallback.OnOPRDownloaderDataReady(data);
                        dataCallback = null;
                    }

                    if (fileCallback != null) {
                        try {
                            // file is the path built by startDownloadFile; data starts pass an
                            // empty string, which is only used when a file callback is set.
                            FileOutputStream outStream = new FileOutputStream(file);//文件输出流
                            try {
                                //写入到文件（outStream）
                                outStream.write(data);
                            } finally {
                                outStream.close();
                            }
                            fileCallback.OnOPRDownloaderFileReady(file, data.length);
                        } catch (Throwable report) {
                            // A write failure reports code 0 instead of retrying the download.
                            fileCallback.OnOPRDownloaderFileError(0, "write to file error");
                            report.printStackTrace();
                        }

                        fileCallback = null;
                    }
                } else {
                    // Counts 0, 1 and 2 re-issue and 3 reports, so a start makes at most four
                    // requests; the nested call takes this lock again, which Java's reentrant
                    // locks allow.
                    if (retryCount < 3) {
                        retryCount++;
                        startNetworkDownload(url, file, timeout);
                    } else {
                        try {
                            String message = null;
                            int code = 0;
                            // Without a response the code is 0 and the message comes from the
                            // exception; otherwise the response code and, if network stats exist,
                            // their body decoded as UTF-8. message may stay null.
                            if (response != null) {
                                code = response.code;
                                if (response.getNetworkStat() != null)
                                    message = new String(response.getNetworkStat().getBodyBytes(), "utf-8");
                            } else if (e != null) {
                                message = e.getMessage();
                            }

                            if (dataCallback != null) {
                                dataCallback.OnOPRDownloaderDataError(code, message);
                                dataCallback = null;
                            }

                            if (fileCallback != null) {
                                fileCallback.OnOPRDownloaderFileError(code, message);
                                fileCallback = null;
                            }

                        } catch (Throwable report) {
                            report.printStackTrace();
                        }
                    }
                }
                }
            }
        });
    }

    private void postDownloadTask(final String url, final String file, final int timeout) {
        // Configures the OPR group with 2 before each post, then runs the request start on a
        // TaskManager task instead of the caller's thread.
        TaskManager.configGroup("OPR", 2);
        TaskManager.runTask("OPR", "OPRDownloaderTask", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
            @Override
            public void run() {
                startNetworkDownload(url, file, timeout);
            }
        });
    }

    private boolean shouldUseNetworkSdk() {
        String useNetSdk = ApsConfigUtils.getInstance().getConfig("ns_opr2_subtitle",
                "key_subtitle_use_networksdk", "1");
        // 默认走networksdk
        if (!TextUtils.isEmpty(useNetSdk) && useNetSdk.equals("1")) {
            return true;
        }

        return false;
    }

    private int getDownloadTimeout() {
        int timeout = 5; // 默认5秒

        // One package name raises the default to 10 seconds; the config value can still override
        // it.
        if ("com.youku.international.phone".equals(OPRUtils.getPackageName())) {
            timeout = 10;
        }

        String timeoutValue = ApsConfigUtils.getInstance().getConfig("ns_opr2_subtitle",
                "key_subtitle_download_timeout", String.valueOf(timeout));

        try {
            if (!TextUtils.isEmpty(timeoutValue)) {
                int configuredTimeout = Integer.valueOf(timeoutValue);
                // Only 1 to 999 is accepted: "8" gives 8000 ms, while "0", "1500" or a non-number
                // keep the default, the last by way of the caught exception.
                if (configuredTimeout > 0 && configuredTimeout < 1000)
                    timeout = configuredTimeout;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        timeout *= 1000;
        return timeout;
    }

    @Override
    synchronized public void stopDownloadData() {
        super.stopDownloadData();
        Log.e("OPR_v3_NetworkSDK", "StopDownloadData");
        // Flagging as well as cancelling covers a completion already underway, which will see the
        // flag and drop its result.
        cancelled = true;
        if (network != null) {
            network.cancel();
            network = null;
        }
        dataCallback = null;
        fileCallback = null;
    }

    @Override
    synchronized public void stopDownloadFile(final String url) {
        super.stopDownloadFile(url);
        Log.e("OPR_v3_NetworkSDK", "StopDownloadFile, url: " + url);
        cancelled = true;
        if (network != null) {
            network.cancel();
            network = null;
        }
        dataCallback = null;
        fileCallback = null;
    }

    @Override
    synchronized public void startDownloadData(final String address, final OPRDownloaderDataCallback callback) {
        super.startDownloadData(address, callback);
        Log.d("OPR_v3_NetworkSDK", "StartDownloadData");

        // Clearing the flag here means a stop made before this start no longer affects the new
        // request.
        cancelled = false;
        retryCount = 0;
        dataCallback = callback;

        postDownloadTask(address, "", getDownloadTimeout());
    }

    @Override
    synchronized public void startDownloadFile(final String address, final String folder, final OPRDownloaderFileCallback callback) {
        super.startDownloadFile(address, folder, callback);
        Log.d("OPR_v3_NetworkSDK", "StartDownloadFile");

        cancelled = false;
        retryCount = 0;
        fileCallback = callback;

        // 组合文件名
        String[] paths = address.split("/");
        String saveFile;
        if(folder.endsWith("/")) {
            saveFile = folder + paths[paths.length - 1];
        } else {
            saveFile = folder + "/" + paths[paths.length - 1];
        }

        postDownloadTask(address, saveFile, getDownloadTimeout());
    }
}
