/*
 * Turns player and video-path errors into tracking events and dialogs shown on App.curAct. String
 * codes go through checkPlayerError, which matches fixed code lists to message templates. Server
 * maps go through checkVideoPathByErrorCode or getErrorObject into a PlayerError, and ApiError
 * codes are cut to their digits and wrapped in a PlayerError; all three lead to
 * processVideoPathError. That method picks a plain dialog, a dialog that logs out when dismissed,
 * or a Callback.noAccess hand-off, by numeric code. Each handled error is first tracked as a popUp
 * event labelled with its code.
 */
package com.ixletor.tvbmytv.manager;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import helper.user.UserAccountHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import model.common.ApiError;

public class PlayerErrorManager {

    /**
     * With no callback, the two preview-end codes are only tracked and show nothing, but true is
     * still returned.
     */
    public static boolean checkPlayerError(String errCode) {
        return checkPlayerError(errCode, null);
    }

    /**
     * Returns true on every path, so callers can't tell handled codes from unknown ones by the
     * result. errCode must be non-null because it is compared through its own methods. Dialog
     * texts get the code with an SC prefix, e.g. "10004" is shown as SC10004 in the second
     * template.
     */
    public static boolean checkPlayerError(String errCode, Callback callback) {

        TrackingManager.startTrackEvent(App.curAct, "popUp", TrackingManager.getTrackingHashMap(
                "resID", "error",
                "type", "native",
                "label", errCode));

        // These two codes show no dialog and return at once, leaving the caller's onPreviewEnd to
        // decide what happens next.
        if (errCode.equalsIgnoreCase("1002280302") || errCode.equalsIgnoreCase("1002280303")) { //preview has ended
            if (callback != null) {
                callback.onPreviewEnd();
            }
            return true;
        } else if (errCode.equalsIgnoreCase("10002") || errCode.equalsIgnoreCase("100021") || errCode.equalsIgnoreCase("100022") || errCode.equalsIgnoreCase("100023")
                || errCode.equalsIgnoreCase("100026")
                || errCode.equalsIgnoreCase("10003") || errCode.equalsIgnoreCase("100031") || errCode.equalsIgnoreCase("100032") || errCode.equalsIgnoreCase("100033")
                || errCode.equalsIgnoreCase("100036")
                || errCode.equalsIgnoreCase("10011")
                || errCode.equalsIgnoreCase("10020") || errCode.equalsIgnoreCase("10021")
                || errCode.equalsIgnoreCase("10900")
                ) {
            // Every code in this list shares the first template, e.g. "10021" produces that text
            // with SC10021.
            Common.showMessageDialog(App.curAct, String.format(App.me.getAppString(R.string.TXT_MSG_VDO_ERROR_1), "SC" + errCode), null);
        } else if (errCode.equalsIgnoreCase("10004")) {
            Common.showMessageDialog(App.curAct, String.format(App.me.getAppString(R.string.TXT_MSG_VDO_ERROR_2), "SC" + errCode), null);
        } else if (errCode.equalsIgnoreCase("10010")) {
            Common.showMessageDialog(App.curAct, String.format(App.me.getAppString(R.string.TXT_MSG_VDO_ERROR_3), "SC" + errCode), null);
        } else {
            // Only this test uses case-sensitive equals. 10006 gets a titled dialog with the code
            // in brackets, e.g. [SC10006]; any other unlisted code falls back to the third
            // template, the same one used for 10010.
            if (errCode.equals("10006")) {
                Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_10006_Title), String.format(App.me.getAppString(R.string.TXT_MSG_Player_Error_10006_Content), "[" + "SC" + errCode + "]"), null);
            } else {
                Common.showMessageDialog(App.curAct, String.format(App.me.getAppString(R.string.TXT_MSG_VDO_ERROR_3), "SC" + errCode), null);
            }
        }
        return true;
    }

    /**
     * True exactly for the thirteen listed codes. Each of them has its own branch in
     * processVideoPathError. 1002, 1014, 1015 and 1025 to 1027 also have branches there but are
     * not in this set.
     */
    public static boolean isPlayerError(long errorCode) {
        return errorCode == 1001
                || errorCode == 1003
                || errorCode == 1004
                || errorCode == 33445500
                || errorCode == 33445504
                || errorCode == 33445599
                || errorCode == 33556600
                || errorCode == 33556601
                || errorCode == 33556602
                || errorCode == 20010126
                || errorCode == 33556603
                || errorCode == 33556604
                || errorCode == 33556699;
    }

    /**
     * Gson writes the object under "content" back to JSON and parses it as PlayerError, whatever
     * type the map held it as. Any exception, including a null map, yields null.
     */
    public static PlayerError getErrorObject(String videoPath, Map jsonMap) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(jsonMap.get("content"));
            Type type = new TypeToken<PlayerError>() {
            }.getType();
            return gson.fromJson(json, type);
        } catch (Exception e) {
        }

        return null;
    }

    public static boolean checkVideoPathByErrorCode(String videoPath, Map jsonMap, Callback callback) {
        // Missing input counts as handled: the SC11100 dialog is shown and true tells the caller
        // to stop.
        if (jsonMap == null || videoPath == null) {
            Common.showMessageDialog(App.curAct, String.format(App.me.getAppString(R.string.TXT_MSG_VDO_ERROR_3), "SC11100"), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                }
            });
            return true;
        }

        // The path is treated as an error only if it contains the text error_code and the map has
        // content; otherwise false lets the caller go on with the path. JSON null under content
        // parses to null, which processVideoPathError turns into the SC11100 dialog.
        if (jsonMap.containsKey("content") && videoPath.contains("error_code")) {
            Gson gson = new Gson();
            String json = gson.toJson(jsonMap.get("content"));
            Type type = new TypeToken<PlayerError>() {
            }.getType();
            PlayerError error = gson.fromJson(json, type);
            processVideoPathError(error, callback);
            return true;
        }
        return false;
    }

    public static void processVideoPathError(ApiError error, Callback callback) {
        // Passes an empty tag list.
        processVideoPathError(error, callback, new ArrayList<>());
    }

    public static void processVideoPathError(ApiError error, Callback callback, List<String> subsTag) {
        if (error.getErrorCode() != null) {
            // Every non-digit run is removed, so "E-1001" parses as 1001. A code with no digits
            // leaves an empty string, which makes parseLong throw; the stack trace is printed and
            // no dialog is shown. A null code also shows nothing.
            String errorCode = error.getErrorCode().replaceAll("\\D+", "");
            PlayerError playerError = new PlayerError();
            try {
                playerError.error_code = Long.parseLong(errorCode);
                // Only the tags are copied; lib stays empty, so the noAccess branches pass an
                // empty list.
                if (subsTag != null) {
                    playerError.subscription_tag.addAll(subsTag);
                }
                // Resolves to the PlayerError overload, because playerError is declared as
                // PlayerError, not ApiError.
                PlayerErrorManager.processVideoPathError(playerError, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void processVideoPathError(PlayerError playerError, Callback callback) {
        // Default label, kept when the error object is null or its code is 0.
        String errorString = "SC11100";
        if (playerError != null) {
            TrackingManager.startTrackEvent(App.curAct, "popUp", TrackingManager.getTrackingHashMap(
                    "resID", "error",
                    "type", "native",
                    "label", playerError.error_code + ""));

            // 1001 tries the two GeoHelper dialogs in turn and shows its own message only when
            // both calls return false.
            if (playerError.error_code == 1001) {
                if (!GeoHelper.showRegionDialogForVideo(App.curAct)) {
                    if (!GeoHelper.showOverseasCheckoutFailDialog(App.curAct)) {
                        // An empty handler means nothing runs when this dialog is dismissed; the
                        // same holds for the other empty handlers below.
                        Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_1001), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                            }
                        });
                    }
                }
            } else if (playerError.error_code == 1002) {
                Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_1002), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
            } else if (playerError.error_code == 1003) {
                if (!GeoHelper.showRegionDialogForVideo(App.curAct)) {
                    Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_Video_Checkout_Err_Msg_1003), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                        }
                    });
                }
            } else if (playerError.error_code == 1004) {
                Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_Video_Checkout_Err_Msg_1004), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
            } else if (playerError.error_code == 33445500) {
                // Dismissing this dialog logs the user out. 33445504, 33556604, and 33556600 for a
                // logged-in user behave the same way.
                Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_33445500), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        App.me.logout(App.curAct);
                    }
                });
            } else if (playerError.error_code == 33445504) {
                Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_33445504), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        App.me.logout(App.curAct);
                    }
                });
            } else if (playerError.error_code == 33445599) {
                Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_33445599), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
            } else if (playerError.error_code == 33556600) {
                // A logged-out user is handed to the callback with an empty lib list and sees no
                // dialog; with no callback nothing is shown at all.
                if (!UserAccountHelper.Companion.isLoggedIn(false)) {
                    if (callback != null) {
                        callback.noAccess(new ArrayList<>());
                    }
                } else {
                    Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_33556600), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            App.me.logout(App.curAct);
                        }
                    });
                }
            } else if (playerError.error_code == 33556601) {
                // With a callback, lib ids become strings, e.g. [12, 7] gives ["12", "7"], and no
                // dialog is shown here; a dialog appears only when there is no callback.
                if (callback != null) {
                    ArrayList<String> libs = new ArrayList<>();
                    for (Integer i : playerError.lib) {
                        libs.add(i + "");
                    }
                    callback.noAccess(libs);
                } else {
                    Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_33556601), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                        }
                    });
                }
            } else if (playerError.error_code == 33556602) {
                if (callback != null) {
                    ArrayList<String> libs = new ArrayList<>();
                    for (Integer i : playerError.lib) {
                        libs.add(i + "");
                    }
                    callback.noAccess(libs);
                } else {
                    Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_33556602), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                        }
                    });
                }
            } else if (playerError.error_code == 20010126 || playerError.error_code == 1014 || playerError.error_code == 1025 || playerError.error_code == 1026 || playerError.error_code == 1027) {
                // Same hand-off for 20010126, 1014, 1025, 1026 and 1027; without a callback the
                // generic server error text is shown.
                if (callback != null) {
                    ArrayList<String> libs = new ArrayList<>();
                    for (Integer i : playerError.lib) {
                        libs.add(i + "");
                    }
                    callback.noAccess(libs);
                } else {
                    Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_SERVER_ERROR), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                        }
                    });
                }

            } else if (playerError.error_code == 1015) {
                // This message comes from SniperManager's remote string key, not from app
                // resources.
                Common.showMessageDialog(App.curAct, SniperManager.getAppString("remote_1015"), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
            } else if (playerError.error_code == 33556603) {
                Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_33556603), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
            } else if (playerError.error_code == 33556604) {
                Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_33556604), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        App.me.logout(App.curAct);
                    }
                });
            } else if (playerError.error_code == 33556699) {
                Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_33556699), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
            } else {
                // Unlisted codes use the third template with SC plus the code, e.g. 5 gives SC5;
                // code 0 keeps SC11100.
                if (playerError.error_code != 0) {
                    errorString = "SC" + playerError.error_code;
                }
                Common.showMessageDialog(App.curAct, String.format(App.me.getAppString(R.string.TXT_MSG_VDO_ERROR_3), errorString), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
            }
        } else {
            // A null error is also tracked as a video state change before the SC11100 dialog.
            TrackingManager.startTrackVideo(App.curAct, "stateChange", "video", "error 11100", "");
            Common.showMessageDialog(App.curAct, String.format(App.me.getAppString(R.string.TXT_MSG_VDO_ERROR_3), "SC11100"), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                }
            });
        }
    }

    /**
     * Lets a caller replace the built-in dialogs. noAccess gets lib ids as strings, possibly an
     * empty list. onPreviewEnd is called for the preview-end codes in checkPlayerError.
     */
    public interface Callback {
        public void noAccess(List<String> libs);

        public void onPreviewEnd();
    }

    /**
     * Gson target for the "content" object; field names match the JSON keys. lib and
     * subscription_tag start as empty lists, so they exist when the JSON leaves those keys out.
     */
    public static class PlayerError implements Serializable {
        public long error_code;
        public String error;
        public ArrayList<Integer> lib = new ArrayList<>();
        public Map<String, String> images;
        public ArrayList<String> subscription_tag = new ArrayList<>();

        /**
         * Returns description_en when the current language equals Locale.ENGLISH, otherwise
         * description_tc. A missing key gives null. Any exception, such as images being null,
         * gives an empty string.
         */
        public String getImage() {
            try {
                if (UtilLang.getCurLang().equals(Locale.ENGLISH))
                    return images.get("description_en");
                else
                    return images.get("description_tc");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
