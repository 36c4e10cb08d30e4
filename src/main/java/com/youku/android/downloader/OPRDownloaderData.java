/*
 * Bundles one download's URL, folder, type and a long value, created only within this package.
 */
package com.youku.android.downloader;

public class OPRDownloaderData {
    // 下载器的指针
    public long mDataPointer = 0;
    // 下载数据的URL
    public String mUrl = "";
    // 下载文件存下载文件夹
    public String mFolder = "";

    /**
     * Stored as an ordinal, so the number depends on the enum's declaration order.
     */
    public int mDownloadType = OPRDownloaderType.OPR_DOWNLOADER_TYPE_UNKONWN.ordinal();

    // 构造函数
    OPRDownloaderData(String url, String folder, int type, long pointer) {
        mDataPointer = pointer;
        mUrl = url;
        mFolder = folder;
        mDownloadType = type;
    }
}
