/*
 * Advertises this device over network service discovery so another device can pair with it, and
 * falls back to the manual-code fragment when nobody connects in time. Each onResume builds a
 * fresh DevicePairingSlave that serves the pairing API once, with this fragment as its listener.
 * When the server binds, its port is published over NSD, and once publishing reports back a
 * countdown starts. mDevicePairing and mServicePublisher are the shared state:
 * shutdownStateAndStopAdvertising tears both down and nulls them, and it runs on pause, on
 * completion, on countdown expiry and before each restart. A completed session stores the received
 * token under "userToken" and shows a dialog whose dismissal finishes the activity.
 */
package com.cydara.android.devicepairing.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.cydara.android.devicepairing.R;
import com.cydara.zeroconf.mytv.pairing.DevicePairing;
import com.cydara.zeroconf.mytv.pairing.DevicePairingSlave;
import com.cydara.zeroconf.mytv.pairing.types.AppType;
import com.cydara.zeroconf.mytv.pairing.types.HandshakeArgs;
import com.cydara.zeroconf.mytv.pairing.types.PairingStatus;
import com.cydara.zeroconf.mytv.pairing.types.SlaveDeviceInfo;
import com.cydara.zeroconf.nsd.easy.DefaultEasyNsdServiceInfo;
import com.cydara.zeroconf.nsd.easy.EasyNsd;
import com.cydara.zeroconf.nsd.easy.EasyNsdServicePublisher;
import com.cydara.zeroconf.nsd.util.Consumer;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.net.InetSocketAddress;

public class SlaveSearchPairingFragment extends Fragment implements DevicePairingSlave.Listener {

    private static final String TAG = "SlaveSearchPairingFragment";
    /**
     * Passed in the handshake arguments of every new slave.
     */
    private static final AppType mAppType = AppType.MytvMobileSlave;

    private Dialog mPairingCompletedDialog;

    private TextView tv_message;
    private TextView tv_counter;
    private TextView tv_pairing_completed_dialog_customer_id;

    private WebView mWebviewPairingDevice;

    /**
     * Created once per view. Started by the publishing callback or a remote cancel, and cancelled
     * on pause, on session open and on completion.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Null between a shutdown and the next startAdvertising.
     */
    private DevicePairingSlave mDevicePairing;
    private EasyNsdServicePublisher mServicePublisher;

    public static SlaveSearchPairingFragment newInstance() {
        return new SlaveSearchPairingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        View view = inflater.inflate(R.layout.fragment_slave_search_pairing, container, false);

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

        mWebviewPairingDevice = view.findViewById(R.id.pairing_device);
        mWebviewPairingDevice.setBackgroundColor(0x00000000);
        // The base URL points at the app's drawable resources, so the relative img src resolves to
        // the bundled GIF.
        mWebviewPairingDevice.loadDataWithBaseURL(
                "file:///android_res/drawable/",
                "<style>body { background: #EBECEB; margin: 0; text-align: center; }</style><body><img src='gif_pairing_device.gif' /></body>",
                "text/html", "utf-8", null);

        // when the countdown runs out, fall back to entering the pairing code manually
        mCountDownTimer = new CountDownTimer(62 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left minus one: a tick with 61998 ms left shows 60, and
                // one with 1500 ms left shows 0.
                tv_counter.setText(getString(R.string.number, millisUntilFinished/1000 - 1));
            }

            @Override
            public void onFinish() {
                // Advertising is torn down before the swap; the onPause that follows finds both
                // fields null and does nothing more.
                shutdownStateAndStopAdvertising();
                // The swap is added to the back stack, so going back returns here and onResume
                // advertises again.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, SlaveEnterPairingCodeFragment.newInstance()).addToBackStack(null).commit();
            }
        };

        tv_message = view.findViewById(R.id.message);
        tv_counter = view.findViewById(R.id.counter);
        view.findViewById(R.id.btn_device_not_found).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No teardown here: replacing the fragment pauses it, and onPause shuts
                // advertising down.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, SlaveEnterPairingCodeFragment.newInstance()).addToBackStack(null).commit();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000\">" + getString(R.string.title_pairing_devices) + "</font>"));

        // A fresh slave and publisher are created on every resume, matching the teardown in
        // onPause.
        startAdvertising();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");

        shutdownStateAndStopAdvertising();

