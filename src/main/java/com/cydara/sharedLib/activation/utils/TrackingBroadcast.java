/*
 * Builds tracking events and sends them as broadcasts with one fixed action. Callers either pass a
 * page-view name, which goes into its own extra, or fields that are gathered into a HashMap sent
 * under the MAP extra. The PV, UI and pop-up overloads each fill in their fixed keys and then
 * follow the same send steps. Before each send, the shared appTrackingMap is added: page views
 * attach it whole as the MAP extra, and event maps take only the keys they lack. Unless
 * Constants.PLATFORM is "set_top_box", the intent is limited to APP_PACKAGE_NAME, and nothing is
 * sent when the context is null.
 */
package com.cydara.sharedLib.activation.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cydara.sharedLib.activation.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, and appTrackingMap is the only non-final field.
 */
public class TrackingBroadcast {

    public static final String TAG = TrackingBroadcast.class.getSimpleName();

    /**
     * Target package for broadcasts on any platform other than "set_top_box"; on that platform the
     * intent carries no package, so it is not restricted to one receiving app.
     */
    public static final String APP_PACKAGE_NAME = "com.cydara.mytvsuper";
    public static final String TRACKING_ACTION = "com.cydara.action.TRACKING";
    /**
     * Extra name under which a whole HashMap of tracking fields travels; the map-based senders put
     * their event map here, while the page-view senders put appTrackingMap here instead.
     */
    public static final String MAP = "trackingMap";

    public static final String OK = "ok";
    public static final String CANCEL = "cancel";
    public static final String CONFIRM = "confirm";
    public static final String CONTINUE = "continue";
    public static final String SUBMIT = "submit";
    public static final String NATIVE = "native";

    /**
     * Keys of the tracking map or intent extras; several senders also write the same strings as
     * literals, such as "event", "resID", "bossID" and "loginMethod".
     */
    public static final String EVENT = "event";
    public static final String SCN_NAME = "scnName";
    public static final String SCN_LABEL = "scnLabel";
    public static final String SCN_ID = "scnID";
    public static final String SCN_OPEN = "scnOpen";
    public static final String RESET_PW_EMAIL = "resetpwemail";
    public static final String READ_PN_EU = "readpnEU";
    public static final String ID = "ID";
    public static final String CID = "cid";
    public static final String EMAIL = "email";
    public static final String BOSS_ID = "bossID";
    public static final String PROFILE_ID = "profileID";
    public static final String PROFILE_TYPE = "profileType";
    public static final String SALES_CHANNEL = "salesChannel";
    public static final String HASHED_EMAIL = "hashedEmail";
    public static final String LOGIN_METHOD = "loginMethod";
    public static final String TYPE = "type";
    public static final String LABEL = "label";
    public static final String RES_ID = "resID";
    public static final String CASA_PAGE_VIEW = "casaPageView";
    public static final String CUSTOMER_STAGE = "customerStage";
    public static final String USER_LEVEL = "userLevel";
    public static final String SUB_USER_LEVEL = "subUserLevel";
    public static final String VIEWING_PLATFORM = "viewingPlatform";
    public static final String PKGID = "pkgid";

    /**
     * Values stored under the keys above, such as event types and labels; the error pop-up sender
     * writes the same "popUp", "error" and "native" strings directly.
     */
    public static final String TYPE_SELECT_PROFILE = "SelectProfile";
    public static final String POP_UP = "popUp";
    public static final String PLAN_DETAIL_START = "planDetailStart";
    public static final String BTN_CLICK = "btnClick";
    public static final String CHECK_QUOTA = "CheckQuota";
    public static final String FORGET_PASSWORD = "ForgetPassword";

