/*
 * Sends tracking beacons as HTTP GET requests on a new background thread per call, so callers
 * never wait for the network. Before each send it looks up the Google Play advertising id through
 * getIdThread, which must run off the main thread. Unless cg is "customImageTag", the id and a cc
 * flag are added to the URL.
 */
package com.cydara.mobile.tracking.manager;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class TrackingManager {
    public static void getBeacon(final String url, final Context context, final String cg) {
        Thread beaconThread = new Thread() {

            @Override
            public void run() {
               HttpURLConnection connection = null;
                try {
                    // This is a static switch, so it turns on redirect following for every
                    // HttpURLConnection in the process, not just this one.
                    HttpURLConnection.setFollowRedirects(true);
                    AdvertisingIdClient.Info adInfo = getIdThread(context);
                    // String.matches with this pattern has no regex metacharacters, so it is an
                    // exact comparison. Without an id the suffix is "&id=&cc=1"; with one it is
                    // "&id=<id>&cc=0".
                    URL requestURL = (cg.matches("customImageTag"))
                            ? new URL(url)
                            : new URL(url + "&id=" + ((adInfo == null) ? "&cc=1" : adInfo.getId() + "&cc=0"));
                    // retry up to 5 times until the server answers 200 or 404
                    int retry = 0;
                    while (retry < 5) {
                        retry++;
                        // Each retry closes the previous attempt's connection before opening a new
                        // one. Attempts follow one another with no delay.
                        if (connection != null) {
                            connection.disconnect();
                        }
                        connection = (HttpURLConnection) requestURL.openConnection();
                        connection.addRequestProperty("Content-Type", "image/gif");
                        connection.setRequestMethod("GET");
                        int responseCode = connection.getResponseCode();
                        // A 404 also ends the retries, so only other status codes are retried.
                        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                            break;
                        }

                    }
                } catch (Exception e) {

                } finally {
                    // The last connection is closed whether the loop ended by break, by running
                    // out of attempts or by an exception. Exceptions are swallowed, so a failed
                    // beacon is dropped silently.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };
        beaconThread.start();
    }

    /**
     * Returns null when Play services fails in any of the four caught ways, so callers must handle
     * a missing id. Any other exception propagates to the caller.
     */
    public static AdvertisingIdClient.Info getIdThread(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        }
        catch (IOException e) {
            // Unrecoverable error connecting to Google Play services (e.g.,
            // the old version of the service doesn't support getting AdvertisingId).
        } catch (GooglePlayServicesRepairableException e) {
            // Encountered a recoverable error connecting to Google Play services.
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Google Play services is not available entirely.
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return adInfo;
    }
}
