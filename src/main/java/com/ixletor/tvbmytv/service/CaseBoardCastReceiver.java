/*
 * Turns app broadcasts into tracking calls, in one of two modes. If the intent carries a
 * serializable "trackingMap", the map gets purchase, programme, video, label and ID values from
 * PaymentManager and is sent as one event. Otherwise the "casaPageView" string picks a fixed page
 * view or button event. A page view passes a screen path, and a button event passes a button name
 * and a screen name. Each call passes App.curAct as the first argument.
 */
package com.ixletor.tvbmytv.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.ThreeHKActivationManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.HashMap;

public class CaseBoardCastReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            // getSerializableExtra returns a Serializable, so a map stored as another type fails
            // this cast. The ClassCastException is caught below, and the intent then goes on to
            // the casaPageView handling.
            HashMap<String, String> trackingMap = (HashMap<String, String>) intent.getSerializableExtra("trackingMap");
            if (trackingMap != null) {
                // These three keys are always overwritten, even if the sender already set them.
                trackingMap.put("randomPurchaseID", PaymentManager.getTrackingRandomPurchaseId());
                trackingMap.put("programID", PaymentManager.getTrackingProgramID());
                trackingMap.put("videoID", PaymentManager.getTrackingVideoID());
                String label = trackingMap.get("label");
                // A label is filled in only when it is missing or empty. A sender's non-empty
                // label wins, so {"label": ""} becomes PaymentManager's label and {"label": "x"}
                // stays "x".
                if(label == null || label.isEmpty()){
                    trackingMap.put("label", PaymentManager.getTrackingLabel());
                }
                // This is a key check, not a value check, so a sender that puts "ID" mapped to
                // null keeps that null.
                if(!trackingMap.containsKey("ID")){
                    trackingMap.put("ID", PaymentManager.getTrackingID());
                }
                TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap(trackingMap),true);
                // Returning here keeps a map-based event from also firing a casaPageView event
                // carried by the same intent.
                return;
            }
        }catch (Exception e){
            // Any failure while building or sending the map event falls through, so the intent is
            // still checked for casaPageView.
            e.printStackTrace();
        }

        String casaPageView = intent.getStringExtra("casaPageView");
        // An intent with neither a usable tracking map nor casaPageView is ignored.
        if (casaPageView == null) {
            return;
        }
        // This is read for every intent but used only by the "planDetailStart" case.
        String salesChannel = intent.getStringExtra("salesChannel");
        // The match is exact and case-sensitive, and a value with no matching case tracks nothing.
        // The labels must match the senders' strings character for character, for example
        // "toDeclareResend" beside "t0Declare".
        switch (casaPageView){
            // The t0 declare, preview and confirm page views use nested paths that grow by one
            // segment per step: login/register/declare, then .../preview, then
            // .../preview/confirm.
            case "t0Declare":
                TrackingManager.startTrackPV(App.curAct, "login/register/declare");
                break;
            case "toDeclareResend":
                // Button events take the button name first and the screen name second. Here the
                // resend button is tracked on the declare screen.
                TrackingManager.startTrackButton(App.curAct, "resend","declare");
                break;
            case "t0DeclareNext":
                TrackingManager.startTrackButton(App.curAct, "next","declare");
                break;
            case "t0DeclareBack":
                TrackingManager.startTrackButton(App.curAct, "back","declare");
                break;

            case "t0Preview":
                TrackingManager.startTrackPV(App.curAct, "login/register/declare/preview");
                break;
            case "t0PreviewNext":
                TrackingManager.startTrackButton(App.curAct, "next","preview");
                break;
            case "t0PreviewBack":
                TrackingManager.startTrackButton(App.curAct, "back","preview");
                break;

            case "t0Confirm":
                TrackingManager.startTrackPV(App.curAct, "login/register/declare/preview/confirm");
                break;
            case "t0ConfirmAddPay":
                TrackingManager.startTrackButton(App.curAct, "addPay", "confirm");
                break;
            case "t0ConfirmLaterPay":
                TrackingManager.startTrackButton(App.curAct, "laterPay", "confirm");
                break;
            case "t0ConfirmOk":
                TrackingManager.startTrackButton(App.curAct, "ok", "confirm");
                break;
            case "t0ConfirmBack":
                TrackingManager.startTrackButton(App.curAct, "back", "confirm");
                break;
            case "t0PaymentEnter":
                TrackingManager.startTrackButton(App.curAct, "enter", "payment");
                break;

            // These are buttons on the login screen, with no page view in this block.
            case "loginForgotPw":
                TrackingManager.startTrackButton(App.curAct, "forgotPw", "login");
                break;
            case "loginRegNow":
                TrackingManager.startTrackButton(App.curAct, "regNow", "login");
                break;
            case "loginFreeReg":
                TrackingManager.startTrackButton(App.curAct, "freeReg", "login");
                break;
            case "login3HKReg":
                TrackingManager.startTrackButton(App.curAct, "3hkReg", "login");
                break;
            case "loginPair":
                TrackingManager.startTrackButton(App.curAct, "pair", "login");
                break;
            case "loginNext":
                TrackingManager.startTrackButton(App.curAct, "next", "login");
                break;
            case "loginActivate":
                TrackingManager.startTrackButton(App.curAct, "activate", "login");
                break;

            // This is the register page view, one level above the declare path.
            case "t0Register":
                TrackingManager.startTrackPV(App.curAct, "login/register");
                break;
            case "t0RegisterNext":
                TrackingManager.startTrackButton(App.curAct, "next", "register");
                break;
            case "t0RegisterBack":
                TrackingManager.startTrackButton(App.curAct, "back", "register");
                break;
            // The 3HK campaign terms and detail screens have button events only, with no page view
            // case.
            case "3HKCampTOSDisagree":
                TrackingManager.startTrackButton(App.curAct, "disagree", "3hkcamptos");
                break;
            case "3HKCampTOSAgree":
                TrackingManager.startTrackButton(App.curAct, "agree", "3hkcamptos");
                break;
            case "3HKCampDetailNext":
                TrackingManager.startTrackButton(App.curAct, "next", "3hkcampdetail");
                break;

            // The 3HK flow uses its own path chain,
            // login/register3hk/declare3hk/preview3hk/confirm3hk, and screen names ending in
            // "3hk".
            case "3HKDeclare":
                TrackingManager.startTrackPV(App.curAct, "login/register3hk/declare3hk");
                break;
            case "3HKDeclareNext":
                TrackingManager.startTrackButton(App.curAct, "next", "declare3hk");
                break;
            case "3HKDeclareBack":
                TrackingManager.startTrackButton(App.curAct, "back", "declare3hk");
                break;
            case "3HKRegister":
                TrackingManager.startTrackPV(App.curAct, "login/register3hk");
                break;
            case "3HKRegisterNext":
                TrackingManager.startTrackButton(App.curAct, "next", "register3hk");
                break;
            case "3HKRegisterBack":
                TrackingManager.startTrackButton(App.curAct, "back", "register3hk");
                break;
            case "3HKPreview":
                TrackingManager.startTrackPV(App.curAct, "login/register3hk/declare3hk/preview3hk");
                break;
            case "3HKPreviewNext":
                TrackingManager.startTrackButton(App.curAct, "next", "preview3hk");
                break;
            case "3HKPreviewBack":
                TrackingManager.startTrackButton(App.curAct, "back", "preview3hk");
                break;
            case "3HKConfirm":
                TrackingManager.startTrackPV(App.curAct, "login/register3hk/declare3hk/preview3hk/confirm3hk");
                break;
            case "3HKConfirmOk":
                TrackingManager.startTrackButton(App.curAct, "ok", "confirm3hk");
                break;
            case "3HKConfirmBack":
                TrackingManager.startTrackButton(App.curAct, "back", "confirm3hk");
                break;
            case "login":
                // The login page view is tagged "3hk" or "others" depending on is3HKSimCard(). The
                // tag is sent as a map with scnName "login" rather than as a plain path.
                String label = ThreeHKActivationManager.is3HKSimCard() ? "3hk" : "others";
                TrackingManager.startTrackPV(App.curAct, TrackingManager.getTrackingHashMap("scnName", "login", "label", label));
                break;
            case "planDetailStart":
                // A missing salesChannel is sent as the literal text "null", so the extra argument
                // is never a null reference.
                TrackingManager.startTrackButton(App.curAct, "start", "plandetail", salesChannel == null ? "null" : salesChannel);
                break;
        }
    }
}
