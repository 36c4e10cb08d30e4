/*
 * Holds the details for a mobile one-time-code screen and polls a server to learn whether the code
 * sent by SMS has been verified. Setters store values from the caller, and getMaskedMobile falls
 * back to a mask built from the raw number. Once a view is attached, startPolling runs an inner
 * timer whose polls call checkOTPVerifyStatus with otcRefCode and report ticks, errors, success or
 * expiry to the view. The view is held only weakly. The success flag written by polling is shared
 * with invalidateSmsLink, which does nothing once the code is verified.
 */
package com.cydara.casaFramework.activation.mobile.fragment;

import android.text.TextUtils;

import com.cydara.casaFramework.activation.mobile.utils.PhoneUtils;
import com.cydara.sharedLib.activation.network.ApiRequest;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileOTPFragmentPresenter implements MobileOTPPresenter {
    private String otcRefCode = "";
    private String mobile = "";
    private String email = "";
    private String bossID = "";
    private boolean loginEmailVerified = false;
    /**
     * Unlike the other strings, this starts as null, so getLoginEmailStatus can return null.
     */
    private String loginEmailStatus = null;
    private String maskedMobile = "";
    private String areaCode = "";
    private SMSPollingTimer timer;
    private WeakReference<View> viewRef;
    /**
     * Rewritten by every poll response that carries a status. It decides whether polling stops on
     * success and whether invalidateSmsLink may void the code.
     */
    private boolean isCheckStatusSuccess = false;


    @Override
    public void setOtcRefCode(String otcRefCode) {
        this.otcRefCode = otcRefCode;
    }

    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void setMaskedMobile(String maskedMobile) {
        this.maskedMobile = maskedMobile;
    }

    @Override
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void setLoginEmailVerified(boolean loginEmailVerified) {
        this.loginEmailVerified = loginEmailVerified;
    }

    @Override
    public void setLoginEmailStatus(String loginEmailStatus) {
        this.loginEmailStatus = loginEmailStatus;
    }

    @Override
    public void setBossID(String bossID) {
        this.bossID = bossID;
    }

    @Override
    public String getMaskedMobile() {
        // For example, if maskedMobile was never set, it is still "", so the mask is derived from
        // mobile by PhoneUtils.
        if (!TextUtils.isEmpty(maskedMobile)) return maskedMobile;
        else
            return PhoneUtils.getDefaultMaskedMobile(mobile);
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public Boolean getLoginEmailVerified() {
        return loginEmailVerified;
    }

    @Override
    public String getLoginEmailStatus() {
        return loginEmailStatus;
    }

    @Override
    public String getBossID() {
        return bossID;
    }

    /**
     * Non-static so its callbacks can read the presenter's viewRef and otcRefCode and write
     * isCheckStatusSuccess.
     */
    class SMSPollingTimer extends PollingTimer {
        private static final int TIME_IN_SEC = 120;
        private static final int POLL_PERIOD_MILLI_SEC = 5000;

        public SMSPollingTimer() {
            super();
            setLimit(TIME_IN_SEC);
            setPollPeriodMilliSec(POLL_PERIOD_MILLI_SEC);
        }

        @Override
        void tickUpdate(int counter) {
            // Guards both a view never attached and one already collected or cleared.
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().updateTick(counter);
            }
        }

        @Override
        void pollAction() {
            // Dereferences viewRef without a null check, so attachView must run before
            // startPolling.
            MobileOTPPresenter.View view = viewRef.get();
            if (view != null) {
                ApiRequest request = new ApiRequest(view.getContext());
                ApiRequest.Callback respCallback = new ApiRequest.Callback() {

                    @Override
                    public void onSuccess(Object response) {
                        try {
                            JSONObject json = (JSONObject) response;
                            // An errors object takes precedence: its code is shown, polling stops,
                            // and any status in the same response is ignored.
                            if (json.has("errors")) {
                                String errorCode = json.getJSONObject("errors").getString("code");
                                if (viewRef.get() != null) {
                                    viewRef.get().showError(errorCode);
                                }
                                getPolling().finishPolling();
                                return;

                            }

                            if (json.has("otc_code")) {
                                JSONObject data = json.getJSONObject("otc_code");

                                if (data != null) {
                                    if (data.has("status")) {
                                        String status = data.getString("status");
                                        // Matches case-insensitively, so "VERIFIED" sets true. Any
                                        // other status, such as "pending", sets false and polling
                                        // goes on.
                                        isCheckStatusSuccess = "verified".equalsIgnoreCase(status);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged. The flag keeps its earlier value and
                            // the check below still runs.
                            e.printStackTrace();
                        }

                        // Only a verified status ends polling here; otherwise the timer keeps
                        // polling on its own schedule.
                        if (isCheckStatusSuccess) {
                            if (viewRef.get() != null) {
                                viewRef.get().onPollingSuccess();
                            }
                            getPolling().finishPolling();
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        if (viewRef.get() != null) {
                            // A request failure is not retried: it shows the fixed key
                            // "general_error" and stops polling.
                            viewRef.get().showError("general_error");
                        }
                        getPolling().finishPolling();
                    }
                };

                request.setCallback(respCallback);
                request.checkOTPVerifyStatus(otcRefCode);
            }
        }

        @Override
        void finishAction() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().showExpiredStatus();
            }
        }
    }


    /**
     * Lazily creates a single timer; synchronized so concurrent first calls still share one
     * instance. Start, finish and the response callbacks all go through it.
     */
    private synchronized SMSPollingTimer getPolling() {
        if (timer == null) {
            timer = new SMSPollingTimer();
        }
        return timer;
    }

    @Override
    public void startPolling() {
        getPolling().startPolling();
    }

    @Override
    public void finishPolling() {
        getPolling().finishPolling();
    }

    @Override
    public void invalidateSmsLink() {
        // A verified code is never voided.
        if (isCheckStatusSuccess) return;
        // Like pollAction, this needs attachView to have run first.
        MobileOTPPresenter.View view = viewRef.get();
        if (view != null) {
            ApiRequest request = new ApiRequest(view.getContext());
            // Both outcomes are ignored, so the void request is fire-and-forget.
            ApiRequest.Callback respCallback = new ApiRequest.Callback() {

                @Override
                public void onSuccess(Object response) {
                }

                @Override
                public void onFailure(String reason) {
                }
            };

            request.setCallback(respCallback);
            request.voidOTP(otcRefCode);
        }
    }

    @Override
    public void attachView(View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void clearUp() {
        // Later callbacks then see a null view and skip UI updates. This does not stop polling;
        // finishPolling does that.
        viewRef.clear();
    }
}
