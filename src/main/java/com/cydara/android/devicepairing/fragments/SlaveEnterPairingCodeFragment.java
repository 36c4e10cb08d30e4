/*
 * Lets this device join a pairing by typing a code. The confirm button sends a claim request with
 * the code and this device's details. If the server answers with a pairing code, the fragment
 * polls check_confirmed_and_pair on a Handler loop. The poll runnable, both listeners and the
 * lifecycle methods share mPolling and mCheckInFlight, which say whether the loop should run and
 * whether a poll is still awaiting its answer. onPause cancels tagged requests and drops pending
 * ticks, and onResume restarts the loop only while mPolling is set. On success the device token is
 * stored under "userToken" in the default SharedPreferences, and dismissing the completion dialog
 * finishes the activity.
 */
package com.cydara.android.devicepairing.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydara.android.devicepairing.DevicePairingMainActivity;
import com.cydara.android.devicepairing.R;
import com.cydara.android.devicepairing.Utils.MobileDevicePairingRequest;
import com.cydara.devicepairing.shared_lib.pojos.Device;
import com.cydara.devicepairing.shared_lib.pojos.PairingCode;
import com.cydara.devicepairing.shared_lib.pojos.SlaveCheckConfirmedAndPairResponse;
import com.cydara.devicepairing.shared_lib.pojos.SlaveClaimRequest;
import com.cydara.devicepairing.shared_lib.pojos.SlaveClaimResponse;
import com.cydara.devicepairing.shared_lib.singletons.VolleySingleton;
import com.cydara.devicepairing.shared_lib.utils.DevicePairingConstants;
import com.cydara.devicepairing.shared_lib.utils.Utils;

import java.util.HashMap;

public class SlaveEnterPairingCodeFragment extends Fragment {

    /**
     * Also the Volley request tag, so onPause can cancel every request this fragment queued.
     */
    private static final String TAG = "SlaveEnterPairingCodeFragment";

    private TextView tv_loading_dialog_msg;
    private TextView tv_error_dialog_msg;
    private TextView tv_pairing_completed_dialog_customer_id;

    private Dialog mLoadingDialog;
    private Dialog mErrorDialog;
    private Dialog mPairingCompletedDialog;

    private EditText et_pairing_code;

    /**
     * Set once a claim succeeds and cleared when a poll ends in error or completion; onResume
     * reads it to decide whether to restart the loop.
     */
    private boolean mPolling;
    /**
     * True from queuing a poll request until a listener runs or onPause cancels it, so at most one
     * poll request is pending at a time.
     */
    private boolean mCheckInFlight;

