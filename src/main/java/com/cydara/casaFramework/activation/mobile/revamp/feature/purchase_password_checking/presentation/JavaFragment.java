/*
 * Gives fragment subclasses a way to open the mobile OTP screen inside the host activity. The
 * shorter overload passes through to the longer one with no campaign title. The longer one acts
 * only when the host is a PasswordCheckingActivity: on the UI thread it builds a
 * MobileOTPFragment, registers the host as its result listener and pushes it.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.purchase_password_checking.presentation;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.activity.PasswordCheckingActivity;
import com.cydara.casaFramework.activation.mobile.fragment.MobileOTPFragment;

public class JavaFragment extends Fragment {
    public static final String KEY_PASSWORD_CHECK_OTP_ACTION = "key_passsword_check_otp_action";
    public static final String KEY_PASSWORD_CHECK_CAMPAIGN_TITLE = "key_password_check_otp_campaign_title";
    public static final String KEY_PASSWORD_CHECK_ALLOW_OPT = "key_password_check_allow_otp";

    public void pushMobileOTPFragment(String external_code, String campaign_code, String action, boolean allowed_otp, String channel_code, String language, String mobile_number) {
        // Passes null as the campaign title.
        pushMobileOTPFragment(external_code, campaign_code, action, allowed_otp, channel_code, language, mobile_number, null);
    }

    public void pushMobileOTPFragment(String external_code, String campaign_code, String action, boolean allowed_otp, String channel_code, String language, String mobile_number, String campaign_title) {
        // With any other host the call does nothing.
        if (getActivity() instanceof PasswordCheckingActivity)
            getActivity().runOnUiThread(() -> {
                // newInstance takes its arguments in a different order from this method's
                // parameters, so match them by name when editing.
                MobileOTPFragment mobileOTPFragment = MobileOTPFragment.newInstance(
                        external_code,
                        language,
                        mobile_number,
                        channel_code,
                        campaign_code,
                        action,
                        allowed_otp,
                        campaign_title);

                // The host must also implement MobileOTPFragment.OTPResultListener, or this cast
                // throws ClassCastException.
                mobileOTPFragment.setListener((MobileOTPFragment.OTPResultListener) getActivity());
                ((PasswordCheckingActivity) getActivity()).pushFragment(mobileOTPFragment);
            });
    }
}
