/*
 * Turns error codes into user-facing dialogs and reports each dialog shown to tracking. The
 * two-argument displayError first resolves the code through PlayerErrorManager with the playback
 * context. Codes it classes as player errors go to PlayerErrorManager's video-path check; any
 * other resolved code goes to the one-argument displayError. That method logs a "popUp" event and
 * then picks a dialog. Each of a fixed set of twenty download codes gets its own localized text
 * with the code appended as " [SC<code>]". One subscription code offers an upgrade choice, and any
 * other code gets the general purchase-failure text. isDownloadError accepts exactly the same
 * twenty download codes.
 */
package com.ixletor.tvbmytv.manager;

import android.os.Handler;
import android.os.Message;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import java.util.Map;

public class OfflineErrorManager {
    /**
     * Returns false only when getErrorObject finds nothing for the code; otherwise it triggers
     * either the video-path check or a dialog, and returns true.
     */
    public static boolean displayError(String errorCode, Map playbackContext) {
        PlayerErrorManager.PlayerError errorObject = PlayerErrorManager.getErrorObject(errorCode, playbackContext);
        if (errorObject != null) {
            if (PlayerErrorManager.isPlayerError(errorObject.error_code)) {
                // This branch passes on the caller's original errorCode, while the branch below
                // uses the resolved error_code, so the two can differ.
                PlayerErrorManager.checkVideoPathByErrorCode(errorCode, playbackContext, null);
                return true;
            } else {
                // Concatenating with "" turns the resolved error_code into the String that the
                // switch in displayError(String) matches against.
                return displayError("" + errorObject.error_code);
            }
        } else {
            return false;
        }
    }

    /**
     * Always returns true, because every case, the default included, shows a dialog. Tracking runs
     * before the switch, so every call is logged whatever the code. errorCode must be non-null,
     * since a switch on a null String throws NullPointerException.
     */
    public static boolean displayError(String errorCode) {
        TrackingManager.startTrackEvent(App.curAct, "popUp",
                TrackingManager.getTrackingHashMap("resID", "error", "type", "native", "label", errorCode));
        switch (errorCode) {
            case "12000":
                // The empty Handler means closing the dialog triggers nothing further, and every
                // download case below works the same way. For example, "12003" shows the 12003
                // text followed by " [SC12003]".
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12000), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12003":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12003), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12004":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12004), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12010":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12010), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12011":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12011), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12021":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12021), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12022":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12022), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12120":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12120), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12121":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12121), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12122":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12122), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12101":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12101), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12102":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12102), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12301":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12301), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12302":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12302), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "12303":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_12303), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "120011":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_120011), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "120012":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_120012), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "120013":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_120013), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "120014":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_120014), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "120015":
                Common.showMessageDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Err_120015), errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
            case "20010126":
                // The text comes from SniperManager under the key "upgrade_message", with the
                // bundled 20010126 string passed as the second argument. Unlike the download
                // cases, no " [SC...]" suffix is added.
                Common.showYesNoDialog(App.curAct, SniperManager.getAppString("upgrade_message", App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010126)),
                        App.me.getAppString(R.string.TXT_IAP_Upgrade), App.me.getAppString(R.string.TXT_Cancel), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // 1 = user chose "upgrade"
                                if (msg.what == 1) {
                                    // Only the upgrade choice starts a purchase; any other
                                    // msg.what closes the dialog with no further action.
                                    UpSellManager.t0StartPurchase(App.curAct);
                                }
                            }
                        });
                return true;
            default:
                // Any code not listed above lands here, including resolved codes that
                // PlayerErrorManager did not class as player errors. For example, "999" shows the
                // purchase-failure text followed by " [SC999]".
                Common.showMessageDialog(App.curAct, getGeneralErrorMessage(errorCode), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
                return true;
        }
    }

    /**
     * Uses the same " [SC<code>]" suffix as formatErrorMessage, but with fixed purchase-failure
     * text in front.
     */
    public static String getGeneralErrorMessage(String errorCode) {
        return App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail) + " [SC" + errorCode + "]";
    }

    /**
     * Returns the 12303 download text on its own, without the code suffix that displayError adds.
     */
    public static String getReDownloadErrorMessage() {
        return App.me.getAppString(R.string.TXT_Download_Err_12303);
    }

    /**
     * Adds no separator beyond the one space, so ("Failed", "12000") gives "Failed [SC12000]".
     */
    public static String formatErrorMessage(String errorMessage, String errorCode) {
        return errorMessage + " [SC" + errorCode + "]";
    }

    /**
     * This list must stay in step with the per-code cases in displayError(String). A code added
     * only there would still get its own dialog, but this method would return false for it. A null
     * errorCode throws here as well.
     */
    public static boolean isDownloadError(String errorCode) {
        switch (errorCode) {
            case "120011":
            case "120012":
            case "120013":
            case "120014":
            case "120015":
            case "12000":
            case "12003":
            case "12004":
            case "12010":
            case "12011":
            case "12021":
            case "12022":
            case "12120":
            case "12121":
            case "12122":
            case "12101":
            case "12102":
            case "12301":
            case "12302":
            case "12303":
                return true;
            default:
                return false;
        }
    }
}
