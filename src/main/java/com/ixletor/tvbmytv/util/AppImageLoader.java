package com.ixletor.tvbmytv.util;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.network.ImageDownload;
import com.ixletor.tvbmytv.redsobase.util.Common;
import com.ixletor.tvbmytv.widget.CustomShareDialog;

import java.io.File;

/**
 * Entry points for async image loading and sharing. Each call builds a Handler that receives the
 * decoded image as a BitmapDrawable in msg.obj.
 */
public class AppImageLoader {

    /**
     * Loads the original image asynchronously and shares it with the given app.
     *
     * @param url               The URL of the image that will be shared.
     * @param act               Activity used to show the share dialog
     * @param share             Message to share
     * @param appInfo   the target app
     */
    public static void shareImg(String url, Activity act, String share, ResolveInfo appInfo) {
        // The ImageView is never attached to a layout. It only satisfies the loader's signature,
        // and the image reaches the share handler instead.
        ShareImageHandler viewHandler = new ShareImageHandler(act,appInfo,share);
        ImageView view = new ImageView(act);
        ImageLoader.getLoader().loadImgOtherThread(url, view, ImageLoader.ImgSizeType.ORG,
                App.dpToPx(125), viewHandler);
    }

    /**
     * Loads the original image asynchronously and shares it to WeChat.
     *
     * @param url               The URL of the image that will be shared.
     * @param act               Activity used to show the share dialog
     * @param share             Message to share
     * @param isTimeLine true if share to timeline, false to session
     * @param appInfo   the target app
     */
    public static void shareWeChat(String url, Activity act, String share, boolean isTimeLine, ResolveInfo appInfo) {
        ShareWeChatImageHandler viewHandler = new ShareWeChatImageHandler(act,appInfo,share, isTimeLine);
        ImageView view = new ImageView(act);
        ImageLoader.getLoader().loadImgOtherThread(url, view, ImageLoader.ImgSizeType.ORG,
                App.dpToPx(125), viewHandler);
    }

    /**
     * Loads the original image asynchronously and shares it to Facebook.
     *
     * @param url               The URL of the image that will be shared.
     * @param act               Activity used to show the share dialog
     * @param share             Message to share
     * @param appInfo   the target app
     */
    public static void shareFB(String url, Activity act, String share, ResolveInfo appInfo) {
        ShareFBImageHandler viewHandler = new ShareFBImageHandler(act,appInfo,share);
        ImageView view = new ImageView(act);
        ImageLoader.getLoader().loadImgOtherThread(url, view, ImageLoader.ImgSizeType.ORG,
                App.dpToPx(125), viewHandler);
    }

    /**
     * Loads the original image into the view asynchronously.
     *
     * @param url               The URL of the image that will be loaded into this view.
     * @param view              The view whose the bitmap will be bound to.
     */
    public static void loadImgOrg(String url, ImageView view) {
        NormalViewHandler viewHandler = new NormalViewHandler(view);
        ImageLoader.getLoader().loadImgOtherThread(url, view, ImageLoader.ImgSizeType.ORG,
                0, viewHandler);
    }

    /**
     * Loads the thumbnail image into the view asynchronously.
     *
     * @param url               The URL of the image that will be loaded into this view.
     * @param view              The view whose the bitmap will be bound to.
     * @param dpPx              The expect px of the view
     */
    public static void loadImg(String url, ImageView view, int dpPx) {
        NormalViewHandler viewHandler = new NormalViewHandler(view);
        // For example, dpPx=250 requests (int)(250 * 0.8) = 200.
        ImageLoader.getLoader().loadImgOtherThread(url, view, ImageLoader.ImgSizeType.THUMB,
                (int)(dpPx * 0.8), viewHandler);
    }

