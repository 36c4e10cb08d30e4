/*
 * Turns an error code into a modal Android alert and shows it straight from the constructor. The
 * error-code constructor normalizes the code with ErrorCode.normalize and picks a localized
 * message and button labels from string resources through one long if/else chain. For a few codes
 * it swaps in its own Callback, and it tags all-numeric codes for display and tracking before
 * handing everything to showMyAlertDialog. The other constructors skip the lookup and pass the
 * caller's text straight through. showMyAlertDialog builds the dialog, wires button clicks to the
 * Callback and stores the dialog in a field that dismiss and getDialog read later.
 */
package com.cydara.casaFramework.activation.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.ProfileImpl;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.utils.ErrorCode;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

/**
 * Each instance shows at most one dialog, and every constructor shows one unless its context is
 * null, so building an instance is the same as showing the alert.
 */
public class MyAlertDialog {

    /**
     * Set only by showMyAlertDialog; it stays null when a constructor returned early on a null
     * context, so getDialog then returns null and dismiss has no dialog to act on.
     */
    AlertDialog dialog;

    /**
     * Passes a null Callback, so OK only closes the dialog, except for codes 00000011, 00000012
     * and 1999, which install their own Callback below.
     */
    public MyAlertDialog(final Context context, String errorCode) {
        this(context, errorCode, null);
    }

