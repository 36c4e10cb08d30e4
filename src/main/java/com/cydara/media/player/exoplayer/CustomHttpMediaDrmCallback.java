/*
 * Sends DRM provisioning and license requests as HTTP POSTs through OkHttp, and uses each response
 * to drive the attached player. Both MediaDrmCallback entry points go through executePost.
 * executePost reads an X-Auth-Device-ID response header and hands it to the player. For license
 * requests it then posts a UI-thread task: the task either notifies the player's DRM listener and
 * releases the player, or initializes the player and starts playback. If the player holds no
 * device id, the task reports an error instead. Only the three-argument constructor sets the
 * player and context; without them the player side effects are skipped.
 */
package com.cydara.media.player.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A {@link MediaDrmCallback} that makes requests using OkHttp.
 */
public class CustomHttpMediaDrmCallback implements MediaDrmCallback {

  private final static String TAG = CustomHttpMediaDrmCallback.class.getCanonicalName();
  /**
   * Header map that is changed only while holding a lock on the map itself.
   */
  private final Map<String, String> keyRequestProperties;
  private final String defaultLicenseUrl;
  private final boolean forceDefaultLicenseUrl;
  /**
   * Null unless the three-argument constructor is used, in which case executePost makes no player
   * calls.
   */
  private ExoAdaptivePlayer player;
  /**
   * Must be an Activity for executePost to post its UI-thread tasks; with any other Context, or
   * null, they are skipped.
   */
  private Context context;

  public CustomHttpMediaDrmCallback(String defaultLicenseUrl) {
    this(defaultLicenseUrl, false);
  }

  /**
   * @param defaultLicenseUrl The default license URL. Used for key requests that do not specify
   *     their own license URL.
   * @param forceDefaultLicenseUrl Whether to force use of {@code defaultLicenseUrl} even if a
   *     license URL is provided by the media.
   */
  public CustomHttpMediaDrmCallback(String defaultLicenseUrl, boolean forceDefaultLicenseUrl) {
    this.defaultLicenseUrl = defaultLicenseUrl;
    this.forceDefaultLicenseUrl = forceDefaultLicenseUrl;
    keyRequestProperties = new HashMap<>();
  }

  /**
   * The media's own license URL is not forced over, because forceDefaultLicenseUrl is false.
   */
  public CustomHttpMediaDrmCallback(String defaultLicenseUrl, ExoAdaptivePlayer player, Context context) {
    this(defaultLicenseUrl, false);
    this.player = player;
    this.context = context;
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

  /** Clears all headers for key requests made by the callback. */
  public void clearAllKeyRequestProperties() {
    synchronized (keyRequestProperties) {
      keyRequestProperties.clear();
    }
  }

  @Override
  public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request)
      throws MediaDrmCallbackException {
    // The request bytes become a String in the platform default charset and are appended after '&'
    // as the signedRequest parameter, while the POST body itself is empty.
    String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
    byte[] responseString = new byte[0];
    try {
      // An IOException is logged and passed on to the DRM session as a failed provisioning.
      responseString = executePost(url, new byte[0], true);
    } catch (IOException e) {
      e.printStackTrace();
      // The wrapped exception carries the URL as both the data spec and the final URI, with no
      // response headers and zero bytes loaded.
      throw new MediaDrmCallbackException(new DataSpec(Uri.parse(url)), Uri.parse(url), new HashMap<>(), 0, e);
    }
    return responseString;
  }

  @Override
  public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
    String url = request.getLicenseServerUrl();
    // The default URL is used when forcing is on or the media URL is null or empty; for example,
    // force false with a URL of "" still selects defaultLicenseUrl.
    if (forceDefaultLicenseUrl || TextUtils.isEmpty(url)) {
      url = defaultLicenseUrl;
    }
    byte[] licence = new byte[0];
    // Unlike provisioning, an IOException here is only printed, and an empty byte array is
    // returned to the DRM session.
    try {
      licence = executePost(url, request.getData(), false);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return licence;
  }



  private byte[] executePost(String url, byte[] data, final boolean isProvisionRequest) throws IOException {
    // The body is sent as application/json when the URL contains googleapis, and as
    // application/octet-stream otherwise.
    RequestBody requestBody = RequestBody.create(url != null && url.contains("googleapis") ? MediaType.parse("application/json") : MediaType.parse("application/octet-stream"), data);
    Request request = new Request.Builder().url(url).post(requestBody).build();

    // Every call builds a new client with 30 second connect and read timeouts.
    OkHttpClient okHttpClient = new OkHttpClient()
            .newBuilder()
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .build();
    // This call blocks until the response arrives, which is why the player callbacks below are
    // posted to the UI thread.
    Response response = okHttpClient.newCall(request).execute();
    // A non-200 status is only logged, so processing continues and the body is still returned.
    if (response.code() != 200) {
      Log.e(TAG, "Unable to attain X-Auth-Device-ID");
    }

    final String mAuthDeviceId = response != null ? response.header("X-Auth-Device-ID") : null;
    Log.e(TAG, "X-Auth-Device-ID" + mAuthDeviceId);

    // Only a non-empty header value is passed to the player; otherwise the player is not updated
    // here.
    if (!TextUtils.isEmpty(mAuthDeviceId)){
      if (player != null)
        player.setAuthDeviceId(mAuthDeviceId);
    }
    Log.e(TAG, "isProvisionRequest:" + isProvisionRequest);
    // Provisioning responses skip this block, so only license responses trigger playback, release
    // or the error callback.
    if (!isProvisionRequest) {
      if (player != null && player.authDeviceId != null) {
        if (context instanceof Activity) {
          ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (player != null ) {
                // A registered DRM listener takes priority: it receives the device id, and the
                // player is released instead of starting playback.
                if (player.mOnDrmListener != null){
                  player.mOnDrmListener.onDrmReady(mAuthDeviceId);
                  player.release();
                  return;
                }
                // Call back to play protected video once init successful
                player.initializePlayer();
                player.playVideo();
              }
            }
          });
        }
      } else if (context instanceof Activity) {
          ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (player != null && player.mOnMediaPlayerListener != null) {

                player.mOnMediaPlayerListener.onError(player, 0, 0, 100);
              }

            }
          });
        }
    }

    // The whole body is read before the response is closed; these bytes are what the DRM session
    // receives.
    byte[] responseBody = Util.toByteArray(response.body().byteStream());
    response.close();
    return responseBody;
  }

  /**
   * Returns the first Location header of a failed HTTP response, or null when there are no headers
   * or the list is empty.
   */
  private static String getRedirectUrl(HttpDataSource.InvalidResponseCodeException exception) {
    Map<String, List<String>> headerFields = exception.headerFields;
    if (headerFields != null) {
      List<String> locationHeaders = headerFields.get("Location");
      if (locationHeaders != null && !locationHeaders.isEmpty()) {
        return locationHeaders.get(0);
      }
    }
    return null;
  }

}
