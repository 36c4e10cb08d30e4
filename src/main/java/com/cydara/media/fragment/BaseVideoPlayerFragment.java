/*
 * Abstract base fragment for video players: it defines the status values and listener interfaces
 * that player implementations report through, a helper that resolves a playable URL before
 * playback, and the abstract controls every player must supply (speed, subtitles, audio, quality,
 * position, ads, UI state). setListener stores a lifecycle listener and a tracking controller in
 * protected fields for subclasses to call. handleRedirectVideoURL POSTs to a URL on a background
 * thread and passes either the "url" field of the JSON reply or the original URL to a
 * RedirectHandler on the main thread. Optional hooks default to no-ops or neutral values so
 * subclasses override only what they support.
 */
package com.cydara.media.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cydara.media.enums.AdSourceHybridPriority;
import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.info.AdBundle;
import com.cydara.media.player.AdaptivePlayer;
import com.cydara.media.view.controller.ViewController;
import com.cydara.timelogmanager.info.AdEventPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class BaseVideoPlayerFragment extends BaseMediaSupportFragment
{
	/*
	 * define player status
	 */
	public static enum PlayerStatus
	{
		/**
		 * Passed as the status argument of TvbPlayerLifeCycleListener.onTvbPlayerError and
		 * onTvbPlayerChangeStatus.
		 */
		ORIENTATION_CHANGE, IN_STREAM_AD_START, IN_STREAM_AD_END, IN_STRRAM_AD_ERROR, IN_STRRAM_AD_SET_COMPLETED, MAIN_VIDEO_START, MAIN_VIDEO_END, MAIN_VIDEO_COMPLETION, MAIN_VIDEO_ERROR, MAIN_VIDEO_PREPAREDSTART, MAIN_VIDEO_PLAY, MAIN_VIDEO_PAUSE, SHARING_START, SHARING_END, INITIALIZE_ERROR_ROOT_VIEW_NULL_POINTER, CRASHLYTICS_LOG
	}
	
	/*
	 * define player & controller action type for lifecycle
	 * callback
	 */
	public interface PlayerAction
	{
		
	}
	
	/*
	 * define tracking type for controller's tracking use
	 */
	public interface TrackingType
	{
		
	}
	
	/*
	 * define listener interface
	 */
	public interface Listener
	{
	}
	
	/*
	 * define listener interface for player lifecycle
	 */
	public interface TvbPlayerLifeCycleListener extends Listener
	{
		/**
		 * The varargs carry call-specific extras whose meaning is set by the caller; an empty
		 * array is valid.
		 */
		public void onTvbPlayerAction(PlayerAction action, Object... args);
		
		public void onTvbPlayerError(PlayerStatus errorStatus, Object... args);
		
		public void onTvbPlayerChangeStatus(PlayerStatus playStatus, Object... args);
		
		public void onTvbPlayerShareToSocialNetwork(Object... args);
	}
	
	/*
	 * define listener interface for player's controller's tvb tracking
	 */
	public interface TvbPlayerTrackingController extends Listener
	{
		public void doTvbPlayerPageImpressionTracking(Object... args);
		
		public void doTvbPlayerClickEventTracking(Object... args);
		
		public void doTvbPlayerVideoTracking(Object... args);
		
		public void doTvbInStreamAdTracking(TrackingType trackType, Object... args);
	}
	
	protected TvbPlayerLifeCycleListener lifeCycleListener = null;
	protected TvbPlayerTrackingController trackingController = null;
	
	/**
	 * Position matters: index 0 must be a TvbPlayerLifeCycleListener and index 1 a
	 * TvbPlayerTrackingController, because Class.cast throws ClassCastException on a type
	 * mismatch. A null or empty array leaves both fields unchanged.
	 */
	public void setListener(BaseVideoPlayerFragment.Listener... listener)
	{
		if (listener != null && listener.length != 0)
		{
			lifeCycleListener = TvbPlayerLifeCycleListener.class.cast(listener[0]);
			trackingController = TvbPlayerTrackingController.class.cast(listener[1]);
		}
	}
	
	/**
	 * Created lazily by the first handleRedirectVideoURL call; that call's handler and URL are the
	 * ones captured by the task.
	 */
	protected AsyncTask<String, JSONObject, JSONObject> redirectVideoURLTask = null;
	
	/**
	 * Interface definition for a callback to be invoked when final redirect url
	 * is ready.
	 */
	protected interface RedirectHandler
	{
		/**
		 * Called when final video path is ready
		 * 
		 * @param url Actual video path to be passed to player.
		 */
		public void onRedirect(String url);
	}
	
	/**
	 * Resolves the URL to play. The background step POSTs urlString. A 403 returns
	 * {"error":"forbidden"}, and a 200 whose body contains "url" is parsed as JSON. Any other
	 * code, a parse failure or a network error returns null. onPostExecute then always calls the
	 * handler once: with the reply's "url" value when present, otherwise with urlString unchanged.
	 * For example, a 403 reply has no "url" key, so the handler receives the original URL.
	 */
	protected void handleRedirectVideoURL(final RedirectHandler handler, final String urlString)
	{
		if (redirectVideoURLTask == null)
		{
			redirectVideoURLTask = new AsyncTask<String, JSONObject, JSONObject>()
			{
				@Override
				protected JSONObject doInBackground(String... params)
				{
					HttpClient client = null;
					try
					{
						BasicHttpParams httpParams = new BasicHttpParams();
						// Both timeouts are in milliseconds, so 30 seconds each for connecting and
						// for waiting on socket data.
						int timeoutSocket = 30000;
						int timeoutConnection = 30000;
						HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
						HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
						HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
						client = new DefaultHttpClient(httpParams);
						HttpPost httpPost = new HttpPost(urlString);
						HttpResponse response = client.execute(httpPost);
						int respCode = response.getStatusLine().getStatusCode();
						if (respCode == 403)
						{
							JSONObject result = new JSONObject();
							result.put("error", "forbidden");
							return result;
						}
						if (respCode == 200)
						{
							String data = EntityUtils.toString(response.getEntity(), "UTF-8");
							// A plain substring test before parsing; a body without "url" anywhere
							// skips JSON parsing and falls through to return null.
							if (data != null && data.contains("url"))
							{
								return new JSONObject(data);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						if (client != null)
						{
							// Runs on every path, including exceptions, so the client's
							// connections are released.
							client.getConnectionManager().shutdown();
						}
					}
					return null;
				}
				
				@Override
				protected void onPostExecute(JSONObject response)
				{
					// optString with a null fallback returns null only when the key is absent,
					// which separates "no url" from a present value.
					if (response == null || response.optString("url", null) == null)
					{
						handler.onRedirect(urlString);
						return;
					}
					handler.onRedirect(response.optString("url"));
				}
				
			};
		}
		// Runs with no parameters; doInBackground reads the captured urlString instead of params.
		redirectVideoURLTask.execute();
	}
	
	protected abstract void extractBundledMetadate(Bundle bundle);
	
	public abstract void forceStop();
	
	public abstract boolean onkeyevent(View view, int keyCode, KeyEvent event);
	
	public abstract void changeSpeed(float speed);
	
	public abstract void changeSubtitle(String indexId, String url);
	
	public abstract void changeSubtitleTitle(String title);
	
	public abstract String getCurrentSubtitleLanguage();
	
	public abstract List<String> getSubtitleLanguage();
	
	public abstract void changeVideoChannel(String type, String url);
	
	public abstract void changeVideoChannelTitle(String title);

	public abstract String getCurrentAudioLanguage();

	public abstract List<String> getAudioLanguage();

	public abstract void changeQuality(String name, String profile);

	public abstract void changeQuality(String name, String url, HashMap<String, String> header);

	/**
	 * Null means the player exposes no current quality; players with quality switching override
	 * this.
	 */
	public String getCurrentQualityIfNeeded()
	{
		return null;
	}

	/**
	 * An empty list signals that there are no selectable qualities.
	 */
	public List<String> getVideoQualitiesIfNeeded()
	{
		return Collections.emptyList();
	}

	public abstract void changeQualityTitle(String title);

	public abstract void updateVideo(Bundle args);
	
	public abstract void updateUI(VideoPlayerUIComponent type, Object... args);
	
	public abstract ViewController getController();
	
	public abstract int getLivePosition();
	
	public abstract int getPosition();
	
	public abstract float getCurrentSpeed();

	/**
	 * Values for mPlayMode, which starts as PLAY_MODE_OTHER and is public for callers to set.
	 */
	public static final int PLAY_MODE_OTHER = 0;
	public static final int PLAY_MODE_MPM = 1;
	public static final int PLAY_MODE_AUDIO = 2;

	public int mPlayMode = PLAY_MODE_OTHER;

	public abstract String getVideoPath();

	/**
	 * handle device orientation change
	 * 
	 * @param isLandscape
	 *        current device orientation
	 */
	public void onConfigurationChanged(boolean isLandscape)
	{
		
	}

	public abstract AdaptivePlayer getPlayer();

	/**
	 * Helper method for going a timestamp to an according video location. Different video player may support different format of seamless offset calculation.
	 *
	 * @param timestamp Timestamp that player needs to go to.
	 * @return 0 for invaild settings.
	 */
	public int timeshiftForTimestamp(long timestamp)
	{
		// Zero is the default for players that cannot map a timestamp to a seek offset.
		return 0;
	}

	public abstract void hideAllAdsView();
	
	public abstract void showAllAdsView();
	
	public abstract <E extends ViewController.ViewEvent> void setViewVisibility(E event, int visibility);

	public abstract boolean setUIStatus(VideoPlayerUIComponent componentType, DisplayStatus status);

	/**
	 * These ad and sync setters are optional; the base versions ignore their arguments.
	 */
	public void updateAdBundles(ArrayList<AdBundle> adBundles)
	{
		// remain empty for different player
	}

	public void updateAdSourceHybridPriority(AdSourceHybridPriority priority)
	{
		// remain empty for different player
	}

	public void updateAdSourceHybridMerge(boolean merge)
	{
		// remain empty for different player
	}

	public void updateFlashSyncUwall(ArrayList<AdEventPoint> Uwall)
	{
		// remain empty for different player
	}

	public void updateEnableSharpCut(boolean enable)
	{
		// remain empty for different player
	}

	/**
	 * Unlike the optional setters above, ad enabling and the canLoadAd check must be implemented
	 * by every player.
	 */
	public abstract void disableAllAds();
	
	public abstract void enableAllAds();
	
	public abstract boolean canLoadAd();
	
}
