package com.ixletor.tvbmytv.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * Shares a saved image with the app the user picked (its ResolveInfo), through ACTION_SEND.
 */
public class CustomShareDialog {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String WECHAT_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static void shareImage(Activity activity, ResolveInfo appInfo, Uri image) {
        send(activity, component(appInfo), image);
    }

    /** To WeChat's moments when isTimeLine, else to a chat. */
    public static void shareWeChat(Activity activity, ResolveInfo appInfo, boolean isTimeLine, Uri image) {
        send(activity, isTimeLine ? new ComponentName(WECHAT_PACKAGE, WECHAT_TIMELINE) : component(appInfo), image);
    }

    public static void shareFacebook(Activity activity, ResolveInfo appInfo, Uri image) {
        send(activity, component(appInfo), image);
    }

    static ComponentName component(ResolveInfo appInfo) {
        if (appInfo == null || appInfo.activityInfo == null) return null;
        return new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name);
    }

    static void send(Activity activity, ComponentName component, Uri image) {
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        if (component != null) intent.setComponent(component);
        try {
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
