/*
 * Runs the master side of device pairing. It fetches a pairing code, shows it, and polls until
 * another device claims it. It then asks the user to confirm and polls again until pairing
 * finishes. generateNewPairingCode starts the cycle from onResume and from several error dialogs;
 * its success posts mPeriodicPairingCodeChecker, a claim opens the confirm dialog, the confirm
 * button calls confirmPairingByMaster, and its success posts mPeriodicPairedChecker. Every request
 * is queued with TAG and every timer goes through mHandler, so onPause can halt the whole cycle in
 * one place, while the swapped dismiss listener of mErrorDialog decides what follows an error.
 */
package com.cydara.android.devicepairing.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cydara.android.devicepairing.DevicePairingMainActivity;
import com.cydara.android.devicepairing.R;
import com.cydara.devicepairing.shared_lib.pojos.MasterCheckClaimedResponse;
import com.cydara.devicepairing.shared_lib.pojos.MasterCheckPairedResponse;
import com.cydara.devicepairing.shared_lib.pojos.MasterGenerateResponse;
import com.cydara.devicepairing.shared_lib.pojos.MasterQuotaResponse;
import com.cydara.devicepairing.shared_lib.singletons.VolleySingleton;
import com.cydara.devicepairing.shared_lib.utils.DevicePairingConstants;
import com.cydara.devicepairing.shared_lib.utils.JacksonRequest;
import com.cydara.devicepairing.shared_lib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances carry no arguments; all working state sits in the fields below and the dialogs are
 * rebuilt each time onCreateView runs.
 */
public class MasterDisplayPairingCodeFragment extends Fragment {
    /**
     * Serves both as the log tag and as the Volley request tag, so cancelPendingRequests(TAG) in
     * onPause reaches only requests queued with this exact value.
     */
    private static final String TAG = "MasterDisplayPairingCodeFragment";
    /**
     * Looked up once per view in onCreateView; tv_error_dialog_msg is shared by every error path,
     * each of which sets its text just before showing mErrorDialog.
     */
    private TextView tv_pairing_code, tv_error_dialog_msg, tv_loading_dialog_msg;
    /**
     * Built in onCreateView and reused for every pairing round; request callbacks and runnables
     * touch them only after that has run.
     */
    private Dialog mErrorDialog, mLoadingDialog, mConfirmPairingDialog, mPairingCompletedDialog;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * posted runnables and retries run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only by a successful generate response and read by the claim check URL, the paired check
     * params and the confirm params, so all three refer to the code on screen.
     */
    private String mDisplayedCode;

