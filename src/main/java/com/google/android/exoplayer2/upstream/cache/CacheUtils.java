/*
 * Static helpers around a SimpleCache download cache. updateCacheContentIndex moves .mpd and .m4s
 * files from a directory into the cache, keyed by the URI's parent URL plus the file name. For
 * each file it locks the key range as a hole span, renames the file to a new cache file, records
 * its content length and commits it, releasing the span in a finally block. Other helpers read a
 * whole file, pick or create one of ten numbered subdirectories, and find or create a hex-named
 * .uid file.
 */
package com.google.android.exoplayer2.upstream.cache;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.util.Log;
import com.cydara.nexdownload.util.ExoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public class CacheUtils {
	public static final String TAG = "CacheUtils";
	private static final int SUBDIRECTORY_COUNT = 10;
	private static final String UID_FILE_SUFFIX = ".uid";

	/**
	 * Moves the .mpd and .m4s files of a directory into the download cache.
	 */
	public static void updateCacheContentIndex(Context context, Uri rawResourceUri, File directory) {
		SimpleCache downloadCache = (SimpleCache) ExoUtil.getDownloadCache(context);
		try {
			if (directory == null || !directory.exists()) return;

			String baseUrl = rawResourceUri.toString().replaceAll("/$", "").replaceAll("/[^/]+$", "/");

			File[] files = directory.listFiles();
			//先按修改时间对文件作升序
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					long diff = f1.lastModified() - f2.lastModified();
					if (diff > 0) {
						return 1;
					} else if (diff == 0) {
						return 0;
					} else {
						return -1;
					}
				}

				public boolean equals(Object obj) {
					return true;
				}
			});
			for (File file : files) {
				if (!file.getName().endsWith(".mpd") && !file.getName().endsWith(".m4s")) {
					continue;
				}

				long fileLen = file.length();

				//重新设置原始Url
				String cacheKey = baseUrl + file.getName();
				// Locks the key range for writing; the span must be released below unless it is
				// already cached.
				CacheSpan holeSpan = downloadCache.startReadWrite(cacheKey, 0, fileLen);
				try {

				//建立新的缓存文件
				File cacheFile = downloadCache.startFile(cacheKey, 0, fileLen);

				// Length metadata and commitFile are applied only when the move succeeds; on
				// failure the source file stays and nothing is committed.
				if (file.renameTo(cacheFile)) {
					ContentMetadataMutations metadata = new ContentMetadataMutations();
					ContentMetadataMutations.setContentLength(metadata, fileLen);
					downloadCache.applyContentMetadataMutations(cacheKey, metadata);
					downloadCache.commitFile(cacheFile, fileLen);
				}
				} finally {
					if (!holeSpan.isCached) {
						downloadCache.releaseHoleSpan(holeSpan);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the UID from the first parseable .uid file name, deleting malformed ones along the
	 * way; -1 when none is found.
	 */
	private static long loadUid(File[] files) {
		for (File file : files) {
			String fileName = file.getName();
			if (fileName.endsWith(UID_FILE_SUFFIX)) {
				try {
					return parseUid(fileName);
				} catch (NumberFormatException e) {
					Log.e(TAG, "Malformed UID file: " + file);
					//noinspection ResultOfMethodCallIgnored
					file.delete();
				}
			}
		}
		return -1;
	}

	private static long parseUid(String uidFileName) {
		// Parses the name up to its first dot as hex, so "1a2b.uid" gives 6699.
		return Long.parseLong(uidFileName.substring(0, uidFileName.indexOf('.')), 16);
	}

	private static long createUid(File directory) throws IOException {
		Log.d("CacheUtils", "directory:" + directory.getPath());
		SecureRandom random = new SecureRandom();
		long uid = random.nextLong();
		// Math.abs(Long.MIN_VALUE) stays negative, so mapping it to 0 keeps every UID non-negative
		// and distinct from the -1 result of loadUid.
		if (uid == Long.MIN_VALUE) {
			uid = 0; // prevents overflow when we negate.
		} else {
			uid = Math.abs(uid);
		}

		String hexUid = Long.toString(uid, 16);
		Log.d("CacheUtils", "hexUid:" + hexUid);
		File hexUidFile = new File(directory, hexUid + UID_FILE_SUFFIX);
		Log.d("CacheUtils", "hexUidFile:" + hexUidFile.getPath());


		// Fails if a file with that name already exists.
		if (!hexUidFile.createNewFile()) {
			throw new IOException("Failed to create UID file: " + hexUidFile);
		}

		return uid;
	}

	public static byte[] read(File file) throws IOException {
		// The buffer is sized from the file length, and a single read fills it.
		byte[] data = new byte[(int) file.length()];
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			int bytesRead = inputStream.read(data);
			if (bytesRead == -1) {
				// Should not happen, we just checked total length.
				throw new IOException("EOF reached while trying to read the whole file");
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// Ignore.
				}
			}
		}
		return data;
	}

	public static File getRandomCacheDir(File parentDirectory, Random random) throws Cache.CacheException {
		// Picks a subdirectory named "0" to "9".
		int index = random.nextInt(SUBDIRECTORY_COUNT);
		File cacheDir = new File(parentDirectory, Integer.toString(index));
		if (!cacheDir.exists()) {
			createCacheDirectories(cacheDir);
		}
		return cacheDir;
	}

	private static void createCacheDirectories(File cacheDir) throws Cache.CacheException {
		// mkdirs also returns false when the directory already exists, so isDirectory accepts one
		// created in the meantime.
		if (!cacheDir.mkdirs() && !cacheDir.isDirectory()) {
			String message = "Failed to create cache directory: " + cacheDir;
			Log.e(TAG, message);
			throw new Cache.CacheException(message);
		}
	}

}
