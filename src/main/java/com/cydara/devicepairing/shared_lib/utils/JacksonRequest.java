/*
 * Volley request that serializes an optional body object to JSON with the shared mapper and maps
 * the response body onto a given class. When getParams yields a non-empty map, the body and
 * content type switch to URL-encoded form data instead. Response parse failures become
 * ParseErrors, while body-building failures surface as runtime exceptions.
 */
package com.cydara.devicepairing.shared_lib.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.cydara.devicepairing.shared_lib.singletons.ObjectMapperSingleton;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class JacksonRequest<T> extends JsonRequest<T>{

    private final static String TAG = "JacksonRequest";
    private final static String JSON_CONTENT_TYPE = "application/json";

    /**
     * Kept so getBody can serialize the object itself; null means no JSON body is sent.
     */
    private final Object mRequestBody;
    private final Class<T> mResponseType;

    public JacksonRequest(int method, String url, Object requestBody, Class<T> responseType, 
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The string handed to the superclass is null when Jackson cannot serialize requestBody;
        // the bytes actually sent come from getBody.
        super(method, url, ObjectMapperSingleton.toStringOrNull(requestBody), listener,
                errorListener);
        this.mRequestBody = requestBody;
        this.mResponseType = responseType;
    }

    public JacksonRequest(int method, String url, Class<T> responseType, 
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        this.mRequestBody = null;
        this.mResponseType = responseType;
    }

    /**
     * Defaults to POST with no JSON body, so form params from getParams are the only possible
     * body.
     */
    public JacksonRequest(String url, Class<T> responseType,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, null, listener, errorListener);
        this.mRequestBody = null;
        this.mResponseType = responseType;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // An unknown charset name makes the String constructor throw
            // UnsupportedEncodingException, an IOException, so it ends as a ParseError.
            String charset = HttpHeaderParser.parseCharset(response.headers);

            // The server may return an empty body; treat it as an empty JSON object.
            String jsonString = new String(response.data, charset);
			if(jsonString.equals(""))
				jsonString = "{}";
			
			
			// For a plain class, reading "{}" yields an instance with default field values, so an
			// empty response still succeeds.
			return Response.success(ObjectMapperSingleton.getInstance().readValue(jsonString, mResponseType),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        } 
    }

    public String getBodyContentType() {
        try {
            // Form data wins whenever getParams returns a non-empty map, the same choice getBody
            // makes.
            if(getParams() != null && getParams().size() >0)
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            else
                return JSON_CONTENT_TYPE + "; charset=" + getParamsEncoding();
        } catch (AuthFailureError e) {
            e.printStackTrace();
            // If getParams throws, the type falls back to JSON, whereas getBody turns the same
            // failure into a RuntimeException.
            return JSON_CONTENT_TYPE + "; charset=" + getParamsEncoding();
        }
    }

    @Override
    public byte[] getBody() {
        try {
        	Map<String, String> params = getParams();
        	if (params != null && params.size() > 0) 
            {
	                return encodeParameters(params, getParamsEncoding());
            }
        	else
        	{
        	    // Serialized from the stored object, not from the string given to the superclass.
        	    return mRequestBody == null ? null : ObjectMapperSingleton.getInstance().writeValueAsBytes(mRequestBody);
        	}

        } catch (Exception e) {
            // Any failure fails the request instead of sending it with no body.
            e.printStackTrace();
            throw new RuntimeException("Could not build request body", e);
        }
    }

    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Each pair ends with '&', including the last: keys a="1" and b="x y" in that order
            // give "a=1&b=x+y&".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
