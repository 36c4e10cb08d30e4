/*
 * Opens the companion app named by BBC_APP_ID. If the package is found it is launched through its
 * custom scheme; otherwise its Play Store page is opened. requestBBC asks the server for a token
 * for the signed-in user, then opens the app with a login deep link carrying that token, reporting
 * the result through BBCRequestCallback. A static pendingUri holds a token-request link that
 * arrived while the user was logged out, until consumePendingUri takes it.
 */
package com.ixletor.tvbmytv.feature.bbc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.bbc.server.BBCRequestResponse;
import com.ixletor.tvbmytv.feature.bbc.server.Repository;
import com.cydara.mytvsuper.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BBCManager {

    final static String BBC_APP_ID = "hk.com.tvb.bigbigchannel";

    final static String BBC_SCHEME = "bigbigchannel://";


    /**
     * Holds at most one link; a newer logged-out request overwrites an older one, and the field is
     * cleared only by consumePendingUri.
     */
    static @Nullable Uri pendingUri;

    public static void handleBBCOnClicked(Activity activity) {
        if (isBBCAppInstalled(App.me.getPackageManager())) {
            startBBCApp(activity);
        } else {
            goDownloadBBCApp(activity);
        }
    }

    // 检测BBC 是否已安装
    public static boolean isBBCAppInstalled(PackageManager packageManager) {
        boolean bbcInstalled;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means it is installed.
            packageManager.getPackageInfo(BBC_APP_ID, 0);
            bbcInstalled =true;
        }catch (PackageManager.NameNotFoundException e){
            bbcInstalled =false;
        }
        return  bbcInstalled;
    }

    // 去BBC下载页面
    public static void goDownloadBBCApp(Activity activity) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + BBC_APP_ID);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    // 启动BBC
    public static void startBBCApp(Activity activity) {
        Intent intent = new Intent();
        // NEW_TASK starts the target in its own task rather than on top of the caller's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // Only the scheme is set and no package, so any app that registers this scheme can receive
        // the intent.
        Uri uri = Uri.parse(BBC_SCHEME);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public static void startBBCAppWithToken(String userToken) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The token is appended as-is, with no URL encoding, as the token query parameter of the
        // login path.
        Uri uri = Uri.parse(BBC_SCHEME + "login/mytvsuper?token=" + userToken);
        intent.setData(uri);
        // setPackage limits this intent to the installed app itself.
        intent.setPackage(BBC_APP_ID);
        // Uses the app-wide current activity, because the caller passes no Activity.
        App.curAct.startActivity(intent);
    }


    // Retrofit 请求User id和Token
    public static void requestBBC(TVBFragmentActivity tvbFragmentActivity, BBCRequestCallback callback) {
        // The loading indicator is hidden in both onResponse and onFailure, so every path clears
        // it.
        tvbFragmentActivity.showLoading();
        Repository.getBossInstance().requestBBC("YOUR_BOSS_CLIENT_TOKEN", App.getToken())
                .enqueue(new Callback<BBCRequestResponse>() {
                    @Override
                    public void onResponse(Call<BBCRequestResponse> call, Response<BBCRequestResponse> response) {
                        tvbFragmentActivity.hideLoading();
                        if (response.isSuccessful()) {
                            if (callback != null) {
                                // onSuccess runs before the app is launched, and only for a 2xx
                                // response.
                                callback.onSuccess();
                            }
                            startBBCAppWithToken(response.body().token);
                        } else {
                            // For a non-2xx reply, onFail is not called right away; it runs when
                            // the dialog's Handler receives a message.
                            Common.showMessageDialog(tvbFragmentActivity, R.string.TXT_MSG_SERVER_ERROR, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (callback != null) {
                                        callback.onFail();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<BBCRequestResponse> call, Throwable t) {
                        tvbFragmentActivity.hideLoading();
                        Common.showMessageDialog(tvbFragmentActivity, R.string.TXT_MSG_SERVER_ERROR, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        });
                    }
                });
    }

    // 用于外部接收Callback
    public interface BBCRequestCallback {
        void onSuccess();
        void onFail();
    }


    // 拦截请求用户Token的Uri
    public static boolean isInterceptIntentUri(Uri uri) {

        // Matches the text anywhere in the whole URI string, including host, path and query.
        if(uri.toString().contains("requestUserToken")) {
            if(!App.isLoggedIn()) {
                // Logged out: the link is kept for later and false is returned. Logged in: true.
                // Any URI without the marker: false.
                pendingUri = uri;
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    public static boolean hasPendingUri() {
        return pendingUri != null;
    }

    public static Uri consumePendingUri() {

        if(!hasPendingUri()) {
            return null;
        }

        // Returns a fresh Uri parsed from the stored text and clears the field, so a second call
        // returns null until a new link is stored.
        Uri pendingCopy = Uri.parse(pendingUri.toString());
        pendingUri = null;

        return pendingCopy;

    }

}