    public static final String T0_DECLARE = "t0Declare";
    public static final String T0_REGISTER = "t0Register";
    public static final String T0_PREVIEW = "t0Preview";
    public static final String T0_CONFIRM = "t0Confirm";
    public static final String T0_DECLARE_BACK = "t0DeclareBack";
    public static final String T0_DECLARE_NEXT = "t0DeclareNext";
    public static final String T0_REGISTER_BACK = "t0RegisterBack";
    public static final String T0_REGISTER_NEXT = "t0RegisterNext";
    public static final String T0_PREVIEW_BACK = "t0PreviewBack";
    public static final String T0_PREVIEW_NEXT = "t0PreviewNext";
    public static final String T0_CONFIRM_OK = "t0ConfirmOk";
    public static final String T0_CONFIRM_BACK = "t0ConfirmBack";
    public static final String T0_CONFIRM_ADD_PAY = "t0ConfirmAddPay";
    public static final String T0_CONFIRM_LATER_PAY = "t0ConfirmLaterPay";
    public static final String T0_DECLARE_RESEND = "toDeclareResend";

    public static final String THREE_HK = "3hk";
    public static final String THREE_HK_DECLARE = "3HKDeclare";
    public static final String THREE_HK_REGISTER = "3HKRegister";
    public static final String THREE_HK_PREVIEW = "3HKPreview";
    public static final String THREE_HK_CONFIRM = "3HKConfirm";
    public static final String THREE_HK_DECLARE_BACK = "3HKDeclareBack";
    public static final String THREE_HK_DECLARE_NEXT = "3HKDeclareNext";
    public static final String THREE_HK_REGISTER_BACK = "3HKRegisterBack";
    public static final String THREE_HK_REGISTER_NEXT = "3HKRegisterNext";
    public static final String THREE_HK_PREVIEW_BACK = "3HKPreviewBack";
    public static final String THREE_HK_PREVIEW_NEXT = "3HKPreviewNext";
    public static final String THREE_HK_CONFIRM_OK = "3HKConfirmOk";
    public static final String THREE_HK_CONFIRM_BACK = "3HKConfirmBack";
    public static final String THREE_HK_CAMP_DETAIL_NEXT = "3HKCampDetailNext";
    public static final String THREE_HK_CAMP_TOS_AGREE = "3HKCampTOSAgree";
    public static final String THREE_HK_CAMP_TOS_DISAGREE = "3HKCampTOSDisagree";
    public static final String THREE_HK_VALID = "3hkvalid";
    public static final String THREE_HK_INVALID = "3hkinvalid";
    public static final String THREE_HK_SIM_MSG_03B = "3hksimmsg03b";
    public static final String THREE_HK_SIM_MSG_03C = "3hksimmsg03c";
    public static final String THREE_HK_SIM_MSG_27 = "3hksimmsg27";
    public static final String THREE_HK_SIM_MSG_28 = "3hksimmsg28";
    public static final String THREE_HK_SIM_MSG_29 = "3hksimmsg29";

    public static final String FORGET_PW = "forgetpw";

    public static final String TOP_UP = "topup";

    public static final String SUPER_UPDATE_ENTRANCE = "entrance";
    public static final String SUPER_UPDATE_CONNECT = "superconnect";


    public static final String FORGET_PW_EMAIL = "forgetpwemail";

    public static final String LOGIN = "login";
    public static final String FORGET_PW_MOBILE = "forgetpwmobile";
    public static final String PROMPT = "prompt";
    public static final String LOGIN_NEXT = "loginNext";

    public static final String SELECT_PROFILE = "selectprofile";

    public static final String FORGET_PW_INVALID_EMAIL = "forgetpwinvalidemail";
    public static final String GET_MKT_CONSENT = "getmktconsent";
    public static final String LOGIN_THREE_HK_REG = "login3HKReg";
    public static final String USER_TNC = "usertnc";
    public static final String LOGIN_PAIR = "loginPair";