    /**
     * Loads the thumbnail image into the view asynchronously.
     *
     * @param url               The URL of the image that will be loaded into this view.
     * @param view              The view whose the bitmap will be bound to.
     *                          The width and height can be got from the view directly
     *                          which should be set first
     */
    public static void loadImg(String url, ImageView view) {
        // The request size comes from the view's measured size, then its layout params, then half
        // the screen width. Each is scaled by 0.8 except in the catch path.
        NormalViewHandler viewHandler = new NormalViewHandler(view);
        try {
            int w = view.getMeasuredWidth();
            if (w <= 0) {
                // Before layout the measured width is 0, so the layout param is used. MATCH_PARENT
                // and WRAP_CONTENT are negative and fail the w > 0 check below.
                w = view.getLayoutParams().width;
            }
            int h = view.getMeasuredHeight();
            if (h <= 0) {
                h = view.getLayoutParams().height;
            }
            // For example, w=300 and h=200 give (int)(300 * 0.8) = 240.
            if ((w > 0) && (h > 0)) {
                ImageLoader.getLoader().loadImgOtherThread(url, view, ImageLoader.ImgSizeType.THUMB,
                       (int) (Math.max(w, h) * 0.8), viewHandler);
            } else {
                // Integer division comes first. A screen width of 1080 gives 540, then (int)(540 *
                // 0.8) = 432.
                ImageLoader.getLoader().loadImgOtherThread(url, view, ImageLoader.ImgSizeType.THUMB,
                        (int) ((App.screenWidth() / 2) * 0.8), viewHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This path is reached when getLayoutParams() is null, for example. The 0.8 factor is
            // not applied here, so a width of 1080 requests 540.
            ImageLoader.getLoader().loadImgOtherThread(url, view, ImageLoader.ImgSizeType.THUMB,
                    App.screenWidth() / 2, viewHandler);
        }
    }

    private static class NormalViewHandler extends android.os.Handler {
        private ImageView view;

        public NormalViewHandler(ImageView view) {
            // Binding to the main looper makes handleMessage run on the UI thread whatever thread
            // the loader posts from, so touching the view is allowed.
            super(Looper.getMainLooper());
            this.view = view;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                BitmapDrawable drawable = (BitmapDrawable) msg.obj;
                view.setImageBitmap(drawable.getBitmap());
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(200).start();
                // The view reference is dropped after the first delivery. A later message hits a
                // null view, and the catch swallows it, so only the first image is shown.
                view = null;
                msg.obj = null;
            } catch (Exception e) {
            }
        }
    }

    private static class CircleViewHandler extends android.os.Handler {
        private ImageView view;

        public CircleViewHandler(ImageView view) {
            super(Looper.getMainLooper());
            this.view = view;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                BitmapDrawable drawable = (BitmapDrawable) msg.obj;
                GraphicsUtil graphicsUtil = new GraphicsUtil();
                // The bitmap is transformed before it is set, and the original bitmap is not
                // assigned to the view.
                Bitmap bitmap = graphicsUtil.getCircleBitmap(drawable.getBitmap(), 16);
                view.setImageBitmap(bitmap);
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(200).start();
                view = null;
                msg.obj = null;
            } catch (Exception e) {
            }
        }
    }

    private static class RoundedCornerViewHandler extends android.os.Handler {
        private ImageView view;