        mCountDownTimer.cancel();
    }

    // DevicePairingSlave listener interface implementations
    @Override
    public void onPairingSessionOpened(DevicePairingSlave dps, Optional<Throwable> optionalError) {
        Log.d(TAG, "onPairingSessionOpened()");

        // A session is under way, so the fallback countdown must not fire and swap fragments
        // mid-pairing.
        mCountDownTimer.cancel();

        tv_message.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
        tv_message.setText(R.string.slave04_msg01);
        tv_counter.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPairingSessionSlaveDeviceIdAsked(DevicePairingSlave dps, Function<SlaveDeviceInfo, ChannelFuture> sendResponse) {
        Log.d(TAG, "onPairingSessionSlaveDeviceIdAsked()");

        // The reply carries the same identity fields the manual claim sends. It is built fresh on
        // each ask and handed back through the supplied function, which sends it.
        SlaveDeviceInfo response = new SlaveDeviceInfo.Builder().setDeviceId(com.cydara.casaFramework.deviceModel.Utils.getDeviceId(getContext()))
                                                            .setManufacturer(com.cydara.casaFramework.deviceModel.Utils.getManufacturer())
                                                            .setOs(com.cydara.casaFramework.deviceModel.Utils.getOS())
                                                            .setOsVersion(com.cydara.casaFramework.deviceModel.Utils.getOSVersion())
                                                            .setModel(com.cydara.casaFramework.deviceModel.Utils.getModel())
                                                            .build();
        sendResponse.apply(response);
    }

    @Override
    public void onPairingSessionCancelledByRemote(DevicePairingSlave dps) {
        Log.d(TAG, "onPairingSessionCancelledByRemote()");

        // The countdown resumes at once; when the restarted service is published, the publishing
        // callback cancels it and starts it again.
        mCountDownTimer.start();

        restartAdvertising();
    }

    @Override
    public void onPairingSessionCompleted(DevicePairingSlave dps, PairingStatus data) {
        Log.d(TAG, "onPairingSessionCompleted()");

        mCountDownTimer.cancel();

        Log.d(TAG, data.account.toString());
        // The customer ID and token are stored only for a Completed status with an account
        // present; the dialog is shown in every case.
        if (data.status == PairingStatus.Kind.Completed && data.account.isPresent()) {
            tv_pairing_completed_dialog_customer_id.setText(data.account.get().custId);

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putString("userToken", data.account.get().token);
            editor.commit();
        }

        mPairingCompletedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getActivity().finish();
            }
        });

        // Torn down before the dialog appears, so no further session is served while it is up.
        shutdownStateAndStopAdvertising();

        mPairingCompletedDialog.show();
    }

    @Override
    public void onPairingSessionError(DevicePairingSlave dps, DevicePairing.Error error) {
        // Only logged; the countdown, server and publisher are left as they are.
        Log.d(TAG, "onPairingSessionError()");
    }

    // Serves the pairing API once and publishes it over NSD
    private void startAdvertising() {
        Log.d(TAG, "startAdvertising()");

        tv_message.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorLight));
        tv_message.setText(R.string.slave03_msg03);
        tv_counter.setVisibility(View.INVISIBLE);

        // A new slave per call; the previous one must already be shut down, which onPause and
        // restartAdvertising ensure.
        mDevicePairing = DevicePairing.asSlave(new HandshakeArgs(mAppType));

        // serveOnce binds asynchronously, and the listener below runs when binding finishes.
        mDevicePairing.serveOnce(this).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) throws Exception {
                // Nothing is published if binding fails.
                if (future.isSuccess()) {
                    Channel ch = future.channel();
                    Log.i(TAG, "Serving Pairing API at " + ch.localAddress());

                    DefaultEasyNsdServiceInfo serviceInfo = new DefaultEasyNsdServiceInfo();
                    serviceInfo.setServiceName(Build.MODEL);
                    serviceInfo.setServiceType("_mytvLighty._tcp.");
                    // The advertised port is the one the server actually bound, read from the
                    // channel.
                    serviceInfo.setPort(((InetSocketAddress)ch.localAddress()).getPort());

                    // Assigned inside the callback, so mServicePublisher stays null until binding
                    // completes; a shutdown in that window stops only the pairing slave.
                    mServicePublisher = EasyNsd.publisher(getContext(), serviceInfo);
                    mServicePublisher.startPublishing(new Consumer<Optional<Integer>>() {
                        @Override
                        public void consume(Optional<Integer> x) {
                            // The publish result may arrive after the fragment is removed; the
                            // isAdded check skips the view updates and the countdown then.
                            if (isAdded()) {
                                Log.d(TAG, "startPublishing()");
                                tv_message.setText(R.string.slave03_msg02);
                                tv_counter.setVisibility(View.VISIBLE);

                                // The countdown starts only once the service is published, not
                                // when the server binds. A countdown already running (started by
                                // a remote cancel) is cancelled first, so only one runs.
                                mCountDownTimer.cancel();
                                mCountDownTimer.start();
                            }
                        }
                    });
                }
            }
        });
    }

    protected void shutdownStateAndStopAdvertising() {
        // The publisher is stopped before the server it advertises.
        stopAdvertising();

        Log.d(TAG, "shutdownState()");
        if (mDevicePairing != null) {
            mDevicePairing.shutdown();
            // Nulling both fields turns repeated calls, for example from onFinish and then
            // onPause, into no-ops.
            mDevicePairing = null;
        }
    }

    private void stopAdvertising() {
        Log.d(TAG, "stopAdvertising()");
        if (mServicePublisher != null) {
            mServicePublisher.stopPublishing();
            mServicePublisher = null;
        }
    }

    private void restartAdvertising() {
        shutdownStateAndStopAdvertising();
        // Runs after the teardown so the new slave never overlaps the old one.
        startAdvertising();
    }
}
