package com.ixletor.tvbmytv.sticker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ixletor.tvbmytv.model.Sticker;
import com.ixletor.tvbmytv.model.StickerPack;
import com.ixletor.tvbmytv.redsobase.app.BaseApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells WhatsApp about the sticker packs unpacked by WhatsappStickerUtil: a pack's metadata and
 * sticker list by its identifier (the last one unpacked for "metadata"), and the image files
 * themselves (from the unpack folders in the cache).
 */
public class StickerContentProvider extends ContentProvider {
    public static final String AUTHORITY = "null.sticker.stickercontentprovider";

    static final int METADATA_ALL = 1;
    static final int METADATA_ONE = 2;
    static final int STICKERS = 3;
    static final int FILE = 4;

    static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    static StickerPack currentPack;
    static final Map<String, StickerPack> packs = new HashMap<>();

    /** Serves the pack from now on. */
    public static synchronized void updateUriMatcher(StickerPack stickerPack) {
        currentPack = stickerPack;
        packs.put(stickerPack.getIdentifier(), stickerPack);
        matcher.addURI(AUTHORITY, "metadata", METADATA_ALL);
        matcher.addURI(AUTHORITY, "metadata/*", METADATA_ONE);
        matcher.addURI(AUTHORITY, "stickers/*", STICKERS);
        matcher.addURI(AUTHORITY, "stickers_asset/*/*", FILE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        StickerPack pack = currentPack;
        int match;
        synchronized (StickerContentProvider.class) {
            match = matcher.match(uri);
            if (match == METADATA_ONE || match == STICKERS) pack = packs.get(uri.getLastPathSegment());
        }
        if (pack == null) return null;
        if (match == METADATA_ALL || match == METADATA_ONE) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name",
                    "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
                    "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                    "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
                    "animated_sticker_pack"});
            cursor.addRow(new Object[]{pack.getIdentifier(), pack.getName(), pack.getPublisher(), pack.getTrayImageFile(),
                    pack.getAndroidPlayStoreLink(), pack.getIosAppStoreLink(), pack.getPublisherEmail(), pack.getPublisherWebsite(),
                    pack.getPrivacyPolicyWebsite(), pack.getLicenseAgreementWebsite(), pack.getImageDataVersion(),
                    pack.getAvoidCache() ? 1 : 0, pack.getAnimatedStickerPack() ? 1 : 0});
            return cursor;
        }
        if (match == STICKERS) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
            List<Sticker> stickers = pack.getStickers();
            for (Sticker sticker : stickers) {
                cursor.addRow(new Object[]{sticker.imageFileName, String.join(",", sticker.emojis)});
            }
            return cursor;
        }
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        StickerPack pack = currentPack;
        if (pack == null || segments.size() < 3) throw new FileNotFoundException(uri.toString());
        File file = null;
        File[] folders = BaseApp.me.getCacheDir().listFiles();
        if (folders != null) {
            for (File folder : folders) {
                if (file == null && folder.isDirectory() && folder.getName().startsWith(BaseApp.ZIP_FOLDER_NAME)) {
                    file = find(folder, segments.get(segments.size() - 1));
                }
            }
        }
        if (file == null) throw new FileNotFoundException(uri.toString());
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
    }

    static File find(File folder, String name) {
        File[] files = folder.listFiles();
        if (files == null) return null;
        for (File file : files) {
            if (file.isDirectory()) {
                File found = find(file, name);
                if (found != null) return found;
            } else if (file.getName().equals(name)) {
                return file;
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return uri.toString().endsWith(".png") ? "image/png" : "image/webp";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