        public RoundedCornerViewHandler(ImageView view) {
            super(Looper.getMainLooper());
            this.view = view;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                BitmapDrawable drawable = (BitmapDrawable) msg.obj;
                GraphicsUtil graphicsUtil = new GraphicsUtil();
                // The view's measured size is used, so the view should be laid out before the
                // message arrives. The radius is 16dp converted to pixels.
                Bitmap bitmap = graphicsUtil.getRoundedCornerBitmap(drawable.getBitmap(),
                        App.dpToPx(16), view.getMeasuredWidth(), view.getMeasuredHeight());
                view.setImageBitmap(bitmap);
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(200).start();
                view = null;
                msg.obj = null;
            } catch (Exception e) {
            }
        }
    }

    private static class TopRoundedCornerViewHandler extends android.os.Handler {
        private ImageView view;

        public TopRoundedCornerViewHandler(ImageView view) {
            super(Looper.getMainLooper());
            this.view = view;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                BitmapDrawable drawable = (BitmapDrawable) msg.obj;
                GraphicsUtil graphicsUtil = new GraphicsUtil();
                Bitmap bitmap = graphicsUtil.getTopRoundedCornerBitmap(drawable.getBitmap(),
                        App.dpToPx(16), view.getMeasuredWidth(), view.getMeasuredHeight());
                view.setImageBitmap(bitmap);
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(200).start();
                view = null;
                msg.obj = null;
            } catch (Exception e) {
            }
        }
    }


    private static class NoEffectViewHandler extends android.os.Handler {
        private ImageView view;

        public NoEffectViewHandler(ImageView view) {
            super(Looper.getMainLooper());
            this.view = view;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                BitmapDrawable drawable = (BitmapDrawable) msg.obj;
                // The bundle carries the requested url and its owner and is used only for logging.
                Bundle bundle = msg.getData();
                String url = bundle.getString("url");
                String who = bundle.getString("viewOwner");
                // The tag is expected to be a String. A null tag throws here, the catch swallows
                // it, and no bitmap is set.
                String viewUrl = (String)view.getTag();
                if(!viewUrl.equals(url)) {
                    Common.d("[IMG] Mismatch url " + viewUrl + ":" +
                            url + ":" +who);
                } else {
                    Common.d("[IMG] Match url " + viewUrl + ":" +
                            url + ":" +who);
                }
                // A mismatch is only logged. The bitmap is set either way, and no fade-in runs.
                view.setImageBitmap(drawable.getBitmap());
                view = null;
                msg.obj = null;
            } catch (Exception e) {
            }
        }
    }

    private static class ShareImageHandler extends android.os.Handler {
        private Activity act;
        private ResolveInfo appinfo;
        private String share;
        public ShareImageHandler(Activity act, ResolveInfo appinfo, String share) {
            super(Looper.getMainLooper());
            this.share = share;
            this.act = act;
            this.appinfo = appinfo;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                // Every share writes to the same fixed file in the public Downloads directory, so
                // each share overwrites the previous image.
                File savePath = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS),
                        "tvb_share_image.png");
                // The directory is created first because saveBitmap writes straight to the path.
                savePath.getParentFile().mkdirs();
                BitmapDrawable drawable = (BitmapDrawable) msg.obj;
                ImageDownload.saveBitmap(savePath.getPath(), drawable.getBitmap());
                // The dialog receives a Uri parsed from the plain file path.
                CustomShareDialog.shareImage(act, appinfo,
                        Uri.parse(savePath.getPath().toString()));
                msg.obj = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class ShareWeChatImageHandler extends android.os.Handler {
        private Activity act;
        private ResolveInfo appinfo;
        private String share;
        boolean isTimeLine;
        public ShareWeChatImageHandler(Activity act, ResolveInfo appinfo,
                                       String share, boolean isTimeLine) {
            super(Looper.getMainLooper());
            this.share = share;
            this.act = act;
            this.appinfo = appinfo;
            this.isTimeLine = isTimeLine;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                File savePath = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS),
                        "tvb_share_image.png");
                savePath.getParentFile().mkdirs();
                BitmapDrawable drawable = (BitmapDrawable) msg.obj;
                ImageDownload.saveBitmap(savePath.getPath(), drawable.getBitmap());
                CustomShareDialog.shareWeChat(act, appinfo, isTimeLine,
                        Uri.parse(savePath.getPath().toString()));
                msg.obj = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class ShareFBImageHandler extends android.os.Handler {
        private Activity act;
        private ResolveInfo appinfo;
        private String share;
        public ShareFBImageHandler(Activity act, ResolveInfo appinfo, String share) {
            super(Looper.getMainLooper());
            this.share = share;
            this.act = act;
            this.appinfo = appinfo;
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                File savePath = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS),
                        "tvb_share_image.png");
                savePath.getParentFile().mkdirs();
                BitmapDrawable drawable = (BitmapDrawable) msg.obj;
                ImageDownload.saveBitmap(savePath.getPath(), drawable.getBitmap());
                CustomShareDialog.shareFacebook(act,appinfo, Uri.parse(savePath.getPath().toString()));
                msg.obj = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
