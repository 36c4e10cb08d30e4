/*
 * Builds and shows the app's modal dialogs: option-button dialogs from a shared general layout, an
 * account confirmation dialog before cross-device pairing, and a plain system alert with up to two
 * buttons. getOptionList turns labels into DialogOption entries with a background drawable.
 * showOptionDialog and the showGeneralDialog overloads then render each entry as a button, and a
 * tap dismisses the dialog and reports the label through a callback. The shorter showGeneralDialog
 * overloads fill in defaults and all end in the overload that takes an image URL. A shared
 * instance is created lazily and held in a static field.
 */
package com.ixletor.tvbmytv.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;
import com.cydara.mytvsuper.databinding.DialogGeneralBinding;
import com.cydara.mytvsuper.databinding.DialogPairBoxBinding;
import com.cydara.mytvsuper.databinding.PartDialogOptionButtonBinding;

import extension.BossUserAccountExtensionKt;

import helper.user.UserAccountHelper;

import java.util.ArrayList;

import model.boss.BossUserAccount;

public class UtilDialog {
    /**
     * Sentinel label passed to GeneralDialogCallback.onOptionSelected when the extra text of a
     * general dialog is tapped, so callers can tell it apart from a real option label.
     */
    public static String DIALOG_EXTRA = "DIALOG_EXTRA";

    /**
     * Pairs a button label with its background drawable resource; the label is also the value
     * handed back to callbacks, so two options with the same label can't be told apart there.
     */
    public static class DialogOption {
        String option;
        int drawable;

        public DialogOption(String option, int drawable) {
            this.option = option;
            this.drawable = drawable;
        }

