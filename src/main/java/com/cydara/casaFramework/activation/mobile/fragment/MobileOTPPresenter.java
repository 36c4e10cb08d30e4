/*
 * Contract between the OTP screen and its presenter. The screen pushes phone, email and
 * reference-code values in, reads display values back, and starts or stops polling. The nested
 * View is what the presenter calls back to show ticks, errors, expiry and success, and it supplies
 * the Context that network requests need.
 */
package com.cydara.casaFramework.activation.mobile.fragment;

import android.content.Context;

interface MobileOTPPresenter {
    void setOtcRefCode(String otcRefCode);

    void setMobile(String mobile);

    void setMaskedMobile(String maskedMobile);

    void setAreaCode(String areaCode);

    void setEmail(String email);

    void setLoginEmailVerified(boolean isLoginEmailVerified);

    void setLoginEmailStatus(String loginEmailStatus);

    void setBossID(String bossID);

    String getMaskedMobile();

    String getAreaCode();

    String getEmail();

    Boolean getLoginEmailVerified();

    String getLoginEmailStatus();

    String getBossID();

    void startPolling();

    void finishPolling();

    void invalidateSmsLink();

    void attachView(View view);

    void clearUp();

    interface View {
        void hideLoading();

        void showLoading();

        void showError(String error);

        void updateTick(int counter);

        void showExpiredStatus();

        void onPollingSuccess();

        Context getContext();
    }
}
