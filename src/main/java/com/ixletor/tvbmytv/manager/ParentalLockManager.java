/*
 * Gates access to locked content behind a PIN screen and resumes the blocked action once the PIN
 * succeeds. Each isInterceptByParentalLock overload checks a lock flag and, when it is set, stores
 * the caller's callback and opens the password activity through CasaHelper. It also logs
 * "stateChange" and "popUp" tracking events and returns true so the caller stops. The hosting
 * screen must route its activity results into interceptActivityResult. On success, that method
 * sets the one-shot unLocked flag and passes the mode and arguments stored by setMode to
 * resumeParentalProcess. All state is static and shared, so only one pending unlock exists at a
 * time.
 */
package com.ixletor.tvbmytv.manager;

import android.app.Activity;
import android.content.Intent;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBFragment;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.model.local.Catalog;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import java.util.Arrays;
import java.util.List;

import model.programme.programme_detail.ProgrammeDetail;

public class ParentalLockManager {
    public static final String IS_UNLOCKED_IN_PREVIOUS_PAGE = "IS_UNLOCKED_IN_PREVIOUS_PAGE";

    /**
     * resumeParentalProcess receives the mode and arguments last stored by setMode. unlockFail is
     * called for any PIN result other than a confirmed success.
     */
    public interface OnActivityResultCallback {
        void resumeParentalProcess(String mode, List<Object> object);
        void unlockFail();
    }

    private static final String TOPLAYERPAGE = "toPlayerPage";
    private static final String TODOWNLOAD = "toDownload";
    private static final String TOCATEGORY = "toCategory";
    /**
     * The overloads never set mode or object, so the caller must call setMode before the PIN
     * result arrives, or resumeParentalProcess receives null.
     */
    static String mode;
    static List<Object> object;
    static OnActivityResultCallback callback;
    /**
     * One-shot flag: it is set on a successful PIN and cleared by the next consumeUnLockState
     * call.
     */
    static boolean unLocked;

    public static boolean isInterceptByParentalLock(Activity activity, ProgrammeDetail detail, ParentalLockManager.OnActivityResultCallback callback) {
        // A fresh unlock lets exactly one check pass without a prompt; consuming it here means the
        // following check prompts again.
        if(consumeUnLockState()) return false;

        // A null detail is never intercepted.
        if(detail!=null && detail.getParentalLock()){
            ParentalLockManager.callback = callback;
            showInputPassword(activity,TOPLAYERPAGE, ProgrammeDetailExtensionKt.getName(detail));
            // This overload always labels its events with TOPLAYERPAGE, which maps to
            // "parental_text_2", and sends an empty ID.
            TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap("event", "stateChange", "resID", "lock", "type", "native", "label", getTextKeyByMode(TOPLAYERPAGE), "ID", ""));
            TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap("event", "popUp", "resID", "lock", "type", "native", "label", getTextKeyByMode(TOPLAYERPAGE), "ID", ""));

