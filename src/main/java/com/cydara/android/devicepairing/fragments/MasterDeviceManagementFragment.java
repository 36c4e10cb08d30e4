package com.cydara.android.devicepairing.fragments;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydara.android.devicepairing.DevicePairingMainActivity;
import com.cydara.android.devicepairing.R;
import com.cydara.devicepairing.shared_lib.pojos.MasterListResponse;
import com.cydara.devicepairing.shared_lib.pojos.MasterUnpairResponse;
import com.cydara.devicepairing.shared_lib.pojos.PairedDevice;
import com.cydara.devicepairing.shared_lib.singletons.VolleySingleton;
import com.cydara.devicepairing.shared_lib.utils.DevicePairingConstants;
import com.cydara.devicepairing.shared_lib.utils.JacksonRequest;
import com.cydara.devicepairing.shared_lib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Master device: the devices paired to the account, each with an unpair button, and a button to
 * pair a new one.
 */
public class MasterDeviceManagementFragment extends Fragment {
    private static final String TAG = "MasterDeviceManagementFragment";

    private LinearLayout mPairedDevices;

    public static MasterDeviceManagementFragment newInstance() {
        return new MasterDeviceManagementFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_device_management, container, false);
        mPairedDevices = view.findViewById(R.id.paired_devices);
        view.findViewById(R.id.btn_pair_new_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, MasterStartPairingFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
                Html.fromHtml("<font color=\"#000\">" + getString(R.string.title_pairing_devices) + "</font>"));
        loadPairedDevices();
    }

    @Override
    public void onPause() {
        super.onPause();
        VolleySingleton.getInstance().cancelPendingRequests(TAG);
    }

    private void loadPairedDevices() {
        JacksonRequest<MasterListResponse> request = new JacksonRequest<MasterListResponse>(Request.Method.GET,
                DevicePairingMainActivity.getDOMAIN() + "frontend/devices/list",
                MasterListResponse.class,
                new Response.Listener<MasterListResponse>() {
                    @Override
                    public void onResponse(MasterListResponse response) {
                        Utils.logBeautifulJson(TAG, response);
                        showPairedDevices(response);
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
                return headers();
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(request, TAG);
    }

    private void showPairedDevices(MasterListResponse response) {
        mPairedDevices.removeAllViews();
        if (response.getPairedDevices() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final PairedDevice device : response.getPairedDevices()) {
            View row = inflater.inflate(R.layout.item_paired_device, mPairedDevices, false);
            ((TextView) row.findViewById(R.id.device_name)).setText(device.getDeviceName());
            row.findViewById(R.id.btn_unpair).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unpair(device);
                }
            });
            mPairedDevices.addView(row);
        }
    }

    /**
     * Reloads the list once the server has unpaired the device.
     */
    private void unpair(final PairedDevice device) {
        JacksonRequest<MasterUnpairResponse> request = new JacksonRequest<MasterUnpairResponse>(
                DevicePairingMainActivity.getDOMAIN() + "frontend/devices/unpair",
                MasterUnpairResponse.class,
                new Response.Listener<MasterUnpairResponse>() {
                    @Override
                    public void onResponse(MasterUnpairResponse response) {
                        Utils.logBeautifulJson(TAG, response);
                        if (response.getErrors() == null) {
                            loadPairedDevices();
                        }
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
                return headers();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("device_id", device.getId());
                return params;
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(request, TAG);
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Tvb-Boss-Client-Token", "YOUR_CLIENT_TOKEN");
        headers.put("Tvb-Boss-User-Token", DevicePairingConstants.getMobileUserToken(getContext()));
        return headers;
    }
}