        /**
         * Only affects dialogs built after the call, because the background resource is applied
         * once while the button is being created.
         */
        public void updateDrawable(int drawable) {
            this.drawable = drawable;
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; the
     * public constructor still allows separate instances.
     */
    public static UtilDialog getInstance() {
        if (instance == null)
            instance = new UtilDialog();

        return instance;
    }

    static UtilDialog instance;

    public UtilDialog() {

    }

    /**
     * Maps each label, in order, to a DialogOption. Labels equal to the localized cancel text, the
     * remote "later" string or the remote back string (falling back to 退出) get the grey bordered
     * background, and every other label gets the solid green one. For example, passing the cancel
     * text and then "OK" yields a grey button followed by a green one, and calling it with no
     * arguments gives an empty list.
     */
    public ArrayList<DialogOption> getOptionList(String... options) {
        ArrayList<DialogOption> optionList = new ArrayList<>();
        for (String option : options) {
            int drawable;
            if (App.context.getString(R.string.TXT_Cancel).equals(option) ||
                    SniperManager.getAppString("card_expiry_date_popup_later").equals(option) ||
                    SniperManager.getAppString("t0_youku_prompt_back", "退出").equals(option))
                drawable = R.drawable.rounded_border_solid_grey;
            else
                drawable = R.drawable.rounded_green_solid;

            optionList.add(new DialogOption(option, drawable));
        }

        return optionList;
    }

    /**
     * Delegates with a null description and null extra text, so both of those views keep their
     * layout's default state.
     */
    public AlertDialog showOptionDialog(Activity activity, String title,
                                        ArrayList<DialogOption> options, String cancelMessage, UtilDialog.OptionDialogCallback callback) {
        return showOptionDialog(activity, title, options, null, null, cancelMessage, callback);
    }

    /**
     * The dialog is shown before its content is filled in, so the title, buttons and texts are set
     * on an already visible dialog. Buttons here are inflated without a parent and get no weights
     * or margins from this code, and the callback must be non-null because it is invoked without a
     * check.
     */
    public AlertDialog showOptionDialog(Activity activity, String title,
                                        ArrayList<DialogOption> options, String description, String extraText, String cancelMessage, OptionDialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        LayoutInflater inflater = activity.getLayoutInflater();


        DialogGeneralBinding dlgView = DataBindingUtil.inflate(inflater, R.layout.dialog_general, null, false);

        builder.setView(dlgView.getRoot());

        AlertDialog dialog = builder.create();
        dialog.show();


        dlgView.textTitle.setText(title);
        for (DialogOption option : options) {
            PartDialogOptionButtonBinding partOptionView = DataBindingUtil.inflate(inflater, R.layout.part_dialog_option_button, null, false);
            partOptionView.textOption.setText(option.option);
            // Dismisses first and then reports the label; the dismissal also triggers the dismiss
            // listener below, so onCancel is invoked for an option tap too, not only for a back
            // press or an outside touch.
            partOptionView.textOption.setOnClickListener((v) -> {
                dialog.dismiss();
                callback.onOptionSelected(option.option);
            });
            partOptionView.textOption.setBackgroundResource(option.drawable);

            dlgView.layoutOptions.addView(partOptionView.getRoot());
        }

        dialog.setOnDismissListener((i) -> {
            callback.onCancel();
        });


        addCancel(dialog, dlgView, cancelMessage);
        // The description is set as plain text and the extra text is parsed as HTML.
        addText(description, dlgView.textDescription, false);
        addText(extraText, dlgView.textExtra, true);
        return dialog;
    }

    /**
     * Passes an empty description, which is non-null, so the description view becomes visible with
     * empty text, while the extra text and the cancel message stay null.
     */
    public AlertDialog showGeneralDialog(Activity activity, String title,
                                         ArrayList<DialogOption> options,
                                         GeneralDialogCallback callback) {
        return showGeneralDialog(activity, title, options, "", null, null, callback);
    }

    public AlertDialog showGeneralDialog(Activity activity, String title,
                                         ArrayList<DialogOption> options, String description,
                                         String extraText, String cancelMessage,
                                         GeneralDialogCallback callback) {

        // Defaults to horizontal orientation, in which the buttons share the row width equally.
        return showGeneralDialog(activity, title, options, description, extraText, cancelMessage, LinearLayout.HORIZONTAL, callback);
    }

    public AlertDialog showGeneralDialog(Activity activity, String title,
                                         ArrayList<DialogOption> options, String description,
                                         String extraText, String cancelMessage,
                                         int orientation,
                                         GeneralDialogCallback callback) {

        // Passes an empty image URL, so no image is loaded and the image view keeps its layout
        // visibility.
        return showGeneralDialog(activity, title, "", options, description, extraText, cancelMessage, orientation, callback);
    }

    private void addCancel(AlertDialog dialog, DialogGeneralBinding dlgView, String cancelMessage) {
    }

    /**
     * Returns null without showing anything when the activity is finishing or destroyed, so
     * callers must check the result for null.
     */
    public AlertDialog showGeneralDialog(Activity activity, String title,
                                         String imageUrl, ArrayList<DialogOption> options, String description,
                                         String extraText, String cancelMessage,
                                         int orientation,
                                         GeneralDialogCallback callback) {

        if (activity.isFinishing() || activity.isDestroyed())
            return null;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        LayoutInflater inflater = activity.getLayoutInflater();

        DialogGeneralBinding dlgView = DataBindingUtil.inflate(inflater, R.layout.dialog_general, null, false);


        builder.setView(dlgView.getRoot());

        AlertDialog dialog = builder.create();
        dialog.show();

        dlgView.textTitle.setText(title);

        // The image view is made visible only for a non-empty URL, and Glide then loads the image
        // into it asynchronously.
        if (!TextUtils.isEmpty(imageUrl)) {
            dlgView.imageView.setVisibility(View.VISIBLE);
            Glide.with(dlgView.imageView).load(imageUrl).into(dlgView.imageView);
        }

        dlgView.layoutOptions.setOrientation(orientation);
        for (DialogOption option : options) {
            // Inflated into the options layout and attached, so the root already carries
            // LinearLayout.LayoutParams; the cast on the next line depends on that.
            PartDialogOptionButtonBinding partOptionView = DataBindingUtil.inflate(inflater, R.layout.part_dialog_option_button, dlgView.layoutOptions, true);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) partOptionView.getRoot().getLayoutParams();
            // In a horizontal row each button gets zero width and weight 1 so the row splits
            // evenly, and every button after the first gets an 8dp left gap; three options give
            // three equal widths and two gaps. Because indexOf compares by identity here, a
            // DialogOption object listed twice gets no gap at its second position.
            if (orientation == LinearLayout.HORIZONTAL) {
                params.width = 0;
                params.weight = 1;
                if (options.indexOf(option) > 0) {
                    params.leftMargin = App.dpToPx(8);
                }
            }
            partOptionView.textOption.setText(option.option);
            partOptionView.textOption.setBackgroundResource(option.drawable);
            // Unlike showOptionDialog, a null callback is allowed here, and the tap still
            // dismisses the dialog.
            partOptionView.textOption.setOnClickListener((v) -> {
                dialog.dismiss();
                if (callback != null)
                    callback.onOptionSelected(option.option);
            });
        }

        addCancel(dialog, dlgView, cancelMessage);
        addText(description, dlgView.textDescription, false);
        addText(extraText, dlgView.textExtra, true);
        // Tapping the extra text reports DIALOG_EXTRA but, unlike the option buttons, does not
        // dismiss the dialog. The listener is attached even when no extra text was given.
        dlgView.textExtra.setOnClickListener((v) -> {
            if (callback != null)
                callback.onOptionSelected(DIALOG_EXTRA);
        });

        return dialog;
    }

    /**
     * Does nothing if the dialog is null or has no view with the imageClose id; otherwise it shows
     * that view and makes a tap on it dismiss the dialog.
     */
    public void showCloseButton(AlertDialog dialog) {
        if (dialog == null)
            return;

        View closeBtn = dialog.findViewById(R.id.imageClose);
        if (closeBtn == null)
            return;

        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener((v) -> {
            dialog.dismiss();
        });
    }

