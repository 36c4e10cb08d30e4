/*
 * Writes bitmaps out as PNG files and collects the labels and icons of apps that can receive
 * shared text. saveBitmap is a standalone static helper that writes to a path the caller gives.
 * getLocalBitmapUri writes an ImageView's bitmap to the public Downloads directory and returns a
 * file Uri. showShareDialog refills the labels and icons lists so that matching indices describe
 * the same app.
 */
package com.ixletor.tvbmytv.network;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageDownload {
    /**
     * Writes the bitmap at full PNG quality to the given path. Any failure, including an
     * unwritable path, is printed and swallowed, so the caller gets no signal. The finally block
     * closes the stream whenever it was opened.
     */
    public static void saveBitmap(String file, Bitmap drawing) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            drawing.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try{
                if (out != null) {
                    out.close();
                }
            } catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Filled by showShareDialog, where entry i of labels and entry i of icons belong to the same
     * app.
     */
    ArrayList<String> labels;
    ArrayList<Drawable> icons;
    public Uri getLocalBitmapUri(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only bitmap-backed drawables can be compressed here, so vector, color or empty
        // ImageViews return null before anything is written.
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to the public downloads directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives each call a new name of the form
            // app_share_image_<millis>.png, so earlier shares are not overwritten.
            File file =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app_share_image_" +  System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();

            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // Stays null if creating or writing the file throws, so callers must handle a null Uri
            // for the write failure as well as for a non-bitmap drawable.
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    public void showShareDialog(Activity activity){
        // Fresh lists are made on every call, so results from an earlier call are discarded rather
        // than appended to.
        icons = new ArrayList<Drawable>();
        labels = new ArrayList<String>();
        PackageManager pm = activity.getPackageManager();
        Intent filter = new Intent(Intent.ACTION_SEND);
        filter.setType("text/plain");

        // Asks the package manager for every activity that accepts an ACTION_SEND intent of type
        // text/plain.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(filter, 0);
        for (int i=0; i<resInfo.size(); i++) {
            ApplicationInfo app = null;
            try {
                app = pm.getApplicationInfo(resInfo.get(i).activityInfo.packageName, 0);
                labels.add(app.loadLabel(activity.getPackageManager()).toString());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // The label is added only after the lookup succeeds, so skipping here before the
                // icon is added keeps labels and icons the same length and aligned.
                continue;
            }
            icons.add(app.loadIcon(activity.getPackageManager()));
        }

    }
}