    public static final String ERROR = "error";
    public static final String LOGIN_ACTIVATE = "loginActivate";
    public static final String LOGIN_REG_NOW = "loginRegNow";
    public static final String LOGIN_FORGOT_PW = "loginForgotPw";
    public static final String LOGIN_FREE_REG = "loginFreeReg";
    public static final String VERIFY_MOBILE = "verifymobile";
    public static final String CHANGE_DEVICE_QUOTA = "changedevicequota";

    public static final String REDEEM_ERROR = "redeemerror";

    public static final String TOP_UP_MSG_01 = "topupmsg01";

    public static final String SET_CUSTOMER_BILL = "set/customer/bill";
    public static final String SET_CUSTOMER_SUBSCRIPTION = "set/customer/subscription";

    /**
     * Slash-separated screen paths along the top-up flow, each extending the one before it, e.g.
     * TOP_UP_CONFIRM is TOP_UP_PASSWORD plus "/confirm".
     */
    public static final String TOP_UP_CODE = "topup/code";
    public static final String TOP_UP_CAMPAIGN_LIST = "topup/code/camplist";
    public static final String TOP_UP_CAMPAIGN_DETAIL = "topup/code/camplist/campdetail";
    public static final String TOP_UP_PASSWORD = "topup/code/camplist/campdetail/pw";
    public static final String TOP_UP_CONFIRM = "topup/code/camplist/campdetail/pw/confirm";
    /**
     * Same strings as CANCEL and CONFIRM, so a receiver cannot tell them apart by value.
     */
    public static final String TOP_UP_BUTTON_CANCEL = "cancel";
    public static final String TOP_UP_BUTTON_CONFIRM = "confirm";

    public static final String OTHERS = "others";

    public static final String SET_CHANGEPW = "set/changepw";

    //Plan and payment
    public static final String PAYMENT_INPUT_TRANS_INFO = "/pmtmet/inputtransinfo";
    public static final String PAYMENT_CONFIRM = "/pmtmet/confirm";

    //Card expiry date
    public static final String CARD_EXPIRY_DATE_UPDATE = "/cardexpiryupdate/update";
    public static final String CARD_EXPIRY_DATE_SUCCESS = "/cardexpiryupdate/updatesuccess";
    public static final String CARD_EXPIRY_DATE_FAIL = "/cardexpiryupdate/updatefail";

    //Redeem campaign
    public static final String REDEEM_CAMPAIGN_SELECT = "redeemcampaignselect";
    public static final String REDEEM_DETAIL = "redeemdetail";
    public static final String REDEEM_ENTER_PIN = "redeementerpin";
    public static final String REDEEM_SUCCESS = "redeemsuccess";

    public static final String SET_CUSTOMER_ACCOUNT = "set/customer/account";
    public static final String SET_CUSTOMER = "set/customer";

    //payment channel
    public static final String T0_PAYMENT_ENTER = "t0PaymentEnter";

    /**
     * Shared fields added to every broadcast; null adds none. Nothing in this class assigns it,
     * and the senders only read it.
     */
    public static HashMap<String, String> appTrackingMap;