    // Polls until the displayed code is claimed by another device, then asks for confirmation
    private Runnable mPeriodicPairingCodeChecker = new Runnable() {
        @Override
        public void run() {
            try {
                // The code is appended to the query string as is; the paired check further down
                // sends it through getParams instead.
                final JacksonRequest<MasterCheckClaimedResponse>
                        masterCheckClaimedRequest = new JacksonRequest<MasterCheckClaimedResponse>(
                        DevicePairingMainActivity.getDOMAIN() + "frontend/devices/pairing_code/check_claimed" +
                                "?code=" + mDisplayedCode,
                        MasterCheckClaimedResponse.class,
                        new Response.Listener<MasterCheckClaimedResponse>() {

                            @Override
                            public void onResponse(MasterCheckClaimedResponse response) {
                                Utils.logBeautifulJson(TAG, response);
                                // An error body is checked before a pairing code. Any other error
                                // code, or a response with neither field, leaves polling running.
                                if (response.getErrors() != null) {
                                    // This code is the one mapped to the expired-code message;
                                    // polling stops and dismissing the dialog fetches a fresh
                                    // code.
                                    if (response.getErrors().getCode().equals("20130301")) {
                                        mHandler.removeCallbacks(mPeriodicPairingCodeChecker);

                                        tv_error_dialog_msg.setText(R.string.error_code_expired);
                                        Utils.safeShowDialog(mErrorDialog);
                                        // The listener is set after showing, which still works
                                        // because it only fires on dismissal; it replaces whatever
                                        // listener an earlier path attached.
                                        mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                generateNewPairingCode();
                                            }
                                        });
                                    }

                                } else if (response.getPairingCode() != null) {
                                    // Polling stops before the confirm dialog opens, so the next
                                    // tick cannot rebind the buttons or reshow the dialog while
                                    // the user decides.
                                    mHandler.removeCallbacks(mPeriodicPairingCodeChecker);

                                    // The confirm dialog is reused, so the device name from the
                                    // previous claim is overwritten here.
                                    TextView tv_device_name = (TextView) mConfirmPairingDialog.findViewById(R.id.device_name);
                                    tv_device_name.setText(response.getPairingCode().getClaimedDevice().getDeviceName());

                                    // The quota lookup runs alongside the confirm dialog, which is
                                    // shown without waiting for it. It carries TAG, so onPause
                                    // cancels it. If it fails, the quota line keeps whatever
                                    // text it had.
                                    JacksonRequest<MasterQuotaResponse>
                                            masterQuotaRequest = new JacksonRequest<MasterQuotaResponse>(Request.Method.GET,
                                            DevicePairingMainActivity.getDOMAIN() + "frontend/devices/quota",
                                            MasterQuotaResponse.class,
                                            new Response.Listener<MasterQuotaResponse>() {

                                                @Override
                                                public void onResponse(MasterQuotaResponse response) {
                                                    Utils.logBeautifulJson(TAG, response);

                                                    TextView tv_quota = (TextView) mConfirmPairingDialog.findViewById(R.id.quota);
                                                    // Fills the quota line by formatting the remaining
                                                    // monthly slave pairing count into
                                                    // confirm_dialog_msg_02.
                                                    tv_quota.setText(getString(R.string.confirm_dialog_msg_02,
                                                            response.getRemainingMonthlyPairingQuotaForSlaves()));
                                                }
                                            },
                                            new Response.ErrorListener() {

                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    Log.d(TAG, error.toString());
                                                }
                                            }) {

                                        @Override
                                        public Map<String, String> getHeaders() throws AuthFailureError {
                                            Map<String, String> headers = new HashMap<>();
                                            // Every request in this class sends these same two
                                            // headers; the user token is read with getContext() at
                                            // the moment Volley asks for the headers, not when the
                                            // request is built.
                                            headers.put("Tvb-Boss-Client-Token", "YOUR_CLIENT_TOKEN");
                                            headers.put("Tvb-Boss-User-Token", DevicePairingConstants.getMobileUserToken(getContext()));
                                            return headers;
                                        }
                                    };
                                    VolleySingleton.getInstance().addToRequestQueue(masterQuotaRequest, TAG);

                                    // Click listeners are set again on every claim, replacing the
                                    // previous round's listeners on the reused dialog.
                                    TextView tv_btn_cancel = (TextView) mConfirmPairingDialog.findViewById(R.id.btn_cancel);
                                    tv_btn_cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Cancelling drops this claim and starts over with a
                                            // new code, which restarts claim polling from its 1 s
                                            // first check.
                                            mConfirmPairingDialog.dismiss();
                                            generateNewPairingCode();
                                        }
                                    });

