/*
 * Serves ExoPlayer's DRM provisioning and license-key requests by POSTing them over HTTP. Each
 * POST first sends the same body through HttpURLConnection to read an X-Auth-Device-ID header. It
 * then sends the body again with OkHttp and returns that response's bytes, reporting the outcome
 * to FetchDeviceIdListener. executePost calls the listener with no null check, so
 * setFetchDeviceIdListener must be called before any request. The key-request header map is
 * guarded by synchronizing on the map itself.
 */
package com.cydara.nexdownload.callbacks;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.cydara.nexdownload.client.DownloadTracker;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CustomHttpMediaDrmCallback implements MediaDrmCallback {

    private static final String TAG = CustomHttpMediaDrmCallback.class.getName();

    private static final int MAX_MANUAL_REDIRECTS = 5;

    private final String defaultLicenseUrl;
    private final boolean forceDefaultLicenseUrl;
    private final Map<String, String> keyRequestProperties;

    /**
     * Set only by the constructor that takes a tracker; otherwise it stays null.
     */
    private DownloadTracker downloadTracker;
    private Context context;
    FetchDeviceIdListener fetchDeviceIdListener;

    /**
     * Receives the device ID header from the license or provisioning server, or an error when the
     * first POST returns none.
     */
    public interface FetchDeviceIdListener {
        void onFetchError(Exception exception);

        void onFetchSuccess(String deviceId);
    }

    /**
     * @param defaultLicenseUrl The default license URL. Used for key requests that do not specify
     *                          their own license URL.
     */
    public CustomHttpMediaDrmCallback(String defaultLicenseUrl) {
        this(defaultLicenseUrl, false);
    }

    /**
     * @param defaultLicenseUrl       The default license URL. Used for key requests that do not
     *                                specify their own license URL.
     * @param forceDefaultLicenseUrl  Whether to force use of {@code defaultLicenseUrl} even if the
     *                                key request specifies its own license URL.
     */
    public CustomHttpMediaDrmCallback(String defaultLicenseUrl,
            boolean forceDefaultLicenseUrl) {
        this.defaultLicenseUrl = defaultLicenseUrl;
        this.forceDefaultLicenseUrl = forceDefaultLicenseUrl;

        this.keyRequestProperties = new HashMap<>();
    }

    public CustomHttpMediaDrmCallback(String url, DownloadTracker downloadTracker) {
        this(url, false);
        this.downloadTracker = downloadTracker;
    }

    /**
     * Sets a header for key requests made by the callback.
     *
     * @param name The name of the header field.
     * @param value The value of the field.
     */
    public void setKeyRequestProperty(String name, String value) {
        Assertions.checkNotNull(name);
        Assertions.checkNotNull(value);
        synchronized (keyRequestProperties) {
            keyRequestProperties.put(name, value);
        }
    }

    /**
     * Clears a header for key requests made by the callback.
     *
     * @param name The name of the header field.
     */
    public void clearKeyRequestProperty(String name) {
        Assertions.checkNotNull(name);
        synchronized (keyRequestProperties) {
            keyRequestProperties.remove(name);
        }
    }

    /** Clears all headers set for key requests made by the callback. */
    public void clearAllKeyRequestProperties() {
        synchronized (keyRequestProperties) {
            keyRequestProperties.clear();
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request)
            throws MediaDrmCallbackException {
        // Appends the request data, decoded with the platform default charset, as a signedRequest
        // query parameter. The POST body itself is empty.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        try {
            return executePost(url, new byte[0], true);
        } catch (IOException e) {
            e.printStackTrace();
            // Wraps the IOException with the URL, empty response headers and 0 bytes loaded.
            throw new MediaDrmCallbackException(new DataSpec(Uri.parse(url)), Uri.parse(url), new HashMap<>(), 0, e);
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request)
            throws MediaDrmCallbackException {
        String url = request.getLicenseServerUrl();
        // The request's own license URL is used unless forceDefaultLicenseUrl is set or that URL
        // is empty. For example, an empty URL falls back to defaultLicenseUrl.
        if (forceDefaultLicenseUrl || TextUtils.isEmpty(url)) {
            url = defaultLicenseUrl;
        }
        try {
            return executePost(url, request.getData(), false);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed key request returns an empty byte array instead of throwing.
            return new byte[0];
        }
    }

    private byte[] executePost(String url, byte[] data, boolean b) throws IOException {
        MediaType mediaType;
        byte[] result = null;

        Request request = null;
        Response response = null;

        // The JSON type is chosen when the URL contains "googleapis". It applies only to the
        // OkHttp POST, because getDevicesId always sends octet-stream.
        if (url != null && url.contains("googleapis"))
            mediaType = MediaType.parse("application/json");
        else
            mediaType = MediaType.parse("application/octet-stream");

        // The same body is posted once here, only to read the device ID header, and once more
        // below.
        String deviceId = getDevicesId(url, data, null);

        RequestBody body = RequestBody.create(mediaType, data);

        request = new Request.Builder().url(url).post(body).build();

        // A new OkHttpClient is built for every call.
        response = new OkHttpClient().newCall(request).execute();

        // A null deviceId from the first POST leads to onFetchError with an empty Exception.
        // Otherwise the listener receives the header taken from the second response.
        if( deviceId != null)
            fetchDeviceIdListener.onFetchSuccess(response.header("X-Auth-Device-ID"));
        else
            fetchDeviceIdListener.onFetchError(new Exception());

        // The body is read in full whatever the HTTP status, and then the response is closed.
        result = Util.toByteArray(response.body().byteStream());
        response.close();

        return result;
    }

    /**
     * Returns the first X-Auth-Device-ID value only when the status is 200 and the header has at
     * least one value. In every other case it returns null.
     */
    public String getDevicesId(String url, byte[] data, Map<String, String> headers) throws IOException {
        Uri uri = Uri.parse(url);

        URL requestUrl = new URL(uri.toString());
        HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
        connection.setRequestMethod("POST");
        // Output is enabled only when there is data to send, so a null body posts nothing.
        connection.setDoOutput(data != null);
        connection.setDoInput(true);
        connection.addRequestProperty("Content-Type", "application/octet-stream");

        if(data != null) {
            OutputStream os = new BufferedOutputStream(connection.getOutputStream());
            try {
                os.write(data);
            } finally {
                os.close();
            }
        }

        if( connection.getResponseCode() == 200) {
            if (connection.getHeaderFields() != null &&
                    connection.getHeaderFields().containsKey("X-Auth-Device-ID")) {

                if(connection.getHeaderFields().get("X-Auth-Device-ID").size() != 0)
                    return connection.getHeaderFields().get("X-Auth-Device-ID").get(0);
            }
        }

        return null;
    }

    public void setFetchDeviceIdListener(FetchDeviceIdListener listener) {
        fetchDeviceIdListener = listener;
    }
}
