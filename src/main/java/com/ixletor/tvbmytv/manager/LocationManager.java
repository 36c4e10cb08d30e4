package com.ixletor.tvbmytv.manager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.util.List;

/**
 * Singleton that fetches one fused location fix per cycle and reports it, with the
 * reverse-geocoded address, to TrackingManager. Cycles repeat on a Handler timer while the app is
 * in the foreground.
 */
public class LocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
	private static final String TAG = "LocationManager";
	private GoogleApiClient    client;
	private Location           location;
	private Callback           callback;
	private String            trackingResID                          = "start";
	private boolean            isAppInBackground         = false;
	/**
	 * Used only when the remote "track_location_freq" value is missing or not a number: 1000 * 60
	 * * 30 = 1,800,000 ms.
	 */
	private long               TRACK_LOCATION_FREQ                    = 1000 * 60 * 30; // Default 30 minutes
	private Handler			   pendingLocationHandler 				  = new Handler();
	private Runnable           pendingLocationRunnable                     = new Runnable()
											                    {
											                        @Override
											                        public void run()
											                        {
											                            Log.d(TAG, "pendingLocationRunnable run");
											                            // Returning here also skips rescheduling, so the
											                            // timer chain stops while backgrounded. It restarts
											                            // only through setPendingTrackLocation(true) or
											                            // init().
											                            if (isAppInBackground == true)
											                            {
											                                Log.d(TAG, "pendingLocationRunnable backgroundReturn");
											                                return;
											                            }
											                            if (client == null)
											                            {
											                                Log.d(TAG, "pendingLocationRunnable init client");
											                                client = new GoogleApiClient.Builder(App.me).addApi(LocationServices.API).addConnectionCallbacks(LocationManager.this).addOnConnectionFailedListener(LocationManager.this).build();
											                            }
											                            client.connect();
											                            // Every foreground run schedules the next one, which
											                            // keeps the periodic chain going.
											                            setPendingTrackLocation(false);
											                        }
											                    };
											                    
											                    
  public void setPendingTrackLocation(boolean triggerNow)
  {
      Log.d(TAG, "setPendingTrackLocation triggerNow " + triggerNow);
      // Removing any queued run first keeps at most one run pending, however often this is called.
      clearPendingTrackingLocation();
      if (triggerNow)
	  {
          // Reports from an immediate trigger are labelled "resume" until a timer-driven fix
          // switches the label to "timer".
          trackingResID = "resume";
          pendingLocationRunnable.run();
      }
      else {
	  	long timeToTick = TRACK_LOCATION_FREQ;
	  	try {
		  	// The remote value is in minutes, e.g. "15" gives 15 * 1000 * 60 = 900,000 ms.
		  	timeToTick = Long.parseLong(FirebaseRemoteConfigHelper.getRemoteConfigString("track_location_freq")) * 1000 * 60;
	  	} catch (Exception e) {
		  	// the default value is kept if parsing fails
		  	e.printStackTrace();
	  	}
          pendingLocationHandler.postDelayed(pendingLocationRunnable, timeToTick);
      }
  }

    
  public void setIsAppInBackground(boolean value)
  {
      Log.d(TAG, "setIsAppInBackground value " + value);
      isAppInBackground = value;
  }
  
  public void clearPendingTrackingLocation()
  {
      pendingLocationHandler.removeCallbacks(pendingLocationRunnable);
  }

	public boolean trackSTBLocation(String stbId) {
		return trackLocation(false, stbId);
	}

	public boolean trackLocation()
	{
		return trackLocation(false, null);
	}

    public interface Callback
    {
        public void onGetLocationSuccess(Location location);
    }
	
	/**
	 * Returns false when there is no fix yet or geocoding finds no address. It returns true once a
	 * fix exists, even if geocoding throws, because the exception is only logged.
	 */
	public boolean trackLocation(boolean isTimer, String stbId)
	{
		if (isLocationReady())
		{
			// This coordinate event is sent before geocoding, so it goes out even when the address
			// lookup fails.
			TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap("event", "stateChange", "resID", "location", "label", getCurrentLocationX() + "," + getCurrentLocationY()));

			Geocoder geo = new Geocoder(App.curAct);

			try
			{
				List<Address> addresses = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1); // 1 is the maximum number of results returned

				if (addresses == null || addresses.isEmpty())
				{
					return false;
				}

				Address address = addresses.get(0);

				String countryName = address.getCountryName();
				String city        = address.getAdminArea();
				String district    = address.getLocality();
				String street      = address.getThoroughfare();
				String streetNumber = address.getSubThoroughfare();
				String building    = address.getFeatureName();
				String addressText = address.getAddressLine(0);

				// With an STB id the event type is "locationSTB", the id is attached and resID is
				// fixed to "start". Null address fields are sent as empty strings.
				TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap("event", "stateChange", "resID", "start", "type", TextUtils.isEmpty(stbId) ? "location" : "locationSTB" , "ID", TextUtils.isEmpty(stbId) ? "" : stbId, "resID", TextUtils.isEmpty(stbId) ? trackingResID : "start",
						"label", "update_user_location",
						"country", countryName == null     ? "" : countryName,
						"city"   , city        == null     ? "" : city,
						"district" , district  == null     ? "" : district,
						"street" , street      == null     ? "" : street,
						"streetNumber", streetNumber == null ? "" : streetNumber,
						"building" , building  == null     ? "" : building,
						"address", addressText == null     ? "" : addressText,
						"lat", location.getLatitude() + "", "lon", location.getLongitude() + ""));
			}
			catch (Exception e)
			{
				Log.w(TAG, TAG + e.getMessage());
			}

			// After the first timer-driven report, later reports carry resID "timer" until init()
			// resets it.
			if (isTimer == true && trackingResID.equals("timer") == false)
			{
				trackingResID = "timer";
			}

			return true;
		}
		else
		{
			return false;
		}
	}

    private static LocationManager instance = null;

    /**
     * Created lazily on the first call.
     */
    public static LocationManager getInstance()
    {
        if (instance == null)
        {
            instance = new LocationManager();
        }

        return instance;
    }

    public void init()
    {
        // A new session should not inherit the "timer" label from the previous one.
        if (trackingResID.equals("timer"))
        {
            trackingResID = "resume";
        }

        // Without GPS hardware no fetch or timer is started.
        if (App.me.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS) == false)
        {
        return;
        }

        pendingLocationRunnable.run();

    }

	public  void setCallback(Callback callback)
	{
		this.callback = callback;
	}

	@Override
    public void onConnected(Bundle connectionHint)
    {
		Log.d(TAG, "onLocationChanged onConnected");

        requestLocation();
    }

    public void requestLocation()
    {
        Log.d(TAG, "onLocationChanged requestLocation");

        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // An interval of 0 asks for a fix as soon as one is available. onLocationChanged stops
        // updates after the first fix.
        mLocationRequest.setInterval(0);
        // Either fine or coarse permission is enough. With neither, no update is requested and no
        // fix arrives.
        if (ActivityCompat.checkSelfPermission(App.me, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(App.me, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Log.d(TAG, "onLocationChanged requestLocation2");
        LocationServices.FusedLocationApi.requestLocationUpdates(client, mLocationRequest, this);
    }

	@Override
    public void onConnectionSuspended(int cause)
    {
		Log.d(TAG, "onLocationChanged onConnectionSuspended");

    }

	@Override
    public void onConnectionFailed(ConnectionResult result)
    {
		Log.d(TAG, "onLocationChanged onConnectionFailed");

    }

	@Override
	public void onLocationChanged(Location location)
	{
		Log.i(TAG, "onLocationChanged");

		this.location = location;

		// Removing updates and disconnecting after the first fix makes each cycle yield exactly
		// one location. The next run reconnects the same client.
		if (client.isConnected())
		{
			LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
			client.disconnect();
		}

		if ( callback != null)
		{
			callback.onGetLocationSuccess(this.location);
		}

		// isTimer is true here, so fixes from this path switch trackingResID to "timer".
		trackLocation(true, null);
	}

	/**
	 * Returns the latitude as text, or "" when no fix has arrived yet.
	 */
	private String getCurrentLocationX()
	{
		if (location == null)
		{
			Log.i(TAG, "location = null");
			return "";
		}
		else
		{
			Log.i(TAG, "X = " + location.getLatitude());
		}

		return Double.toString(location.getLatitude());
	}

	/**
	 * Returns the longitude as text, or "" when no fix has arrived yet.
	 */
	private String getCurrentLocationY()
	{
		if (location == null)
		{
			Log.i(TAG, "location = null");
			return "";
		}
		else
		{
			Log.i(TAG, "Y = " + location.getLongitude());
		}

		return Double.toString(location.getLongitude());
	}
	
	public boolean isLocationReady()
	{
		return (location != null);
	}

}