    /**
     * Bound to the looper of the thread that constructs the fragment; every tick runs there, and
     * every removeCallbacks call acts on that queue.
     */
    private Handler mHandler = new Handler();
    /**
     * One poll tick. It queues a check_confirmed_and_pair request unless one is still pending, and
     * always schedules the next tick. Only the response listeners or onPause stop the loop.
     */
    private Runnable mPeriodicConfirmedChecker = new Runnable() {
        @Override
        public void run() {
            try {
                // Returning here still runs the finally block, so a busy tick only reschedules
                // itself.
                if (mCheckInFlight) return;
                HashMap<String,String> code = new HashMap<>();
                // The code is read from the field on every tick, so each poll sends whatever the
                // field holds at that moment.
                code.put("code", et_pairing_code.getText().toString());
                MobileDevicePairingRequest request = new MobileDevicePairingRequest<>(DevicePairingMainActivity.getDOMAIN() + "frontend/devices/pairing_code/check_confirmed_and_pair", code, SlaveCheckConfirmedAndPairResponse.class,
                        new Response.Listener<SlaveCheckConfirmedAndPairResponse>() {
                            @Override
                            public void onResponse(SlaveCheckConfirmedAndPairResponse response) {
                                Utils.logBeautifulJson(TAG, response);
                                // Cleared before any branch so the next tick can send again if
                                // polling continues.
                                mCheckInFlight = false;

                                // Any error other than code 20130502 ends polling with an error
                                // dialog. A response carrying 20130502, or one with no error and
                                // no pairing code, matches neither branch, so nothing changes and
                                // the next tick polls again.
                                if (response.getErrors() != null && !response.getErrors().getCode().equals("20130502")) {

                                    if (response.getErrors().getCode().equals("20130501")) { // pairing cancelled

                                        tv_error_dialog_msg.setText(R.string.error_pairing_cancelled);
                                    } else { // unexpected errors

                                        tv_error_dialog_msg.setText(R.string.error_general);
                                    }

                                    // The tick that queued this request already posted its
                                    // successor in its finally block, so that pending tick is
                                    // removed here; clearing mPolling stops onResume from
                                    // restarting the loop.
                                    mHandler.removeCallbacks(mPeriodicConfirmedChecker);
                                    mPolling = false;
                                    Utils.safeDismissDialog(mLoadingDialog);
                                    Utils.safeShowDialog(mErrorDialog);
                                } else if (response.getPairingCode() != null) { // pairing completed

                                    mHandler.removeCallbacks(mPeriodicConfirmedChecker);
                                    mPolling = false;
                                    Utils.safeDismissDialog(mLoadingDialog);

                                    PairingCode pairingCode = response.getPairingCode();

                                    // commit() writes synchronously, so the token is stored before
                                    // the dialog can finish the activity.
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                                    editor.putString("userToken", pairingCode.getPairedDevice().getToken());
                                    editor.commit();

                                    tv_pairing_completed_dialog_customer_id.setText(pairingCode.getBossId());
                                    // Any dismissal of the completion dialog, by its button or
                                    // otherwise, finishes the host activity.
                                    mPairingCompletedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            getActivity().finish();
                                        }
                                    });
                                    Utils.safeShowDialog(mPairingCompletedDialog);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();

                                Utils.safeDismissDialog(mLoadingDialog);
                                tv_error_dialog_msg.setText(R.string.error_general);
                                Utils.safeShowDialog(mErrorDialog);

                                // Unlike the response path, a transport failure ends polling
                                // outright and clears both flags, so nothing retries it.
                                mHandler.removeCallbacks(mPeriodicConfirmedChecker);
                                mCheckInFlight = false;
                                mPolling = false;
                            }
                        },
                        Boolean.valueOf(true),
                        null);

                // Queued under TAG so that cancelPendingRequests in onPause reaches it.
                VolleySingleton.getInstance().addToRequestQueue(request, TAG);
                // Stays true until a listener or onPause clears it, which makes later ticks skip
                // sending.
                mCheckInFlight = true;
            } finally {
                // Each tick posts the next one one retry interval later; a tick whose previous
                // request has not answered yet sends nothing.
                mHandler.postDelayed(mPeriodicConfirmedChecker, DevicePairingConstants.mRetryInterval.intValue());
            }
        }
    };

    public static SlaveEnterPairingCodeFragment newInstance() {
        return new SlaveEnterPairingCodeFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000\">" + getString(R.string.title_pairing_devices) + "</font>"));
        // Posts an immediate tick; onPause already reset mCheckInFlight, so that tick sends a
        // request at once.
        if (mPolling) {
            Utils.safeShowDialog(mLoadingDialog);
            mHandler.post(mPeriodicConfirmedChecker);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        View view = inflater.inflate(R.layout.fragment_slave_enter_pairing_code, container, false);

        // The three dialogs are rebuilt with each view and dismissed in onDestroyView; the loading
        // dialog cannot be cancelled by the user, so only the code's own dismiss calls remove it.
        mLoadingDialog = new Dialog(getContext());
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.setContentView(R.layout.dialog_loading);
        mLoadingDialog.setCancelable(false);

        tv_loading_dialog_msg = mLoadingDialog.findViewById(R.id.msg);

        mErrorDialog = new Dialog(getContext());
        mErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mErrorDialog.setContentView(R.layout.dialog_error);

        tv_error_dialog_msg = mErrorDialog.findViewById(R.id.msg);
        mErrorDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field lets the user type a fresh code after any failure, whether
                // from the claim or from polling.
                et_pairing_code.setText("");
                mErrorDialog.dismiss();
            }
        });

        mPairingCompletedDialog = new Dialog(getContext());
        mPairingCompletedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPairingCompletedDialog.setContentView(R.layout.dialog_slave_pairing_completed);
        tv_pairing_completed_dialog_customer_id = mPairingCompletedDialog.findViewById(R.id.customer_id);
        mPairingCompletedDialog.findViewById(R.id.btn_start_using).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPairingCompletedDialog.dismiss();
            }
        });

        et_pairing_code = view.findViewById(R.id.pairing_code);
        et_pairing_code.setFocusable(true);

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim carries the typed code and this device's identity; type is fixed to
                // "apps", and the model string fills both the model and the device name.
                SlaveClaimRequest request = new SlaveClaimRequest();
                request.setCode(et_pairing_code.getText().toString());
                Device device = new Device();
                device.setType("apps");
                device.setId(com.cydara.casaFramework.deviceModel.Utils.getDeviceId(getContext()));
                device.setManufacturer(com.cydara.casaFramework.deviceModel.Utils.getManufacturer());
                device.setOs(com.cydara.casaFramework.deviceModel.Utils.getOS());
                device.setOsVersion(com.cydara.casaFramework.deviceModel.Utils.getOSVersion());
                device.setModel(com.cydara.casaFramework.deviceModel.Utils.getModel());
                device.setDevice_name(com.cydara.casaFramework.deviceModel.Utils.getModel());
                request.setDevice(device);

                tv_loading_dialog_msg.setText(R.string.msg_processing);
                Utils.safeShowDialog(mLoadingDialog);

                MobileDevicePairingRequest claimRequest = new MobileDevicePairingRequest<>(DevicePairingMainActivity.getDOMAIN() + "frontend/devices/pairing_code/claim", request, SlaveClaimResponse.class,
                        new Response.Listener<SlaveClaimResponse>() {
                            @Override
                            public void onResponse(SlaveClaimResponse response) {
                                Utils.logBeautifulJson(TAG, response);

                                // Only error code 20130201 gets the invalid-code message, with
                                // that code formatted into it. Otherwise a pairing code in the
                                // response starts polling even if another error is present, and a
                                // response with neither goes to the general error.
                                if (response.getErrors() != null && response.getErrors().getCode().equals("20130201")) { // invalid code

                                    Utils.safeDismissDialog(mLoadingDialog);

                                    tv_error_dialog_msg.setText(getString(R.string.error_invalid_code, response.getErrors().getCode()));
                                    Utils.safeShowDialog(mErrorDialog);
                                } else if (response.getPairingCode() != null) { // start periodic confirmation checker

                                    // The loading dialog stays up, now with a waiting message, for
                                    // as long as polling runs.
                                    tv_loading_dialog_msg.setText(R.string.msg_wait_pairing);
                                    Utils.safeShowDialog(mLoadingDialog);

                                    // Set before the first post, so a pause right after this point
                                    // still resumes polling in onResume.
                                    mPolling = true;
                                    mHandler.post(mPeriodicConfirmedChecker); // loop begins
                                } else { // unexpected errors

                                    Utils.safeDismissDialog(mLoadingDialog);
                                    tv_error_dialog_msg.setText(R.string.error_general);
                                    Utils.safeShowDialog(mErrorDialog);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();

                                Utils.safeDismissDialog(mLoadingDialog);
                                tv_error_dialog_msg.setText(R.string.error_general);
                                Utils.safeShowDialog(mErrorDialog);
                            }
                        },
                        Boolean.valueOf(true),
                        null);

                VolleySingleton.getInstance().addToRequestQueue(claimRequest, TAG);
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling by TAG drops both claim and poll requests. A cancelled Volley request
        // delivers to neither listener, so mCheckInFlight is reset here; otherwise the resumed
        // loop would never send again.
        VolleySingleton.getInstance().cancelPendingRequests(TAG);
        mCheckInFlight = false;
        Utils.safeDismissDialog(mLoadingDialog);
        if (mHandler != null) {
            // A null token removes every pending tick and message on this handler, which stops the
            // loop until onResume posts again.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared first so that dismissing the completion dialog during teardown does not finish
        // the activity.
        mPairingCompletedDialog.setOnDismissListener(null);
        Utils.safeDismissDialog(mLoadingDialog);
        Utils.safeDismissDialog(mErrorDialog);
        Utils.safeDismissDialog(mPairingCompletedDialog);
    }
}
