/*
 * Sends a Volley request whose body is an object of type K, written as JSON by the shared Jackson
 * mapper, and parses the response body into an instance of responseType. When a subclass supplies
 * non-empty getParams, the body and content type switch to URL-encoded form data, so
 * getBodyContentType and getBody must keep choosing the same branch. Parsing failures reach the
 * error listener as a ParseError, while failures in building the body are thrown unchecked.
 */
package com.cydara.sharedLib.activation.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class JacksonRequest<K, T> extends JsonRequest<T> {
    private static final String TAG = "JacksonRequest";


    private static final String JSON_CONTENT_TYPE = "application/json";

    private final K mRequestBody;
    private final Class<T> mResponseType;

    public JacksonRequest(int method,
                          String url,
                          K requestBody,
                          Class<T> responseType,
                          Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        // getBody below serializes mRequestBody again itself, so the string handed to the parent
        // here is not what gets sent.
        super(method, url, ObjectMapperSingleton.toStringOrNull(requestBody), listener, errorListener);

        mRequestBody = requestBody;
        mResponseType = responseType;
    }

    public JacksonRequest(int method,
                          String url,
                          Class<T> responseType,
                          Response.Listener<T> listener,
                          Response.ErrorListener errorListener){
        super(method, url, null, listener, errorListener);

        mRequestBody = null;
        mResponseType = responseType;
    }

    /**
     * Defaults to POST with no JSON body, so getBody returns null unless a subclass's getParams
     * supplies form fields.
     */
    public JacksonRequest(String url,
                          Class<T> responseType,
                          Response.Listener<T> listener,
                          Response.ErrorListener errorListener){
        super(Request.Method.POST, url, null, listener, errorListener);

        mRequestBody = null;
        mResponseType = responseType;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the response's Content-Type header, or with
            // Volley's default when the header names none.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(ObjectMapperSingleton.getInstance().readValue(jsonString, mResponseType),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            // Jackson's parse and mapping exceptions extend IOException, so a body that doesn't
            // fit responseType lands here and reaches the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        try {
            // getParams is called twice here, and Volley's base version returns null, so without
            // an override the JSON content type is chosen.
            if(getParams() != null && getParams().size()>0){
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }else{
                return JSON_CONTENT_TYPE + "; charset=" + getParamsEncoding();
            }
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
            // getBody also fails on this error, so the request fails and this type is not sent.
            return JSON_CONTENT_TYPE + "; charset=" + getParamsEncoding();
        }

    }

    @Override
    public byte[] getBody() {
        try {
            Map<String, String> params = getParams();
            if (params != null && params.size() > 0) {
                return encodeParameters(params, getParamsEncoding());

            }else{
                // A null body object gives a null body rather than the JSON text "null".
                return mRequestBody == null ? null : ObjectMapperSingleton.getInstance().writeValueAsBytes(mRequestBody);
            }
        } catch (Exception e) {
            // Any failure, including serialization, a null param value or an unsupported charset,
            // fails the request instead of sending an empty body.
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }
    /**
     * Joins key=value pairs in the map's iteration order, each pair followed by '&', so {"a":"1
     * 2","b":"x"} encodes as "a=1+2&b=x&" with a trailing '&'.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // Rethrown unchecked; getBody wraps it and the request fails.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