            return true;
        }

        return false;
    }

    public static boolean isInterceptByParentalLock(TVBFragment fragment, Catalog catalog, String mode, ParentalLockManager.OnActivityResultCallback callback) {
        if(ParentalLockManager.consumeUnLockState()) return false;

        if(catalog.isParentalLock()){
            ParentalLockManager.callback = callback;
            ParentalLockManager.showInputPassword(fragment, mode, catalog.getTitle());
            String id = "";
            try {
                // Builds an ID such as "parentId/catalogId". If the parent lookup throws, the ID
                // stays empty and tracking still fires.
                id = CatalogManager.findParent(catalog).id+"/"+catalog.id;
            } catch (Exception e) {}
            // The labels use TOCATEGORY ("parental_text_7") whatever mode was passed in.
            TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap("event", "stateChange", "resID", "lock", "type", "native", "label", getTextKeyByMode(TOCATEGORY), "ID", id));
            TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap("event", "popUp", "resID", "lock", "type", "native", "label", getTextKeyByMode(TOCATEGORY), "ID", id));

            return true;
        }
        return false;
    }

    public static boolean isInterceptByParentalLock(TVBFragment fragment, ProgrammeItem item, String mode, ParentalLockManager.OnActivityResultCallback callback) {
        if(consumeUnLockState()) return false;

        if (item.isParentalLock()) {
            ParentalLockManager.callback = callback;
            showInputPassword(fragment,mode, item.getTitle());
            String programmeId = "";
            if (item != null) {
                // The ID takes the form "firstLib/firstAttribute/programmeId", so getLibs() must
                // be non-empty here.
                programmeId = item.getLibs().get(0)+"/"+item.getFirstAttribute()+"/"+item.getProgrammeId();
            }
            TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap("event", "stateChange", "resID", "lock", "type", "native", "label", getTextKeyByMode(mode), "ID", programmeId));
            TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap("event", "popUp", "resID", "lock", "type", "native", "label", getTextKeyByMode(mode), "ID", programmeId));
            return true;
        }
        return false;
    }

    /**
     * Clears the pending mode, arguments and callback but not unLocked, so a successful unlock
     * still grants one pass.
     */
    public static void release(){
        mode = null;
        object = null;
        callback = null;
    }

    public static boolean consumeUnLockState(){
        if(unLocked){
            unLocked = false;
            return true;
        }

        return false;
    }

    public static void setMode(String mode, Object... object) {
        ParentalLockManager.mode = mode;
        // With no extra arguments, setMode("x") stores an empty list.
        ParentalLockManager.object = Arrays.asList(object);
    }

    /**
     * Only App.CODE_PIN is handled. Returns true only on a confirmed success while a callback is
     * set. A failed result calls unlockFail but keeps the stored state.
     */
    public static boolean interceptActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == App.CODE_PIN) {
            if (resultCode == Activity.RESULT_OK && data.getExtras() != null && data.getExtras().getBoolean("checkPasswordSuccess")) {
                if (callback != null) {
                    // The flag is set before the callback, so a lock check made inside
                    // resumeParentalProcess passes; release runs afterwards to drop the state.
                    unLocked = true;
                    callback.resumeParentalProcess(mode, object);
                    release();
                    return true;
                }
            } else {
                if (callback != null) {
                    callback.unlockFail();
                }
            }
        }
        return false;
    }

    public static void showInputPassword(TVBFragment fragment, String mode, String programmeName) {
        CasaHelper.showCheckPasswordActivity(fragment, true, CasaHelper.ACTION_PARENTAL,
                getMessage(mode), programmeName, null, false);
    }

    public static void showInputPassword(Activity activity, String mode, String programmeName) {
        CasaHelper.showCheckPasswordActivity(activity, true, CasaHelper.ACTION_PARENTAL,
                getMessage(mode), programmeName, null, false);
    }

    /**
     * Maps a mode to a tracking label key; any mode not listed falls back to "parental_text_1". A
     * null mode throws.
     */
    public static String getTextKeyByMode(String mode) {
        String textKey;
        switch (mode) {
            case TOPLAYERPAGE:
                textKey = "parental_text_2";
                break;
            case TODOWNLOAD:
                textKey = "parental_text_3";
                break;
            case TOCATEGORY:
                textKey = "parental_text_7";
                break;
            default:
                textKey = "parental_text_1";
                break;
        }

        return textKey;
    }

    /**
     * The mode argument does not affect the message, which is chosen only by whether the user
     * logged in by email. Each branch reads a SniperManager key and passes the bundled string as
     * the second argument.
     */
    public static String getMessage(String mode) {
        String message;
        if(UserSubscriptionManager.isEmailLogin()) {
            message = SniperManager.getAppString("parental_text_1_tvbid", App.me.getString(R.string.TXT_SETTING_Checkpin_Message_Parental_Lock_TVBID));
        } else {
            message = SniperManager.getAppString("parental_text_1", App.me.getString(R.string.TXT_SETTING_Checkpin_Message_Parental_Lock));
        }

        return message;
    }
}