    /**
     * Sends a page view: the name goes into the CASA_PAGE_VIEW extra, and appTrackingMap, when
     * set, is attached whole under MAP rather than merged. The intent is built even when context
     * is null and is then dropped without error.
     */
    public static void sendTrackingBroadcast(Context context, String casaPageView) {
        Log.d(TAG, "sendTrackingBroadcast: " + casaPageView);
        Intent intent = new Intent(TRACKING_ACTION);
        intent.putExtra(TrackingBroadcast.CASA_PAGE_VIEW, casaPageView);
        insertAppTrackingMap(intent);
        // A "set_top_box" platform leaves the intent without a package; any other value restricts
        // delivery to APP_PACKAGE_NAME. Constants.PLATFORM must not be null, since equals is
        // called on it.
        if (!Constants.PLATFORM.equals("set_top_box")) {
            intent.setPackage(APP_PACKAGE_NAME);
        }
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Like the one-argument page view, but each entry of param becomes its own string extra beside
     * CASA_PAGE_VIEW. param must be non-null, because its entries are looped without a check; an
     * empty map sends just the page name. A param key "casaPageView" replaces the page name, and a
     * key "trackingMap" is overwritten by appTrackingMap when that is set.
     */
    public static void sendTrackingBroadcast(Context context, String casaPageView, Map<String, String> param) {
        Log.d(TAG, "sendTrackingBroadcast: " + casaPageView);
        Intent intent = new Intent(TRACKING_ACTION);
        intent.putExtra(TrackingBroadcast.CASA_PAGE_VIEW, casaPageView);
        for (Map.Entry<String, String> p : param.entrySet()) {
            Log.d(TAG, "sendTrackingBroadcast param: " + p.getKey() + " : " + p.getValue());
            intent.putExtra(p.getKey(), p.getValue());
        }

        insertAppTrackingMap(intent);
        if (!Constants.PLATFORM.equals("set_top_box")) {
            intent.setPackage(APP_PACKAGE_NAME);
        }
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Reports a customer state change with event "stateChange" and resID "customer". Each optional
     * field is added only when non-null, so a null leaves that key free for appTrackingMap to fill
     * during the merge.
     */
    public static void sendTrackingBroadcastStageChange(Context context, String bossId, String loginMethod, String hashedEmail) {
        Intent intent = new Intent(TRACKING_ACTION);
        HashMap<String, String> map = new HashMap<>();
        map.put("event", "stateChange");
        map.put("resID", "customer");
        if (bossId != null) {
            map.put("bossID", bossId);
        }

        if (loginMethod != null) {
            map.put("loginMethod", loginMethod);
        }
        if (hashedEmail != null) {
            map.put("hashedEmail", hashedEmail);
        }
        Log.d(TAG, "sendTrackingBroadcastStageChange: " + map);
        insertAppTrackingMap(map);
        intent.putExtra(MAP, map);
        if (!Constants.PLATFORM.equals("set_top_box")) {
            intent.setPackage(APP_PACKAGE_NAME);
        }
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Clears customer state by sending the same state-change event with empty strings for the
     * login and customer-level fields. Because these keys are present, the merge skips any
     * appTrackingMap entry with the same key in any letter case, so stored values cannot come back
     * into the reset.
     */
    public static void sendTrackingBroadcastStageChangeReset(Context context) {
        Intent intent = new Intent(TRACKING_ACTION);
        HashMap<String, String> map = new HashMap<>();
        map.put("event", "stateChange");
        map.put("resID", "customer");

        map.put(BOSS_ID, "");
        map.put("loginMethod", "");
        map.put(HASHED_EMAIL, "");

        map.put(CUSTOMER_STAGE, "");
        map.put(USER_LEVEL, "");
        map.put(SUB_USER_LEVEL, "");

        Log.d(TAG, "sendTrackingBroadcastStageChangeReset: " + map);
        insertAppTrackingMap(map);
        intent.putExtra(MAP, map);
        if (!Constants.PLATFORM.equals("set_top_box")) {
            intent.setPackage(APP_PACKAGE_NAME);
        }
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }


    /**
     * Shorthand page-view overloads pass null for the fields they lack; nulls are left out of the
     * map, and all end in sendTrackingBroadcastPVWithParam with no param.
     */
    public static void sendTrackingBroadcastPV(Context context, String event, String scnName) {
        sendTrackingBroadcastPV(context, event, scnName, null, null);
    }

    public static void sendTrackingBroadcastPV(Context context, String event, String scnName, String label) {
        sendTrackingBroadcastPV(context, event, scnName, label, null);
    }

    /**
     * Takes a screen ID in the fourth position where the other four-argument overload takes a
     * label; the different name keeps the two signatures apart.
     */
    public static void sendTrackingBroadcastPV2(Context context, String event, String scnName, String scnID) {
        sendTrackingBroadcastPV(context, event, scnName, null, scnID);
    }

    public static void sendTrackingBroadcastPV(Context context, String event, String scnName, String label, String scnID) {
        sendTrackingBroadcastPVWithParam(context, event, scnName, label, scnID, null);
    }

    /**
     * Each non-null of event, scnName, label and scnID goes under EVENT, SCN_NAME, LABEL and
     * SCN_ID, then param entries are copied over them, so a param key such as "event" replaces the
     * argument. appTrackingMap then fills only keys still missing, compared without case. Example:
     * event "btnClick", param {label: "ok"} and appTrackingMap {Label: "x", cid: "7"} give {event:
     * "btnClick", label: "ok", cid: "7"}.
     */
    public static void sendTrackingBroadcastPVWithParam(Context context,
                                                        String event,
                                                        String scnName,
                                                        String label,
                                                        String scnID,
                                                        Map<String, String> param) {
        Intent intent = new Intent(TRACKING_ACTION);
        HashMap<String, String> map = new HashMap<>();
        if (event != null) {
            map.put(EVENT, event);
        }
        if (scnName != null) {
            map.put(SCN_NAME, scnName);
        }
        if (label != null) {
            map.put(LABEL, label);
        }
        if (scnID != null) {
            map.put(SCN_ID, scnID);
        }
        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, String> p : param.entrySet()) {
                Log.d(TAG, "sendTrackingBroadcast param: " + p.getKey() + " : " + p.getValue());
                map.put(p.getKey(), p.getValue());
            }
        }
        Log.d(TAG, "sendTrackingBroadcastPV: " + map);
        insertAppTrackingMap(map);
        intent.putExtra(MAP, map);
        if (!Constants.PLATFORM.equals("set_top_box")) {
            intent.setPackage(APP_PACKAGE_NAME);
        }
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Short UI overloads pass null for oid and then param.
     */
    public static void sendTrackingBroadcastUI(Context context, String event, String resID, String type, String label) {
        sendTrackingBroadcastUI(context, event, resID, type, label, null);
    }

    public static void sendTrackingBroadcastUI(Context context, String event, String resID, String type, String label, String oid) {
        sendTrackingBroadcastUI(context, event, resID, type, label, oid, null);
    }

    /**
     * Builds a UI interaction map like the page-view path, with resID, type and label under their
     * keys and oid under ID, which is "ID" in upper case. param entries come after the fixed
     * fields and override them; appTrackingMap fills the rest.
     */
    public static void sendTrackingBroadcastUI(Context context,
                                               String event,
                                               String resID,
                                               String type,
                                               String label,
                                               String oid,
                                               Map<String, String> param) {
        Intent intent = new Intent(TRACKING_ACTION);
        HashMap<String, String> map = new HashMap<>();
        if (event != null) {
            map.put(EVENT, event);
        }
        if (resID != null) {
            map.put(RES_ID, resID);
        }

        if (type != null) {
            map.put(TYPE, type);
        }
        if (label != null) {
            map.put(LABEL, label);
        }
        if (oid != null) {
            map.put(ID, oid);
        }

        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, String> p : param.entrySet()) {
                Log.d(TAG, "sendTrackingBroadcast param: " + p.getKey() + " : " + p.getValue());
                map.put(p.getKey(), p.getValue());
            }
        }
        Log.d(TAG, "sendTrackingBroadcastUI: " + map);
        insertAppTrackingMap(map);
        intent.putExtra(MAP, map);
        if (!Constants.PLATFORM.equals("set_top_box")) {
            intent.setPackage(APP_PACKAGE_NAME);
        }
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Sends a fixed error pop-up: event "popUp", resID "error" and type "native", with label only
     * when non-null. These keys are set before the merge, so appTrackingMap cannot replace them.
     */
    public static void sendTrackingBroadcastErrorPopUp(Context context, String label) {
        Intent intent = new Intent(TRACKING_ACTION);
        HashMap<String, String> map = new HashMap<>();
        map.put(EVENT, "popUp");
        map.put(RES_ID, "error");
        if (label != null) {
            map.put(LABEL, label);
        }
        map.put(TYPE, "native");

        Log.d(TAG, "sendTrackingBroadcastErrorPopUp: " + map);
        insertAppTrackingMap(map);
        intent.putExtra(MAP, map);
        if (!Constants.PLATFORM.equals("set_top_box")) {
            intent.setPackage(APP_PACKAGE_NAME);
        }
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Unlike the other builders, this one skips empty strings as well as nulls through
     * TextUtils.isEmpty, so "" never reaches the map. event is "popUp" unless param carries an
     * "event" key, which is copied afterward and wins. Sending goes through the map overload
     * below.
     */
    public static void sendTrackingBroadcastPopUp(Context context, String resID, String type, String label, String scnName, String oid, Map<String, String> param) {
        HashMap<String, String> map = new HashMap<>();
        map.put(EVENT, "popUp");
        if (!TextUtils.isEmpty(resID)) {
            map.put(RES_ID, resID);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put(TYPE, type);
        }
        if (!TextUtils.isEmpty(label)) {
            map.put(LABEL, label);
        }
        if (!TextUtils.isEmpty(scnName)) {
            map.put(SCN_NAME, scnName);
        }
        if (!TextUtils.isEmpty(oid)) {
            map.put(ID, oid);
        }

        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, String> p : param.entrySet()) {
                Log.d(TAG, "sendTrackingBroadcast param: " + p.getKey() + " : " + p.getValue());
                map.put(p.getKey(), p.getValue());
            }
        }

        sendTrackingBroadcast(context, map);
    }


