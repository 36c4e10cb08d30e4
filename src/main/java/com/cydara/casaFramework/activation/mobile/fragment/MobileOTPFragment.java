/*
 * Shows a waiting screen while a MobileOTPPresenter polls for a confirmation result, and acts as
 * that presenter's View. The presenter is filled either by the factory or from the saved arguments
 * in onCreate. It starts polling in onViewCreated and is stopped, with its SMS link invalidated,
 * in onDestroyView. Each view callback posts its UI work through runOnUiThread, so it can be
 * called from any thread. The text differs between email accounts and mobile accounts, and a
 * successful poll is held in two flags until the fragment is resumed, then handed once to the
 * OTPResultListener.
 */
package com.cydara.casaFramework.activation.mobile.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.CasaUtils;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.model.Customer;
import com.cydara.sharedLib.activation.utils.Sniper;

public class MobileOTPFragment extends Fragment implements MobileOTPPresenter.View {

    private TextView countdownMessage, otpMessage, otpFooter;
    private MobileOTPPresenter presenter;
    private ProgressDialog progressDialog;
    private OTPResultListener listener;
    /**
     * Set when a poll result arrives and cleared once delivery is attempted while resumed; this
     * keeps a result that arrives while paused until onResume.
     */
    private boolean isOTPResultObtained = false;
    /**
     * The verdict passed to the listener; only onPollingSuccess sets it, and always to true.
     */
    private boolean isOTPVerified = false;

    /**
     * Convenience factory that passes null as the email status.
     */
    public static MobileOTPFragment newInstance(String mobile, String maskedMobile, String areaCode, String ongoingOTCRefCode, String email, String bossId, boolean loginEmailVerified) {
        return newInstance(mobile, maskedMobile, areaCode, ongoingOTCRefCode, email, bossId, loginEmailVerified, null);
    }

    /**
     * These keys are written by the factory and read back in onCreate, so both places must use the
     * same names.
     */
    private static final String ARG_MOBILE = "mobile";
    private static final String ARG_MASKED_MOBILE = "maskedMobile";
    private static final String ARG_AREA_CODE = "areaCode";
    private static final String ARG_OTC_REF_CODE = "otcRefCode";
    private static final String ARG_EMAIL = "email";
    private static final String ARG_BOSS_ID = "bossId";
    private static final String ARG_LOGIN_EMAIL_VERIFIED = "loginEmailVerified";
    private static final String ARG_LOGIN_EMAIL_STATUS = "loginEmailStatus";

