package com.cydara.nexdownload.util;

import android.text.TextUtils;

import java.io.File;

public class NexFileIO {

    /**
     * The folder for one item inside the cache folder, always ending with a separator, e.g.
     * ("/sd/cache", "v1") gives "/sd/cache/v1/".
     */
    public static String getCacheFolderPath(String cacheFolder, String name) {
        String parent = cacheFolder == null ? "" : cacheFolder;
        if (!parent.endsWith(File.separator)) {
            parent = parent + File.separator;
        }
        return parent + name + File.separator;
    }

    /**
     * Deletes the folder with everything in it. A null or empty path does nothing.
     */
    public static void deleteFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteFileSafely(new File(path));
    }

    /**
     * Deletes a file, or a folder with its contents. Returns false if anything could not be
     * deleted.
     */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        boolean deleted = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleted &= deleteFileSafely(child);
            }
        }
        return file.delete() && deleted;
    }
}
