package com.cydara.android.devicepairing;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cydara.devicepairing.shared_lib.utils.JacksonRequest;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * A POST of the pairing API with a JSON body. The client token header is sent when
     * withClientToken is true; extraHeaders (may be null) are added to it.
     */
    public static class MobileDevicePairingRequest<T> extends JacksonRequest<T> {
        private final boolean mWithClientToken;
        private final Map<String, String> mExtraHeaders;

        public MobileDevicePairingRequest(String url, Object requestBody, Class<T> responseType,
                                          Response.Listener<T> listener, Response.ErrorListener errorListener,
                                          Boolean withClientToken, Map<String, String> extraHeaders) {
            super(Request.Method.POST, url, requestBody, responseType, listener, errorListener);
            mWithClientToken = withClientToken != null && withClientToken;
            mExtraHeaders = extraHeaders;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<>();
            if (mWithClientToken) {
                headers.put("Tvb-Boss-Client-Token", "YOUR_CLIENT_TOKEN");
            }
            if (mExtraHeaders != null) {
                headers.putAll(mExtraHeaders);
            }
            return headers;
        }
    }
}
