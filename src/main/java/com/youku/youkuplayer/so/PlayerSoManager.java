/*
 * Checks at class load whether the remote so loader class exists. When it does, checkPlayerSo
 * reads a JSON array of library names from an asset file and hands them, with the global remote
 * config, to the asynchronous loader. The loader's callback records the outcome in static fields
 * that the getters expose, so every caller sees the latest result. A successful load also switches
 * GlobalConfig to its own player before the listener is notified.
 */
package com.youku.youkuplayer.so;

import android.content.Context;
import android.util.Log;

import com.youku.remote.so.RemoteSoListener;
import com.youku.remote.so.RemoteSoLoader;
import com.youku.youkuplayer.GlobalConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;

public class PlayerSoManager {

    private static final String TAG = "PlayerSoManager";

    /**
     * When false, checkPlayerSo returns immediately and never invokes the listener.
     */
    private static boolean sIsRemoteSo = false;
    /**
     * Stays null until a loader callback fires, then holds "success" or "failure";
     * isRemoteSoSuccess compares against the literal "success".
     */
    private static String sRemoteSoState;
    private static int sRemoteSoErrorCode;
    private static String sRemoteSoErrorMsg;

    // Remote so loading is only available when the loader class is on the classpath
    static {
        try {
            Class.forName("com.youku.remote.so.RemoteSoLoader");
            sIsRemoteSo = true;
        } catch (ClassNotFoundException e) {
            sIsRemoteSo = false;
        }
    }

    public static void checkPlayerSo(Context context, final PlayerSoListener listener) {
        log("checkPlayerSo");
        if (!sIsRemoteSo) {
            return;
        }

        // Cleared before each check so a later success leaves code 0 and a null message; the state
        // string is not reset here and keeps the previous outcome until the new callback arrives.
        sRemoteSoErrorCode = 0;
        sRemoteSoErrorMsg = null;

        ArrayList<String> soList = getRemoteSoNameList(context);
        // A null list (asset missing or unparsable) and an empty array both fall through to the
        // log line below, and the listener is not called.
        if (soList != null && !soList.isEmpty()) {
            log("soList: " + soList);
            RemoteSoLoader.checkoutSoAsync(context, GlobalConfig.getInstance().getRemoteConfig(), soList, new RemoteSoListener() {
                @Override
                public void onSuccess() {
                    log("so加载成功");
                    // Runs before the listener is notified, so the listener already sees the
                    // switched config; both callbacks pass null as soInfo.
                    GlobalConfig.useSelfPlayer();
                    sRemoteSoState = "success";
                    if (listener != null) {
                        listener.onFinish(true, "so加载成功", null);
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    log("onFailure: " + errorCode + ", " + message);
                    sRemoteSoState = "failure";
                    sRemoteSoErrorCode = errorCode;
                    sRemoteSoErrorMsg = message;
                    if (listener != null) {
                        // For example, code 3 with message "timeout" gives "errorCode=3,
                        // errorMsg=timeout".
                        listener.onFinish(false, "errorCode=" + errorCode + ", errorMsg=" + message, null);
                    }
                }
            });
            return;
        }
        log("读取so列表失败");
    }

    public static boolean isRemoteSo() {
        return sIsRemoteSo;
    }

    public static String getRemoteSoState() {
        return sRemoteSoState;
    }

    public static boolean isRemoteSoSuccess() {
        return "success".equals(sRemoteSoState);
    }

    public static int getRemoteSoErrorCode() {
        return sRemoteSoErrorCode;
    }

    public static String getRemoteSoErrorMsg() {
        return sRemoteSoErrorMsg;
    }

    private static void log(String message) {
        Log.e(TAG, message);
    }

    /**
     * Converts each array element with getString; any exception discards the whole list and
     * returns null, so one bad entry means no libraries are requested.
     */
    private static ArrayList<String> getRemoteSoNameList(Context context) {
        try {
            JSONArray jsonArray = readAssetsJson(context);
            if (jsonArray == null) {
                return null;
            }
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole asset line by line, re-adding a newline after each, and parses the text as a
     * JSON array; a missing file or non-array content returns null.
     */
    private static JSONArray readAssetsJson(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("exclude-so-config.json");
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String text;
            while ((text = br.readLine()) != null) {
                sb.append(text).append("\n");
            }
            br.close();
            inputStream.close();
            return new JSONArray(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