    /**
     * The chain is checked top to bottom and the first match wins, so a new code must go above the
     * final else. The prefix checks for 133, 134, 131 and 132 catch every code starting with those
     * digits that no earlier exact match took.
     */
    public MyAlertDialog(final Context context, String errorCode, final Callback callback) {
        // With no context nothing is shown and the dialog field stays null.
        if(context == null)
            return;

        String message = null;
        String OK = null;
        // CANCEL stays null for most codes, which gives a single-button dialog; only the four
        // payment gateway prefixes and 20030721 set it.
        String CANCEL = null;
        // Starts as the caller's callback, but codes 00000011, 00000012 and 1999 replace it, so
        // for those codes the caller's Callback is never called.
        Callback confirm = callback;
        // Normalization runs before any comparison, and every exact comparison uses
        // equalsIgnoreCase, so pin_format and PIN_FORMAT pick the same text. If normalize yields
        // null, the first branch shows the general message and the SC suffix step below is
        // skipped.
        errorCode = ErrorCode.normalize(errorCode);

        if(errorCode == null) {
            message = context.getString(R.string.error_general_message);
            OK = context.getString(R.string.error_ok);
        } else if ("missing_mandatory_input".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_missing_input);
            OK = context.getString(R.string.error_confirm);
        } else if ("invalid_value".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_invalid_value);
            OK = context.getString(R.string.error_confirm);
        } else if ("pin_format".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_password_format);
            OK = context.getString(R.string.error_confirm);
        } else if ("20030802".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_account);
            OK = context.getString(R.string.error_confirm);
        } else if ("20030701".equalsIgnoreCase(errorCode) || "20030801".equalsIgnoreCase(errorCode)) {
            // Several codes share a message: 20030701 and 20030801 here, 20030102 and 20030203 for
            // error_request_limit_exceeded, and 00000001, 00000002 and 00000003 for
            // error_general_message.
            message = context.getString(R.string.error_device_type);
            OK = context.getString(R.string.error_confirm);
        } else if ("20030101".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_missing_mobile_number);
            OK = context.getString(R.string.error_confirm);
        } else if ("20030102".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_request_limit_exceeded);
            OK = context.getString(R.string.error_confirm);
        }
       else if ("00000002".equalsIgnoreCase(errorCode)) {
            // Same text as the final else but with the error_confirm label instead of error_ok.
            message = context.getString(R.string.error_general_message);
            OK = context.getString(R.string.error_confirm);
        } else if ("20030503".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_invalid_verification_code);
            OK = context.getString(R.string.error_confirm);
        } else if ("00000003".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_general_message);
            OK = context.getString(R.string.error_confirm);
        } else if ("00000001".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_general_message);
            OK = context.getString(R.string.error_confirm);
        } else if ("20010201".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_password_format);
            OK = context.getString(R.string.error_confirm);
        } else if ("20010202".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_old_password_incorrect);
            OK = context.getString(R.string.error_confirm);
        } else if ("20010203".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_email_password_incorrect);
            OK = context.getString(R.string.error_confirm);
        } else if ("20010204".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_email_password_format);
            OK = context.getString(R.string.error_confirm);
        } else if ("new_password_empty".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_new_password_empty);
            OK = context.getString(R.string.error_confirm);
        } else if ("20040101".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_mobile_number_invalid);
            OK = context.getString(R.string.error_confirm);
        } else if ("customer_id_empty".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_customer_id_empty);
            OK = context.getString(R.string.error_confirm);
        } else if ("customer_id_invalid".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_customer_id_invalid);
            OK = context.getString(R.string.error_confirm);
        }
        else if ("20000013".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_incorrect_five_times);
            OK = context.getString(R.string.error_confirm);
        } else if ("check_pin_incorrect".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_pin_incorrect);
            OK = context.getString(R.string.error_confirm);
        } else if ("20030201".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_free_trial_mobile_is_registered);
            OK = context.getString(R.string.error_confirm);
        } else if ("20030202".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_missing_mobile_number);
            OK = context.getString(R.string.error_confirm);
        } else if ("20030203".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_request_limit_exceeded);
            OK = context.getString(R.string.error_confirm);
        } else if ("20030401".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_invalid_verification_code);
            OK = context.getString(R.string.error_confirm);
        } else if ("20030402".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_free_trial_register_mobile_is_registered);
            OK = context.getString(R.string.error_confirm);
        } else if ("20030803".equalsIgnoreCase(errorCode)) {
            // Uses its own OK label, error_pair_quota_limit_ok, instead of the shared
            // error_confirm or error_ok.
            message = context.getString(R.string.error_pair_quota_limit_reached);
            OK = context.getString(R.string.error_pair_quota_limit_ok);
        } else if ("20030301".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_create_pin_invalid);
            // From here on most branches label the button error_ok, where the earlier ones use
            // error_confirm; the label is chosen per branch, not by code range.
            OK = context.getString(R.string.error_ok);
        } else if ("20030312".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_create_pin_pending);
            OK = context.getString(R.string.error_ok);
        } else if ("20030313".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_create_pin_voided);
            OK = context.getString(R.string.error_ok);
        } else if ("20030314".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_create_pin_activated);
            OK = context.getString(R.string.error_ok);
        } else if ("20030315".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_create_pin_expired);
            OK = context.getString(R.string.error_ok);
        } else if ("20030302".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_create_verification_code_invalid);
            OK = context.getString(R.string.error_ok);
        } else if ("20030316".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_create_service_mean_not_match);
            OK = context.getString(R.string.error_ok);
        }  else if ("20030901".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_pin_card_pin_invalid);
            OK = context.getString(R.string.error_ok);
        } else if ("20030902".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_pin_card_pin_pending);
            OK = context.getString(R.string.error_ok);
        } else if ("20030903".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_pin_card_pin_voided);
            OK = context.getString(R.string.error_ok);
        } else if ("20030904".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_pin_card_pin_activated);
            OK = context.getString(R.string.error_ok);
        } else if ("20030905".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_pin_card_pin_expired);
            OK = context.getString(R.string.error_ok);
        } else if ("20030906".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_pin_card_service_mean_not_match);
            OK = context.getString(R.string.error_ok);
        }else if ("20030711".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_inactive_account);
            OK = context.getString(R.string.error_ok);
        } else if ("20030712".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_cancelled_account);
            OK = context.getString(R.string.error_ok);
        } else if ("20030811".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_pair_inactive_account);
            OK = context.getString(R.string.error_ok);
        } else if ("20030812".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_pair_cancelled_account);
            OK = context.getString(R.string.error_ok);
        } else if ("20370211".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_login_inactive_account);
            OK = context.getString(R.string.error_ok);
        } else if ("20370212".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_login_cancelled_account);
            OK = context.getString(R.string.error_ok);
        } else if("masked_mobile_number_null".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_masked_mobile_number_null);
            OK = context.getString(R.string.error_ok);
        } else if(errorCode.startsWith("133")) {
            // A prefix match rather than equality: any code that starts with 133, such as 13301,
            // gets this message with a retry button and a second button. A click on the second
            // button reaches the Callback's onClickCancelButton.
            message = context.getString(R.string.error_payment_gateway_register_fail);
            OK = context.getString(R.string.error_payment_gateway_retry);
            CANCEL = context.getString(R.string.error_payment_gateway_cancel);
        } else if(errorCode.startsWith("134")) {
            message = context.getString(R.string.error_payment_gateway_activate_fail);
            OK = context.getString(R.string.error_payment_gateway_retry);
            CANCEL = context.getString(R.string.error_payment_gateway_register_later);
        } else if(errorCode.startsWith("131")) {
            // The four prefix branches differ only in message and second-button label; 131 and 134
            // share error_payment_gateway_register_later.
            message = context.getString(R.string.error_payment_gateway_add_fail);
            OK = context.getString(R.string.error_payment_gateway_retry);
            CANCEL = context.getString(R.string.error_payment_gateway_register_later);
        } else if(errorCode.startsWith("132")) {
            message = context.getString(R.string.error_payment_gateway_update_fail);
            OK = context.getString(R.string.error_payment_gateway_retry);
            CANCEL = context.getString(R.string.error_payment_gateway_update_later);
        } else if ("20010129".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_blocked_customers);
            OK = context.getString(R.string.error_ok);
        } else if ("20010126".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_no_basic_campaign);
            OK = context.getString(R.string.error_ok);
        } else if ("20010122".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_suspended_customers);
            OK = context.getString(R.string.error_ok);
        } else if ("20000015".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_not_allow_purchase_premium);
            OK = context.getString(R.string.error_ok);
        } else if ("20000016".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_not_allow_purchase_tvod);
            OK = context.getString(R.string.error_ok);
        } else if ("20030713".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_blocked_customers);
            OK = context.getString(R.string.error_ok);
        } else if ("20030813".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_pair_blocked_customers);
            OK = context.getString(R.string.error_ok);
        } else if ("20030213".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_login_blocked_customers);
            OK = context.getString(R.string.error_ok);
        }  else if ("20030531".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_three_hk_reference_number_invalid_three_sim);
            OK = context.getString(R.string.error_ok);
        } else if ("20030821".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_three_hk_reference_number_invalid_three_sim);
            OK = context.getString(R.string.error_ok);
        }else if ("htcl_hard_bundle".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_three_hk_hard_bundle);
            OK = context.getString(R.string.error_ok);
        } else if ("1102".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_three_hk_invalid);
            OK = context.getString(R.string.error_ok);
        } else if ("1104".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_three_hk_system_error);
            OK = context.getString(R.string.error_ok);
        } else if ("1105".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_three_hk_others);
            OK = context.getString(R.string.error_ok);
        } else if ("20032101".equalsIgnoreCase(errorCode)) {
            // The message depends on the device's SIM: SimCardUtils.checkSimOperator is asked
            // whether the operator matches 45403. A match selects the three_sim text and anything
            // else selects the not_three_sim text, while both cases use the same OK label.
            if(SimCardUtils.checkSimOperator(context, "45403")){
                message = context.getString(R.string.error_three_hk_reference_number_invalid_three_sim);
            }else{
                message = context.getString(R.string.error_three_hk_reference_number_invalid_not_three_sim);
            }
            OK = context.getString(R.string.error_ok);
        } else if ("00000011".equalsIgnoreCase(errorCode)){
            // This branch and 00000012 log the user out on OK. Both clear the user token through
            // Utils.clearUserToken, put logoutSuccess=true into the result Intent and finish the
            // Activity with RESULT_OK.
            message = context.getString(R.string.error_tvb_boss_client_token_missing_or_invalid);
            OK = context.getString(R.string.error_ok);
            confirm = new Callback() {
                @Override
                public void onClickOKButton() {
                    // Profile data is cleared before the token; the 00000012 branch skips this
                    // step.
                    ProfileImpl.INSTANCE.clearData(context);
                    Utils.clearUserToken(context);
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putBoolean("logoutSuccess", true);
                    // The extras reach the caller through setResult on the next lines, which casts
                    // context to Activity and throws ClassCastException for any other Context.
                    intent.putExtras(extras);
                    ((Activity)context).setResult(Activity.RESULT_OK, intent);
                    ((Activity)context).finish();
                }

                // Never runs, because CANCEL stays null for this code and no negative button is
                // added.
                @Override
                public void onClickCancelButton() {
                    //do nothing
                }

            };
        } else if ("00000012".equalsIgnoreCase(errorCode)){
            message = context.getString(R.string.error_tvb_boss_user_token_missing_or_invalid);
            OK = context.getString(R.string.error_ok);
            // Same logout flow as 00000011 but without the ProfileImpl reset, so only the user
            // token is cleared before the Activity finishes.
            confirm = new Callback() {
                @Override
                public void onClickOKButton() {
                    Utils.clearUserToken(context);
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putBoolean("logoutSuccess", true);
                    intent.putExtras(extras);
                    ((Activity)context).setResult(Activity.RESULT_OK, intent);
                    ((Activity)context).finish();
                }

                // Unreachable for the same reason: this code gets no negative button.
                @Override
                public void onClickCancelButton() {
                    //do nothing
                }
            };
        } else if ("20000017".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_masked_mobile_number_account_locked);
            OK = context.getString(R.string.error_ok);
        } else if ("20040202".equalsIgnoreCase(errorCode) ||
                "20230201".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_masked_mobile_number_invalid_prefix);
            OK = context.getString(R.string.error_ok);
        } else if ("hkbn_gard_bundle".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_hkbn_hard_bundle);
            OK = context.getString(R.string.error_ok);

        } else if ("1999".equalsIgnoreCase(errorCode)) {
            // Sends a popUp tracking broadcast as soon as the dialog is built and another one on
            // OK below. Because 1999 is all digits, it also triggers the error broadcast at the
            // end of the constructor, so up to three broadcasts result.
            TrackingBroadcast.sendTrackingBroadcastUI(context, "popUp",
                    "prompt",  "3hk",
                    "3hksimmsg29");

            message = context.getString(R.string.error_three_hk_msg_29);
            OK = context.getString(R.string.error_ok);
            // Only records the OK click; unlike the logout branches it neither finishes the
            // Activity nor touches tokens.
            confirm = new Callback() {
                @Override
                public void onClickOKButton() {
                    TrackingBroadcast.sendTrackingBroadcastUI(context, "btnClick",
                            "ok",  "prompt",
                            "3hksimmsg29");
                }

                // Never called, since this dialog has only the OK button.
                @Override
                public void onClickCancelButton() {
                    //do nothing
                }
            };
        }
        else if ("1111".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_three_hk_1111);
            OK = context.getString(R.string.error_ok);
        }
        else if ("20031907".equalsIgnoreCase(errorCode) || "20031908".equalsIgnoreCase(errorCode)
                || "20031909".equalsIgnoreCase(errorCode) || "20031910".equalsIgnoreCase(errorCode)) {
            // Four consecutive codes share one top-up message.
            message = context.getString(R.string.topup_app_text_2);
            OK = context.getString(R.string.error_ok);
        }
        else if ("20010107".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_top_up_duplicated_purchase);
            OK = context.getString(R.string.error_ok);
        }
        else if ("20010103".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_top_up_exceeded_purchase_limit);
            OK = context.getString(R.string.error_ok);
        }
        else if ("9999".equalsIgnoreCase(errorCode)) {
            // This branch and the other Sniper branches get their text from
            // Sniper.getSniperStringGeneral with the resource id, not from context.getString
            // directly.
            message = Sniper.getSniperStringGeneral(context, R.string.casa_149999);
            OK = context.getString(R.string.error_ok);
        }
        else if ("2999".equalsIgnoreCase(errorCode)) {
            message = Sniper.getSniperStringGeneral(context, R.string.casa_142999);
            OK = context.getString(R.string.error_ok);
        }
        else if ("THREE_HK_MSG_30".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_three_hk_msg_30);
            OK = context.getString(R.string.error_ok);
        }
        else if ("20030726".equalsIgnoreCase(errorCode)) {
            message = Sniper.getSniperStringGeneral(context, R.string.error_20030726);
            OK = context.getString(R.string.error_ok);
        }
        else if ("20031001".equalsIgnoreCase(errorCode)) {
            message = Sniper.getSniperStringGeneral(context, R.string.error_20031001);
            OK = context.getString(R.string.error_ok);
        }
        else if ("20031002".equalsIgnoreCase(errorCode)) {
            message = Sniper.getSniperStringGeneral(context, R.string.error_20031002);
            OK = context.getString(R.string.error_ok);
        }
        else if ("20031003".equalsIgnoreCase(errorCode)) {
            message = Sniper.getSniperStringGeneral(context, R.string.error_20031003);
            OK = context.getString(R.string.error_ok);
        }
        else if ("20031004".equalsIgnoreCase(errorCode)) {
            message = Sniper.getSniperStringGeneral(context, R.string.error_20031004);
            OK = context.getString(R.string.error_ok);
        }
        else if ("20031005".equalsIgnoreCase(errorCode)) {
            message = Sniper.getSniperStringGeneral(context, R.string.error_20031005);
            OK = context.getString(R.string.error_ok);
        }
        else if ("20031006".equalsIgnoreCase(errorCode)) {
            message = Sniper.getSniperStringGeneral(context, R.string.error_20031006);
            OK = context.getString(R.string.error_ok);
        }
        else if ("cpr_general_error".equalsIgnoreCase(errorCode)) {
            message = Sniper.getSniperStringGeneral(context, R.string.error_redeem_general);
            OK = context.getString(R.string.error_ok);
        } else if ("20040002".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_status_email_not_verified);
            OK = context.getString(R.string.error_ok);
        } else if ("20040301".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_status_format_not_match);
            OK = context.getString(R.string.error_ok);
        } else if ("20030723".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_email_not_on_boss);
            OK = context.getString(R.string.error_ok);
        } else if ("20030721".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_email_not_verified);
            // The positive button reads error_check_back and the negative button reads
            // resend_email_button, so a caller that wants to resend must act in
            // onClickCancelButton.
            OK = context.getString(R.string.error_check_back);
            CANCEL = context.getString(R.string.resend_email_button);
        } else if ("20030702".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_input_correct_cid);
            OK = context.getString(R.string.error_ok);
        }  else if ("20012001".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_email_password_invalid);
            OK = context.getString(R.string.error_ok);
        } else if ("20040302".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_status_email_not_found);
            OK = context.getString(R.string.error_ok);
        } else if ("20040303".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_check_status_account_not_found);
            OK = context.getString(R.string.error_ok);
        } else if ("20370602".equalsIgnoreCase(errorCode)) {
            message = Sniper.getSniperStringGeneral(context, R.string.edit_email_verification_code_invalid);
            OK = context.getString(R.string.error_ok);
        } else if ("20033502".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_is_not_ctm_account);
            OK = context.getString(R.string.error_ok);
        } else if ("20033503".equalsIgnoreCase(errorCode)) {
            message = context.getString(R.string.error_is_ctm_free_account);
            OK = context.getString(R.string.error_ok);
        } else {
            // Any unmatched code falls back to the general message, including one that no prefix
            // branch caught. A numeric unknown code still gets its SC suffix below, so the raw
            // code stays visible to the user.
            message = context.getString(R.string.error_general_message);
            OK = context.getString(R.string.error_ok);
        }

        // Only codes made of digits, optionally with one decimal part, qualify: 20030802 and 1.5
        // match, while pin_format and THREE_HK_MSG_30 do not. The null check covers the case where
        // normalize returned null.
        if(errorCode != null && errorCode.matches("\\d+(?:\\.\\d+)?")) { //on SC, still show whole error msg, also for tracking
            // For 20030802 the text becomes the error_account message, a newline, and
            // [SC20030802].
            message = message + "\n[SC"+ errorCode+ "]";
            // The error broadcast fires for every numeric code, whether a specific branch matched
            // or the final else did.
            TrackingBroadcast.sendTrackingBroadcastUI(context, "popUp",
                    "error",  "native",
                    errorCode);
        }

        // No title is passed and cancelable is false, so the user must press a button to close
        // this dialog.
        showMyAlertDialog(context, null, message, OK, CANCEL, false, confirm);
    }

    /**
     * Shows caller-supplied text with no code lookup; the dialog cannot be closed with back or a
     * touch outside it.
     */
    public MyAlertDialog(Context context, String title, String msg,
                         String OK, String CANCEL, final Callback confirm) {
        if(context == null)
            return;

        showMyAlertDialog(context, title, msg, OK, CANCEL, false, confirm);
    }
    /**
     * Like the previous constructor but lets the caller choose cancelability. With dismiss true
     * the dialog can close without either Callback method running.
     */
    public MyAlertDialog(Context context, String title, String msg,
                         String OK, String CANCEL, boolean dismiss, final Callback confirm) {
        if(context == null)
            return;

        showMyAlertDialog(context, title, msg, OK, CANCEL, dismiss, confirm);
    }


    /**
     * Every constructor that gets a non-null context ends here, so building, storing and showing
     * happen in one step and callers never call show themselves.
     */
    private void showMyAlertDialog(Context context, String title, String msg,
                                  String OK, String CANCEL, boolean dismiss,
                                  final Callback confirm) {
        // The platform Material light alert theme is applied whatever the hosting Activity's own
        // theme is.
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                android.R.style.Theme_Material_Light_Dialog_Alert);

        // A null title leaves the dialog without a title; the error-code constructor always passes
        // null.
        if (title != null)
            builder.setTitle(title);

        builder.setMessage(msg);
        // AlertDialog closes itself after a button click and this listener then forwards to the
        // Callback; with a null Callback a click only closes the dialog.
        builder.setPositiveButton(OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirm != null)
                    confirm.onClickOKButton();
            }
        });
        // The negative button exists only when a label is given, so onClickCancelButton can fire
        // only for dialogs built with a CANCEL label.
        if (CANCEL != null)
            builder.setNegativeButton(CANCEL, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (confirm != null)
                        confirm.onClickCancelButton();
                }
            });

        // The created dialog is kept in the field before showing, so dismiss and getDialog act on
        // this same instance.
        dialog = builder.create();
        // With false, back presses and touches outside do not close the dialog, so only the
        // buttons or a call to dismiss can close it.
        dialog.setCancelable(dismiss);

        dialog.show();
    }


    /**
     * Receives button clicks. For a dialog without a negative button, only onClickOKButton is ever
     * called.
     */
    public interface Callback {
        void onClickOKButton();
        void onClickCancelButton();
    }

    /**
     * Closes the stored dialog from code; it relies on the field, which is set only once a dialog
     * has been shown.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns null when the constructor received a null context.
     */
    public AlertDialog getDialog() {
        return dialog;
    }
}
