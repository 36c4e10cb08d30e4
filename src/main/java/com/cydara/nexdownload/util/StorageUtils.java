package com.cydara.nexdownload.util;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.cydara.nexdownload.DownloadError;

import java.io.File;
import java.io.RandomAccessFile;

public class StorageUtils {



    /**
     * Returns bytes, unlike the megabyte-based helpers below.
     */
    public static long getAvailableStorage(){
        File file = Environment.getExternalStorageDirectory();
        return file.getFreeSpace();
    }

    public static long  getStorageFreeSpace(String path) {
        long free = 0;
        // No storage (a null cache folder) has no free space, so the caller's storage check fails.
        if (path == null) {
            return 0;
        }

        File file = new File(path);
        // Integer division floors to whole megabytes; 5,000,000,000 bytes gives 4768.
        free = file.getFreeSpace()/1024/1024;

        return free;
    }

    public static long getFreeSpace(long bytes) {
        return bytes/1024/1024;
    }


    /**
     * min is in megabytes; the returned path always ends with "/", or is null when no external storage is available.
     */
    public static String getStorage(Context context, int min){

        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, "NexPlayerCache");

        // Prefer the secondary (removable) storage when it is writable and has more than min MB free
        if(externalFilesDirs!=null && externalFilesDirs.length>1) {
            File exSdCardDir = externalFilesDirs[1];

            if(exSdCardDir!=null && !exSdCardDir.exists()){
                exSdCardDir.mkdirs();
            }

            if(exSdCardDir!=null && exSdCardDir.canWrite() && exSdCardDir.getTotalSpace() > 0
                    && getFreeSpace(exSdCardDir.getFreeSpace())>min){
                return exSdCardDir.getPath()+"/";
            }
        }

        // Fall back to the primary external files directory
        File externalFilesDir = context.getExternalFilesDir("NexPlayerCache");
        if(externalFilesDir==null){
            return null;
        }
        if(!externalFilesDir.exists()){
            externalFilesDir.mkdirs();
        }
        return externalFilesDir.getPath()+"/";

    }

    /**
     * Returns 0 on success, otherwise DownloadError.ERROR_CREATE_FILE_FAIL.
     */
    public static int createLocalTempFile(String path, long size){

        File tempFile = new File(path);
        File parent = tempFile.getParentFile();

        if(!parent.exists()){
            parent.mkdirs();
        }

        // Any existing file is removed first so createNewFile below can succeed.
        if(tempFile.exists()){
            tempFile.delete();
        }

        try {

            // Requires strictly more free bytes than size.
            if(parent.getFreeSpace()<=size){
                return DownloadError.ERROR_CREATE_FILE_FAIL;
            }

            if(tempFile.createNewFile()){
                RandomAccessFile tempRandomAccessFile = new RandomAccessFile(tempFile, "rwd");
                // Reserves the full size up front.
                try {
                    tempRandomAccessFile.setLength(size);
                } finally {
                    tempRandomAccessFile.close();
                }
                return 0;
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return DownloadError.ERROR_CREATE_FILE_FAIL;
    }
}