    /**
     * Common send step for a prepared map: merges appTrackingMap into trackingMap in place, so the
     * caller's map object is changed by the call, then attaches it under MAP and sends it with the
     * same package and null-context rules as the other senders.
     */
    public static void sendTrackingBroadcast(Context context, HashMap<String, String> trackingMap) {
        Intent intent = new Intent(TRACKING_ACTION);
        insertAppTrackingMap(trackingMap);
        intent.putExtra(TrackingBroadcast.MAP, trackingMap);
        if (!Constants.PLATFORM.equals("set_top_box")) {
            intent.setPackage(APP_PACKAGE_NAME);
        }
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }


    /**
     * Page-view variant: attaches appTrackingMap itself under MAP instead of merging, so the
     * receiver gets the shared fields apart from the per-call extras. A null appTrackingMap adds
     * nothing.
     */
    static void insertAppTrackingMap(Intent intent) {
        if (appTrackingMap != null) {
            intent.putExtra(MAP, appTrackingMap);
        }
    }

    /**
     * Copies into trackingMap each appTrackingMap entry whose key is not already there, comparing
     * without case, so values set by the caller win. Example: trackingMap {event: "popUp"} with
     * appTrackingMap {EVENT: "pv", cid: "5"} gains only cid: "5". If two shared keys differ only
     * in case, only the first one visited is copied, since it then counts as present. Any
     * exception is caught and printed, leaving what was merged so far, and the broadcast still
     * goes out.
     */
    static void insertAppTrackingMap(HashMap<String, String> trackingMap) {
        try {
            if (appTrackingMap != null) {
                for (Map.Entry<String, String> entryTappTrack : appTrackingMap.entrySet()) {
                    String keyTrack = entryTappTrack.getKey();
                    boolean checkKeyEntry = true;
                    for (Map.Entry<String, String> entry : trackingMap.entrySet()) {
                        if (entry.getKey().equalsIgnoreCase(keyTrack)) {
                            checkKeyEntry = false;
                        }
                    }

                    if (checkKeyEntry) {
                        trackingMap.put(entryTappTrack.getKey(), entryTappTrack.getValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