    /**
     * A null text leaves the view's visibility and content as the layout set them, while an empty
     * string still makes the view visible; HTML mode uses the single-argument Html.fromHtml.
     */
    protected void addText(String text, TextView textView, boolean isHtml) {
        if (text != null) {
            textView.setVisibility(View.VISIBLE);
            if (isHtml) {
                textView.setText(Html.fromHtml(text));
            } else {
                textView.setText(text);
            }
        }
    }

    public interface OptionDialogCallback {
        void onOptionSelected(String option);

        void onCancel();
    }

    public interface GeneralDialogCallback {
        void onOptionSelected(String option);
    }

    /**
     * When no user is logged in, it opens the sign-in URL through App.curAct and returns null
     * without showing a dialog. Otherwise it shows an account summary: the first button opens the
     * callback URL and the second opens the sign-in URL, each after dismissing the dialog.
     */
    public AlertDialog showCrossDeviceActionDialog(Activity activity, final String mCallBackUrl,
                                                   final String signInUrl, String title, String content) {

        if (!UserAccountHelper.Companion.isLoggedIn(false)) { //not login case
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(signInUrl));
            App.curAct.startActivity(intent);
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);

        DialogPairBoxBinding dlgView = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.dialog_pair_box, null, false);

        builder.setView(dlgView.getRoot());

        AlertDialog dialog = builder.create();
        dialog.show();
        // The window background is replaced after show(), and the content layout clips its
        // children to its outline.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.btn_round_white);
        dlgView.layoutCustomerContent.setClipToOutline(true);

        dlgView.textTitle.setText(title);
        dlgView.textContent.setText(content);
        dlgView.textUserInfoTitle.setText(SniperManager.getAppString("box_pairing_account_confirmation_user_info_title"
                , "賬戶詳情"));

        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        // An email login with a loaded account shows the email; otherwise the customer id is
        // shown, or just the label followed by ": " when no account is loaded.
        if (bossUserAccount != null && UserSubscriptionManager.isEmailLogin()) {
            String customerEmailLabelCms = SniperManager.getAppString("box_pairing_account_confirmation_email"
                    , "客戶電郵");
            dlgView.textBossId.setText(customerEmailLabelCms + ": " + bossUserAccount.getEmail());
        } else {
            String customerIdLabelCms = SniperManager.getAppString("box_pairing_account_confirmation_cid"
                    , "客戶號碼");
            dlgView.textBossId.setText(customerIdLabelCms + ": "
                    + (bossUserAccount != null ? bossUserAccount.getBossId() : ""));
        }

        String servicePlatformLabelCms = SniperManager.getAppString("box_pairing_account_confirmation_service_mean"
                , "服務平台");
        dlgView.textServiceMean.setText(servicePlatformLabelCms + ": "
                + UserSubscriptionManager.getUserServiceMeanInDisplay());

        // Stays empty when there is no account, so the plan line then reads as the label followed
        // by ": ".
        String memberPlanName = "";
        if (bossUserAccount != null) {
            memberPlanName = BossUserAccountExtensionKt.getMemberPlanDisplayName(bossUserAccount);
        }

        String servicePlatformPlanTitle = SniperManager.getAppString("box_pairing_account_confirmation_plan_title"
                , "現有服務計劃");

        dlgView.textServicePlanContent.setText(servicePlatformPlanTitle + ": " + memberPlanName);
        dlgView.textUseCurrentAccount.setText(SniperManager.getAppString("box_pairing_account_confirmation_confirm"
                , "使用此賬戶"));
        dlgView.textUseOtherAccount.setText(SniperManager.getAppString("box_pairing_account_confirmation_cancel"
                , "使用其他賬戶"));

        dlgView.textUseCurrentAccount.setOnClickListener((v) -> {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mCallBackUrl));
            App.curAct.startActivity(intent);
        });

        dlgView.textUseOtherAccount.setOnClickListener((v) -> {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(signInUrl));
            App.curAct.startActivity(intent);
        });

        return dialog;
    }

    /**
     * Uses the Holo light theme and can't be cancelled by a back press or an outside touch. The
     * left label goes on the positive button and the right label on the negative one, and each
     * reports its own label; with both labels empty the dialog has no buttons. Any exception while
     * building or showing the dialog is printed and swallowed, so the caller gets no signal of
     * failure.
     */
    public void showSystemDialog(Activity context, String title, String message,
                                 String btnLeft, String btnRight,
                                 GeneralDialogCallback callback) {
        try {
            android.app.AlertDialog.Builder builder =
                    new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle(title).setCancelable(false).setMessage(message);
            if (!TextUtils.isEmpty(btnLeft)) {
                builder.setPositiveButton(btnLeft, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onOptionSelected(btnLeft);
                });
            }
            if (!TextUtils.isEmpty(btnRight)) {
                builder.setNegativeButton(btnRight, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onOptionSelected(btnRight);
                });
            }
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