                                    TextView tv_btn_confirm = (TextView) mConfirmPairingDialog.findViewById(R.id.btn_confirm);
                                    tv_btn_confirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mConfirmPairingDialog.dismiss();
                                            confirmPairingByMaster();
                                        }
                                    });

                                    mConfirmPairingDialog.show();
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A transport failure, unlike an error body, ends polling; the
                                // only restart is dismissing the error dialog, which generates a
                                // new code.
                                Log.d(TAG, error.toString());

                                mHandler.removeCallbacks(mPeriodicPairingCodeChecker);

                                tv_error_dialog_msg.setText(R.string.error_pairing_failed);
                                Utils.safeShowDialog(mErrorDialog);
                                mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        generateNewPairingCode();
                                    }
                                });
                            }
                        }) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Tvb-Boss-Client-Token", "YOUR_CLIENT_TOKEN");
                        headers.put("Tvb-Boss-User-Token", DevicePairingConstants.getMobileUserToken(getContext()));
                        return headers;
                    }
                };
                VolleySingleton.getInstance().addToRequestQueue(masterCheckClaimedRequest, TAG);
            } finally {
                // Runs even if building or queuing the request throws, so polling keeps going
                // until a listener or onPause removes the callback.
                mHandler.postDelayed(mPeriodicPairingCodeChecker, DevicePairingConstants.mRetryInterval.intValue());
            }
        }
    };

    // Polls until the pairing has been completed after the master confirmed it
    private Runnable mPeriodicPairedChecker = new Runnable() {
        @Override
        public void run() {
            try {
                final JacksonRequest<MasterCheckPairedResponse>
                        masterCheckPairingRequest = new JacksonRequest<MasterCheckPairedResponse>(
                        DevicePairingMainActivity.getDOMAIN() + "frontend/devices/pairing_code/check_paired",
                        MasterCheckPairedResponse.class,
                        new Response.Listener<MasterCheckPairedResponse>() {

                            @Override
                            public void onResponse(MasterCheckPairedResponse response) {
                                Log.d(TAG, response.toString());

                                if (response.getErrors() != null) {
                                    // This code is the one this stage maps to the expired-code
                                    // message; polling stops and the loading dialog closes. No
                                    // dismiss listener is set here, so the one last attached to
                                    // mErrorDialog decides what happens next.
                                    if (response.getErrors().getCode().equals("20130601")) {
                                        mHandler.removeCallbacks(mPeriodicPairedChecker);

                                        Utils.safeDismissDialog(mLoadingDialog);

                                        tv_error_dialog_msg.setText(R.string.error_code_expired);
                                        Utils.safeShowDialog(mErrorDialog);
                                    }

                                } else if (response.getPairingCode() != null) {
                                    // A pairing code here means the pairing finished; dismissing
                                    // the completion dialog moves on to device management.
                                    mHandler.removeCallbacks(mPeriodicPairedChecker);

                                    Utils.safeDismissDialog(mLoadingDialog);

                                    mPairingCompletedDialog.show();
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d(TAG, error.toString());

                                // Any transport failure stops the paired polling and offers a
                                // restart with a new code once the error dialog is dismissed.
                                mHandler.removeCallbacks(mPeriodicPairedChecker);

                                Utils.safeDismissDialog(mLoadingDialog);

                                tv_error_dialog_msg.setText(R.string.error_pairing_failed);
                                Utils.safeShowDialog(mErrorDialog);
                                mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        generateNewPairingCode();
                                    }
                                });
                            }
                        }) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Tvb-Boss-Client-Token", "YOUR_CLIENT_TOKEN");
                        headers.put("Tvb-Boss-User-Token", DevicePairingConstants.getMobileUserToken(getContext()));
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        // The code travels as a request parameter here rather than in the URL as
                        // in the claim check.
                        params.put("code", mDisplayedCode);
                        return params;
                    }
                };
                VolleySingleton.getInstance().addToRequestQueue(masterCheckPairingRequest, TAG);
            } finally {
                mHandler.postDelayed(mPeriodicPairedChecker, DevicePairingConstants.mRetryInterval.intValue());
            }
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * newInstance simply calls it.
     */
    public MasterDisplayPairingCodeFragment() {}

    public static MasterDisplayPairingCodeFragment newInstance() {
        return new MasterDisplayPairingCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_master_display_pairing_code,
                container, false);

        tv_pairing_code = (TextView) view.findViewById(R.id.pairing_code);

        // Each dialog uses the current context, so a recreated view gets new dialogs and the
        // fields point at them from then on.
        mErrorDialog = new Dialog(getContext());
        mErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mErrorDialog.setContentView(R.layout.dialog_error);
        // Not cancelable, so only the OK button or onPause dismisses it; onPause clears the
        // listener first, leaving the button as the only trigger for follow-up actions.
        mErrorDialog.setCancelable(false);

        tv_error_dialog_msg = (TextView) mErrorDialog.findViewById(R.id.msg);

        mErrorDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorDialog.dismiss();
            }
        });

        mLoadingDialog = new Dialog(getContext());
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.setContentView(R.layout.dialog_loading);
        mLoadingDialog.setCancelable(false);

        tv_loading_dialog_msg = (TextView) mLoadingDialog.findViewById(R.id.msg);

        mConfirmPairingDialog = new Dialog(getContext());
        mConfirmPairingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mConfirmPairingDialog.setContentView(R.layout.dialog_confirm);
        mConfirmPairingDialog.setCancelable(false);

        TextView tv_title = (TextView) mConfirmPairingDialog.findViewById(R.id.title);
        tv_title.setText(R.string.confirm_dialog_title);

        TextView tv_msg = (TextView) mConfirmPairingDialog.findViewById(R.id.msg);
        tv_msg.setText(R.string.confirm_dialog_msg_01);

        mPairingCompletedDialog = new Dialog(getContext());
        mPairingCompletedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPairingCompletedDialog.setContentView(R.layout.dialog_completed);
        // The completion dialog gets a transparent window background and is left cancelable, so
        // back or an outside tap also dismisses it and triggers the navigation below.
        mPairingCompletedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        tv_msg = (TextView) mPairingCompletedDialog.findViewById(R.id.msg);
        tv_msg.setText(R.string.msg_pairing_completed);
        mPairingCompletedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Replaces this fragment with device management and records a back-stack entry;
                // onPause does not dismiss this dialog, so this listener is not cleared there.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, MasterDeviceManagementFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // Sets a black action bar title via an HTML font tag; getSupportActionBar() is used
        // without a null check, so the host must supply an action bar.
        super.onResume();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
                Html.fromHtml("<font color=\"#000\">" + getString(R.string.title_pairing_devices)
                        + "</font>"));

        // Runs on every resume, so returning to this screen always requests a new code rather than
        // resuming the old polling.
        generateNewPairingCode();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels every request tagged with TAG: generate, both checkers, confirm and the quota
        // lookup.
        VolleySingleton.getInstance().cancelPendingRequests(TAG);
        // Cleared before dismissing so that closing the dialog here does not call
        // generateNewPairingCode or navigate away while pausing.
        mErrorDialog.setOnDismissListener(null);
        Utils.safeDismissDialog(mErrorDialog);
        Utils.safeDismissDialog(mLoadingDialog);
        Utils.safeDismissDialog(mConfirmPairingDialog);
        if (mHandler != null) {
            // Passing null removes every pending post on this handler: both checkers and any
            // queued generate retry, so nothing restarts after the requests are cancelled.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void generateNewPairingCode() {
        // Shows a waiting message in place of the code until the generate response arrives.
        tv_pairing_code.setText(R.string.master08_msg02);

        final JacksonRequest<MasterGenerateResponse>
                masterGenerateRequest = new JacksonRequest<MasterGenerateResponse>(
                DevicePairingMainActivity.getDOMAIN() + "frontend/devices/pairing_code/generate",
                MasterGenerateResponse.class,
                new Response.Listener<MasterGenerateResponse>() {

                    @Override
                    public void onResponse(MasterGenerateResponse response) {
                        Utils.logBeautifulJson(TAG, response);

                        // The message is chosen from the error code; for any other code the dialog
                        // shows whatever text the shared message view last held.
                        if (response.getErrors() != null) {
                            if (response.getErrors().getCode().equals("20120001")) {
                                tv_error_dialog_msg.setText(R.string.error_no_quota);
                            } else if (response.getErrors().getCode().equals("20120001")) {
                                tv_error_dialog_msg.setText(R.string.error_pairing_limit_exceeded);
                            }

                            Utils.safeShowDialog(mErrorDialog);
                            // Dismissing returns to MasterStartPairingFragment, replacing this
                            // fragment, then asks to pop every back-stack entry inclusively.
                            mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    fragmentManager
                                            .beginTransaction()
                                            .replace(R.id.container, MasterStartPairingFragment.newInstance())
                                            .addToBackStack(null)
                                            .commit();
                                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }
                            });

                        } else if (response.getPairingCode() != null) {
                            // Stored before the checker is posted, because the checker reads it to
                            // build its URL.
                            mDisplayedCode = response.getPairingCode().getCode();
                            tv_pairing_code.setText(mDisplayedCode);

                            // The first claim check comes 1000 ms after the code is shown; later
                            // checks follow at mRetryInterval.
                            mHandler.postDelayed(mPeriodicPairingCodeChecker, 1000L);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, error.toString());
                        // A transport failure shows no dialog and retries generation after
                        // mRetryInterval, repeating without limit until it succeeds or onPause
                        // clears the handler.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                generateNewPairingCode();
                            }
                        }, DevicePairingConstants.mRetryInterval.intValue());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Tvb-Boss-Client-Token", "YOUR_CLIENT_TOKEN");
                headers.put("Tvb-Boss-User-Token", DevicePairingConstants.getMobileUserToken(getContext()));
                return headers;
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(masterGenerateRequest, TAG);
    }

    private void confirmPairingByMaster() {
        // A StringRequest is used because the confirm response body is only logged, never parsed.
        StringRequest masterConfirmRequest = new StringRequest(
                Request.Method.POST,
                DevicePairingMainActivity.getDOMAIN() + "frontend/devices/pairing_code/confirm",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Success only opens the loading dialog and starts polling; completion is
                        // detected by mPeriodicPairedChecker.
                        Utils.logBeautifulJson(TAG, response);

                        tv_loading_dialog_msg.setText(R.string.msg_wait_pairing);
                        Utils.safeShowDialog(mLoadingDialog);

                        // Posted with no delay so the first paired check runs as soon as the main
                        // thread is free; later checks reschedule themselves.
                        mHandler.post(mPeriodicPairedChecker);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure no polling is running, so this path posts no retry; closing
                        // the error dialog starts over with a new code.
                        Log.d(TAG, error.toString());

                        // The loading dialog is shown only after a successful confirm, so here
                        // this call just makes sure it is closed.
                        Utils.safeDismissDialog(mLoadingDialog);

                        tv_error_dialog_msg.setText(R.string.error_pairing_failed);
                        Utils.safeShowDialog(mErrorDialog);
                        mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                generateNewPairingCode();
                            }
                        });
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Tvb-Boss-Client-Token", "YOUR_CLIENT_TOKEN");
                headers.put("Tvb-Boss-User-Token", DevicePairingConstants.getMobileUserToken(getContext()));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The code is sent as a form parameter of the POST, matching the code currently on
                // screen.
                params.put("code", mDisplayedCode);
                return params;
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(masterConfirmRequest, TAG);
    }
}