    /**
     * Must be created through this factory: the presenter is set here, or rebuilt from the
     * arguments in onCreate when the system recreates the fragment, and the view code reads it
     * without a null check.
     */
    public static MobileOTPFragment newInstance(String mobile, String maskedMobile, String areaCode, String ongoingOTCRefCode, String email, String bossId, boolean loginEmailVerified, String bossIdEmailStatus) {
        MobileOTPFragment fragment = new MobileOTPFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MOBILE, mobile);
        args.putString(ARG_MASKED_MOBILE, maskedMobile);
        args.putString(ARG_AREA_CODE, areaCode);
        args.putString(ARG_OTC_REF_CODE, ongoingOTCRefCode);
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_BOSS_ID, bossId);
        args.putBoolean(ARG_LOGIN_EMAIL_VERIFIED, loginEmailVerified);
        args.putString(ARG_LOGIN_EMAIL_STATUS, bossIdEmailStatus);
        fragment.setArguments(args);
        // The presenter lives only in this field, not in the Bundle, which is why onCreate
        // rebuilds it after the system recreates the fragment.
        fragment.presenter = new MobileOTPFragmentPresenter();
        fragment.presenter.setMobile(mobile);
        fragment.presenter.setOtcRefCode(ongoingOTCRefCode);
        fragment.presenter.attachView(fragment);
        fragment.presenter.setMaskedMobile(maskedMobile);
        fragment.presenter.setAreaCode(areaCode);
        fragment.presenter.setBossID(bossId);
        fragment.presenter.setEmail(email);
        fragment.presenter.setLoginEmailVerified(loginEmailVerified);
        fragment.presenter.setLoginEmailStatus(bossIdEmailStatus);
        return fragment;
    }

    /**
     * Callbacks happen on the main thread, and only while the fragment is resumed.
     */
    public interface OTPResultListener {
        void onOTPResult(boolean isVerified);
    }

    public void setListener(OTPResultListener listener) {
        this.listener = listener;
    }

    /**
     * Starts from the same email title as initViews, then appends whatever follows the first blank
     * line in the expired text, formatted here with an empty argument.
     */
    private String getEmailExpiredMessage() {
        boolean isTVBid = !Customer.isSocialPlatformEmail(presenter.getLoginEmailStatus());
        String message = Sniper.getSniperString(getActivity(), isTVBid ? R.string.otc_tvbid : R.string.otc_social_account);
        message = message.replace("{0}", presenter.getEmail() != null ? presenter.getEmail() : "");
        String expiredMessage = getString(R.string.otp_expired_message, "");
        String afterNewLineExpiredMessage = "";
        // For example, "Code expired.\n\nPlease try again. " yields "Please try again."; expired
        // text without a blank line adds nothing, and the email title is returned alone.
        int index = expiredMessage.indexOf("\n\n");
        if (index >= 0) {
            afterNewLineExpiredMessage = expiredMessage.substring(index + 2).trim();
        }
        if (!afterNewLineExpiredMessage.isEmpty()) {
            message += "\n\n" + afterNewLineExpiredMessage;
        }
        return message;
    }

    private boolean isEmailAccount() {
        // A null verified flag counts as false here, because Boolean.TRUE.equals is used instead
        // of unboxing.
        return Customer.isEmailAccount(presenter.getLoginEmailStatus(), Boolean.TRUE.equals(presenter.getLoginEmailVerified()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The presenter is null only when the system recreated the fragment without the factory;
        // an instance made by the factory already has one and skips this block.
        if (presenter == null && args != null) {
            presenter = new MobileOTPFragmentPresenter();
            presenter.setMobile(args.getString(ARG_MOBILE));
            presenter.setOtcRefCode(args.getString(ARG_OTC_REF_CODE));
            presenter.attachView(this);
            presenter.setMaskedMobile(args.getString(ARG_MASKED_MOBILE));
            presenter.setAreaCode(args.getString(ARG_AREA_CODE));
            presenter.setBossID(args.getString(ARG_BOSS_ID));
            presenter.setEmail(args.getString(ARG_EMAIL));
            // A missing key reads as false.
            presenter.setLoginEmailVerified(args.getBoolean(ARG_LOGIN_EMAIL_VERIFIED));
            presenter.setLoginEmailStatus(args.getString(ARG_LOGIN_EMAIL_STATUS));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_otp, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        countdownMessage = view.findViewById(R.id.countdown_message);
        otpMessage = view.findViewById(R.id.otp_message);
        otpFooter = view.findViewById(R.id.otp_footer);

        // The otc_tvbid text is used unless the email status counts as a social platform email, in
        // which case otc_social_account is used.
        boolean isTVBid = !Customer.isSocialPlatformEmail(presenter.getLoginEmailStatus());
        if (isEmailAccount()) {
            String title = Sniper.getSniperString(getActivity(), isTVBid ? R.string.otc_tvbid : R.string.otc_social_account);
            title = title.replace("{0}", presenter.getEmail() != null ? presenter.getEmail() : "");
            otpMessage.setText(title);
            otpFooter.setText(Sniper.getSniperString(getActivity(), R.string.otc_exit));
        } else {
            // The area code, when present, is prefixed with "+" and followed by a space; for
            // example, "12" and "****34" give "+12 ****34". The [account_id_info] placeholder is
            // then replaced with the account id text.
            String title = getString(R.string.otp_title, (presenter.getAreaCode() != null ? "+" + presenter.getAreaCode() + " " : "") + presenter.getMaskedMobile())
                    .replace("[account_id_info]", CasaUtils.getAccountID(getActivity(), presenter.getEmail(), presenter.getBossID(), presenter.getLoginEmailVerified()));
            otpMessage.setText(title);
            otpFooter.setText(R.string.otp_back);
        }

        FragmentActivity fragmentActivity = getActivity();
        // Only a BaseActivity host gets the title set and its back button hidden.
        if (fragmentActivity instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) fragmentActivity;
            activity.setActionBarTitle(getString(R.string.otp_use_one_time_confirmation_title));
            activity.showBackButton(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks on every resume, so a result that arrived while the fragment was paused is
        // delivered now.
        checkAndHandleOTPResult();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Polling starts only after initViews has run, because ticks write to countdownMessage.
        presenter.startPolling();
    }

    @Override
    public void showLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is indeterminate, and the reference is kept so hideLoading can
                    // dismiss it.
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.please_wait), true);
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check covers hideLoading being called before any showLoading.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void updateTick(int timeRemained) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Email accounts fill the "{0}" placeholder in the otc_timer text; mobile
                    // accounts pass the value as a format argument to otp_countdown.
                    countdownMessage.setText(isEmailAccount() ?
                            Sniper.getSniperString(getActivity(), R.string.otc_timer).replace("{0}", String.valueOf(timeRemained)) :
                            getString(R.string.otp_countdown, String.valueOf(timeRemained)));
                }
            });
        }
    }

    @Override
    public void onPollingSuccess() {
        // Records the result before trying delivery, so a paused fragment still hands it over on
        // resume.
        isOTPResultObtained = true;
        isOTPVerified = true;
        checkAndHandleOTPResult();
    }

    private String padZero(int num) {
        // Pads to two digits; for example, 5 becomes "05" and 12 stays "12".
        return String.format("%02d", num);
    }

    @Override
    public void onDestroyView() {
        // Polling is stopped and the SMS link invalidated before the views go away, so no tick
        // touches a destroyed view.
        if (presenter != null) {
            presenter.finishPolling();
            presenter.invalidateSmsLink();
        }
        super.onDestroyView();
    }

    @Override
    public void showExpiredStatus() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // INVISIBLE rather than GONE keeps the layout space, so the message does not
                    // shift position.
                    otpFooter.setVisibility(View.INVISIBLE);
                    countdownMessage.setVisibility(View.INVISIBLE);
                    if (isEmailAccount()) {
                        otpMessage.setText(getEmailExpiredMessage());
                    } else {
                        // The mobile variant fills the expired text with the masked number and
                        // replaces the [account_id_info] placeholder, as the title does.
                        otpMessage.setText(getString(R.string.otp_expired_message, presenter.getMaskedMobile())
                                .replace("[account_id_info]", CasaUtils.getAccountID(getActivity(),
                                        presenter.getEmail(),
                                        presenter.getBossID(),
                                        presenter.getLoginEmailVerified())));
                    }
                }
            });
        }
    }

    @Override
    public void showError(String errorCode) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built on the UI thread from the error code alone.
                    new MyAlertDialog(getActivity(), errorCode);
                }
            });
        }
    }

    private void checkAndHandleOTPResult() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both conditions are required; if not resumed, the flag stays set for the
                    // next onResume. When no listener is set, the flag is still cleared and the
                    // result is dropped.
                    if (isOTPResultObtained && isResumed()) {
                        if (listener != null) {
                            listener.onOTPResult(isOTPVerified);
                        }
                        isOTPResultObtained = false;
                    }
                }
            });
        }
    }
}
