/*
 * Turns an error code from subscription, purchase or profile calls into a dialog on the activity
 * held in App.curAct. checkVideoPathByErrorCode first records tracking events, then compares the
 * code against a chain of string literals in order, so the first matching branch wins. The dialog
 * text comes from one of three places: an app string resource tagged by formatErrorMessage, the
 * generic purchase-failure text from getGeneralErrorMessage, or a key looked up through
 * SniperManager by showErrorDialogWithSniperMsg. A few branches pass a handler that starts a
 * payment, purchase or upgrade flow, or logs the user out; the rest pass a handler whose
 * handleMessage does nothing.
 */
package com.ixletor.tvbmytv.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

/**
 * Has only static methods and a nested value class, with no static fields, so it keeps no state of
 * its own; every dialog goes to whatever App.curAct holds at call time.
 */
public class SubscriptionErrorManager{

    /**
     * Delegates with a null message, so a code that matches no branch shows the generic
     * purchase-failure text rather than caller text.
     */
    static public boolean checkVideoPathByErrorCode(String error_code, String error) {
        return checkVideoPathByErrorCode( error_code, error, null);
    }
    /**
     * Always returns true, whatever the code, so the result cannot tell handled codes from unknown
     * ones. error_code must not be null: the first branch calls equals on it, so null throws a
     * NullPointerException after tracking has run. The error string is used only in the tracking
     * label, and message is used only when no code matches.
     */
    static public boolean checkVideoPathByErrorCode(String error_code, String error, String message) {
        // Only this tracking call is wrapped, so a failure here is printed and dialog selection
        // goes on; an exception from the popUp tracking call below is not caught and ends the
        // method before any dialog appears.
        try {
            TrackingManager.startTrackSubscriptionError(App.curAct, "error " + error);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The wrapper only pairs the two strings; most branches read the code back from it, while
        // some later branches use the error_code parameter directly, which holds the same value.
        SubscriptionError ErrorCode = new SubscriptionError(error_code,error);

        // Records a popUp event labelled with the error code before any branch is chosen, so a
        // code that matches no branch is still tracked.
        TrackingManager.startTrackEvent( App.curAct, "popUp", TrackingManager.getTrackingHashMap( "resID", "error", "type", "native", "label", error_code) );

        // Example: "20010101" loads its own resource text, and formatErrorMessage yields that text
        // followed by " [SC20010101]".
        if (ErrorCode.error_code.equals("20010101")) {
            String showmessage = App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010101);
            Common.showMessageDialog(App.curAct, formatErrorMessage(showmessage, ErrorCode.error_code), new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        } else if (ErrorCode.error_code.equals("20000013")) {
            String showmessage = App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20000013);
            Common.showMessageDialog(App.curAct, formatErrorMessage(showmessage, ErrorCode.error_code), new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        } else if (ErrorCode.error_code.equals("20010102")) {
            String showmessage = App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010102);
            // Unlike its neighbours, this branch passes an explicit OK button label and a null
            // handler instead of a no-op Handler.
            Common.showMessageDialog(App.curAct, formatErrorMessage(showmessage, ErrorCode.error_code), App.me.getAppString(R.string.TXT_OK), null);
        } else if (ErrorCode.error_code.equals("20010103")) {
            String showmessage = App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010103);
            Common.showMessageDialog(App.curAct, formatErrorMessage(showmessage, ErrorCode.error_code), new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        } else if (ErrorCode.error_code.equals("20010104")) {
            String showmessage = App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010104);
            Common.showMessageDialog(App.curAct, formatErrorMessage(showmessage, ErrorCode.error_code), new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        } else if (ErrorCode.error_code.equals("20010105")) {
            // Codes without their own resource text get the generic purchase-failure message, e.g.
            // "20010105" becomes that text plus " [SC20010105]".
            Common.showMessageDialog(App.curAct, getGeneralErrorMessage(ErrorCode.error_code), new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        } else if (ErrorCode.error_code.equals("20010106")) {
            Common.showMessageDialog(App.curAct, getGeneralErrorMessage(ErrorCode.error_code), new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        } else if (ErrorCode.error_code.equals("20010107")) {
            String showmessage = App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010107);
            Common.showMessageDialog(App.curAct, formatErrorMessage(showmessage, ErrorCode.error_code), new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        } else if (ErrorCode.error_code.equals("20010108")) {
            Common.showMessageDialog(App.curAct, getGeneralErrorMessage(ErrorCode.error_code), new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        } else if (ErrorCode.error_code.equals("20010109")) {
            Common.showMessageDialog(App.curAct, getGeneralErrorMessage(ErrorCode.error_code), new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        } else if (ErrorCode.error_code.equals("20010110")) {
            Common.showMessageDialog(App.curAct, getGeneralErrorMessage(ErrorCode.error_code), new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        } else if (ErrorCode.error_code.equals("20010111")) {
            String showmessage = App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010111);
            Common.showYesNoDialog(App.curAct, formatErrorMessage(showmessage, ErrorCode.error_code), App.me.getAppString(R.string.TXT_OK), App.me.getAppString(R.string.TXT_Cancel), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The payment gateway opens only when the handler receives what == 1; any
                    // other value does nothing further.
                    if (msg.what == 1)
                        UserSubscriptionManager.goPaymentGateway(true);
                }
            });

        } else if (ErrorCode.error_code.equals("20000015")) {
            // Same yes/no pattern, but the positive label names the member zone, and what == 1
            // starts the in-app purchase flow instead of the payment gateway.
            Common.showYesNoDialog(App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20000015), ErrorCode.error_code),
                    App.me.getAppString(R.string.TXT_GO_MEMBER_ZONE), App.me.getAppString(R.string.TXT_Cancel), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 1) {
                                UserSubscriptionManager.goAppPurchase();
                            }
                        }
                    });
        } else if (ErrorCode.error_code.equals("20010112")) {
            String showmessage = App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010112);
            Common.showMessageDialog(App.curAct, formatErrorMessage(showmessage, ErrorCode.error_code), new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        } else if (ErrorCode.error_code.equals("20010123")) {
            Common.showMessageDialog(App.curAct,formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010123),ErrorCode.error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            });
        } else if (ErrorCode.error_code.equals("20010124")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010124), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );
        } else if (ErrorCode.error_code.equals("20000031")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20000031), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        } else if (ErrorCode.error_code.equals("20000014")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20000014), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        }else if (ErrorCode.error_code.equals("20000016")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20000016), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        } else if (ErrorCode.error_code.equals("20010121")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010121), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        } else if (ErrorCode.error_code.equals("20010122")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010122), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        } else if (ErrorCode.error_code.equals("20010123")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010123), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        } else if (ErrorCode.error_code.equals("20010124")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010124), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        } else if (ErrorCode.error_code.equals("20010125")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010125), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        }
        else if (ErrorCode.error_code.equals("20010126")) {
            // The text comes from SniperManager under key "upgrade_message", with the bundled
            // 20010126 resource passed as the second argument. Unlike the other branches, no code
            // suffix is appended. A what of 1 starts the UpSellManager purchase on the current
            // activity.
            Common.showYesNoDialog(App.curAct, SniperManager.getAppString( "upgrade_message", App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010126) ), App.me.getAppString(R.string.TXT_IAP_Upgrade), App.me.getAppString(R.string.TXT_Cancel), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1)
                    {
                        UpSellManager.t0StartPurchase( App.curAct );
                    }
                }
            });
        }

        else if (ErrorCode.error_code.equals("20010129")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010129), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        }
        else if (ErrorCode.error_code.equals("1002280203")) {
            Common.showMessageDialog( App.curAct, getGeneralErrorMessage( error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        }
        else if (ErrorCode.error_code.equals("20010130")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010130), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        } else if (ErrorCode.error_code.equals("20010131")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_SUBSCRIPTION_ERROR_20010131), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        } else if (ErrorCode.error_code.equals("20010132")) {
            Common.showMessageDialog( App.curAct, formatErrorMessage(App.me.getAppString(R.string.TXT_Download_Purchase_Error_20010132), error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        }
        // these codes take their message from the Sniper strings
        else if (ErrorCode.error_code.equals("20010144") || ErrorCode.error_code.equals("20010141") || ErrorCode.error_code.equals("20010147")) {
            // The key is built by prefixing "error_", e.g. "20010141" looks up "error_20010141",
            // and the dialog ends with " [20010141]", without the SC prefix that
            // formatErrorMessage adds.
            showErrorDialogWithSniperMsg("error_" + ErrorCode.error_code, ErrorCode.error_code);

        }
        else if (ErrorCode.error_code.equals("20010146"))
        {
            // Here the literal prefix is joined straight to the code, so the key looked up is
            // "purchase_first_sales_payment_fail20010146".
            showErrorDialogWithSniperMsg("purchase_first_sales_payment_fail" + ErrorCode.error_code, ErrorCode.error_code);

        }
        else if (ErrorCode.error_code.equals("20010148"))
        {
            showErrorDialogWithSniperMsg("error_" + ErrorCode.error_code,ErrorCode.error_code);
        }
        else if (ErrorCode.error_code.equals("20010149"))
        {
            showErrorDialogWithSniperMsg("error_" + ErrorCode.error_code,ErrorCode.error_code);
        }
        else if ( ErrorCode.error_code.equals("20010145") || ErrorCode.error_code.equals("20010145") || ErrorCode.error_code.equals("20010151") )
        {
            showErrorDialogWithSniperMsg("error_" + ErrorCode.error_code,ErrorCode.error_code);

        }
        else if (ErrorCode.error_code.equals("-8-2001")) {
            // The key is a fixed literal rather than built from the code: "-8-2001" looks up
            // "error_8_2001", while the dialog suffix still shows " [-8-2001]".
            showErrorDialogWithSniperMsg("error_8_2001",ErrorCode.error_code);

        }
        else if (ErrorCode.error_code.equals("-8-2002")) {
            showErrorDialogWithSniperMsg("error_8_2002",ErrorCode.error_code);

        }
        else if (ErrorCode.error_code.equals("00000001"))
        {
            // "00000001" gets the generic purchase-failure text, the same result the null-message
            // fallback gives.
            Common.showMessageDialog( App.curAct, getGeneralErrorMessage( error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );

        }

        else if( message == null)
        {
            // Reached for any unmatched code when no caller message was supplied; an empty code
            // still yields the generic text followed by " [SC]".
            Common.showMessageDialog( App.curAct, getGeneralErrorMessage( error_code), new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );
        }
        else
        {
            // Caller text is shown as given, with the code in plain brackets rather than with SC;
            // an empty code adds nothing, so message "Timeout" with code "" shows just "Timeout".
            String error_code_str = TextUtils.isEmpty( error_code ) ? "" : " [" + error_code + "]";
            Common.showMessageDialog( App.curAct, message + error_code_str, new Handler(){
                @Override
                public void handleMessage(Message msg) {

                }
            } );
        }
        // Every path ends here with true; only an exception escaping the tracking or dialog calls
        // prevents it.
        return true;
    }

    /**
     * Returns true only when it recognised the code and showed a dialog, so callers can fall back
     * to their own handling on false; null and empty codes return false at once.
     */
    static public boolean checkProfileByErrorCode(String error_code )
    {
        if( TextUtils.isEmpty( error_code ) )
        {
            return false;
        }

        switch( error_code )
        {
            case "00000012":
                Common.showMessageDialog( App.curAct, App.me.getAppString(R.string.TXT_MSG_Player_Error_33556600), new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // This handler logs the user out from the current activity whenever it
                        // receives any message, whatever its what value.
                        App.me.logout( App.curAct );
                    }
                } );
                break;
            default:
                // Any other code shows nothing and reports false.
                return false;
        }

        return true;
    }



    /**
     * Convenience overload that supplies a handler which ignores every message.
     */
    public static void showErrorDialogWithSniperMsg( String key, String error_code )
    {
        showErrorDialogWithSniperMsg(key,error_code, new Handler(){
            @Override
            public void handleMessage(Message msg) {

            }
        });
    }

    /**
     * Looks up the dialog text by key through SniperManager and appends the code in plain
     * brackets, e.g. key "error_20010148" with code "20010148" gives that text plus " [20010148]".
     * An empty code adds no suffix. The caller's handler is passed straight to
     * Common.showMessageDialog.
     */
    public static void showErrorDialogWithSniperMsg( String key, String error_code  , Handler handler)
    {
        String message = SniperManager.getAppString( key );
        String error_code_str = TextUtils.isEmpty( error_code ) ? "" : " [" + error_code + "]";

        Common.showMessageDialog(App.curAct, message + error_code_str, handler);
    }



    /**
     * Mutable pair of a code and its raw error text; the fields are public and the constructor
     * checks nothing, so either may be null.
     */
    public static class SubscriptionError
    {
        public String error_code;
        public String error;

        public SubscriptionError(String error_code, String error)
        {
            this.error_code = error_code;
            this.error = error;
        }
    }

    /**
     * Wraps the code as "SC" plus the code in brackets after the purchase-failure resource text,
     * e.g. "20010110" gives that text plus " [SC20010110]".
     */
    public static String getGeneralErrorMessage(String error_code) {
        return App.me.getAppString( R.string.TXT_SUBSCRIPTION_Purchase_Fail ) + " [SC" + error_code + "]";
    }

    /**
     * Plain string concatenation with no null checks: a null message or code is rendered as
     * "null", e.g. ("Expired", null) gives "Expired [SCnull]".
     */
    public static String formatErrorMessage(String normalErrorMessage, String errorCode)
    {
        return normalErrorMessage + " [SC" + errorCode + "]";
    }



}
