/*
 * Static holder for the app's player choice and device/DRM helpers. init must run first to set the
 * device type, because createPlayerInstance returns null when no device branch matches.
 * getPlayerInstance reuses a fragment while the live flag, DRM type and quality match the previous
 * call; otherwise it destroys the old fragment, builds a new one through createPlayerInstance, and
 * records the new settings in static fields. The ID helpers cache results in static strings.
 * getDrmId runs a short-lived ExoAdaptivePlayer only to obtain a Widevine ID, saves it in
 * SharedPreferences and then releases the player.
 */
package com.cydara.media.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.gms.common.util.Base64Utils;
import com.cydara.drm.mps.MpsContext;
import com.cydara.media.player.exoplayer.ExoAdaptivePlayer;
import com.cydara.media.player.mediaplayer.NativePlayer;

import java.util.HashMap;

/**
 * VideoPlayerFactory is responsible for singleton instance of a video player
 * fragment. For initialization, @see {@link #init(DeviceType)}.
 * 
 */
public class VideoPlayerFactory
{
	// player instance controller
	// DeviceType must be initialized.
	private static DeviceType mDeviceType;
	/**
	 * These three hold the settings of the last getPlayerInstance call and decide whether the next
	 * call reuses the fragment.
	 */
	private static boolean mIsLive;
	private static DrmType mDrmType = DrmType.WIDEVINE;
	private static Rotation mRotation = Rotation.NORMAL;
	private static QualityType mQualityType = null;

	/**
	 * Cached IDs from getUniqueID: ns_uniqueID is filled on the non-STB MediaDrm path and
	 * nu_uniqueID on the STB NativePlayer path.
	 */
	private static String ns_uniqueID = null;
	private static String nu_uniqueID = null;
	private static boolean isFoldableDevice= false;
	public enum PlayMode
	{
		LIVE, VOD, CATCH_UP;
	}

	public enum DeviceType
	{
		MOBILE, TABLET, STB;
	}

	public enum Rotation
	{
		FORCE_PORTRAIT, NORMAL
	}
	
	public enum QualityType
	{
		QUALITY_1080P, QUALITY_4K, QUALITY_VR, QUALITY_TENCENT, QUALITY_YOUKU
	}
	
	public enum DrmType
	{
		VMX, MPS, PLAIN, WIDEVINE, AKB
	};

	public static void init(final DeviceType deviceType)
	{
		mDeviceType = deviceType;
	}

	/**
	 * Synchronized so concurrent callers cannot interleave the compare-and-update of the static
	 * settings. For example, if the previous call was live/WIDEVINE/QUALITY_1080P and this one
	 * matches, the same fragment gets updateVideo(args). If isLive becomes false, the old
	 * fragment's onDestroy runs, a new fragment is created, and args go through setArguments. The
	 * rotation resets to NORMAL on every call.
	 */
	public static synchronized BaseVideoPlayerFragment getPlayerInstance(BaseVideoPlayerFragment instance, boolean isLive, DrmType drm, QualityType qualityType, boolean secondTry, Bundle args, BaseVideoPlayerFragment.Listener... listener)
	{
		if (instance != null && mIsLive == isLive && mDrmType == drm && mQualityType == qualityType)
		{
			instance.updateVideo(args);
		}
		else
		{
			if (instance != null)
			{
				instance.onDestroy();
			}
			instance = createPlayerInstance(mDeviceType, isLive, drm, qualityType, secondTry, listener);
			instance.setArguments(args);
		}
		mIsLive = isLive;
		mDrmType = drm;
		mQualityType = qualityType;
		mRotation = Rotation.NORMAL;
		return instance;
	}

	/**
	 * Scans the listeners and keeps the first lifecycle listener and the first tracking
	 * controller. Because of the else-if, an object implementing both interfaces fills only the
	 * lifecycle slot. Each matched device/DRM branch returns a NexStreamingPlayerFragment.
	 * Unmatched cases return null: a null DRM, AKB on STB, or a device type left unset by init.
	 */
	private static BaseVideoPlayerFragment createPlayerInstance(DeviceType deviceType, boolean isLive, DrmType drm, QualityType qualityType, boolean secondTry, BaseVideoPlayerFragment.Listener... listener)
	{
		BaseVideoPlayerFragment.TvbPlayerLifeCycleListener lifeCycleListener = null;
		BaseVideoPlayerFragment.TvbPlayerTrackingController trackingController = null;
		if (listener != null)
		{
			for (BaseVideoPlayerFragment.Listener _listener : listener)
			{
				if (lifeCycleListener == null && _listener instanceof BaseVideoPlayerFragment.TvbPlayerLifeCycleListener)
				{
					lifeCycleListener = BaseVideoPlayerFragment.TvbPlayerLifeCycleListener.class.cast(_listener);
				}
				else if (trackingController == null && _listener instanceof BaseVideoPlayerFragment.TvbPlayerTrackingController)
				{
					trackingController = BaseVideoPlayerFragment.TvbPlayerTrackingController.class.cast(_listener);
				}
			}
		}
		if (deviceType == DeviceType.MOBILE || deviceType == DeviceType.TABLET)
		{
			if (isLive)
			{
				if (drm == DrmType.VMX)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.MPS)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.WIDEVINE)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.AKB)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.PLAIN)
				{
					if (secondTry)
					{
						return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
					}
					else
					{
						return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
					}
				}
			}
			else
			{
				if (drm == DrmType.VMX)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.MPS)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.WIDEVINE)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.AKB)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.PLAIN)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
			}
		}
		else if (deviceType == DeviceType.STB)
		{
			if (isLive)
			{
				if (drm == DrmType.VMX)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.MPS)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.WIDEVINE)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.PLAIN)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
			}
			else
			{
				if (drm == DrmType.VMX)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.MPS)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.WIDEVINE)
				{
					return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
				}
				else if (drm == DrmType.PLAIN)
				{
					if (qualityType == QualityType.QUALITY_1080P)
					{
						return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
					}
					else
					{
						return NexStreamingPlayerFragment.newInstance(lifeCycleListener, trackingController);
					}
				}
			}
		}
		return null;
	}

	public static DeviceType getDeviceType()
	{
		return mDeviceType;
	}

	public static QualityType getQualityType()
	{
		return mQualityType;
	}

	/**
	 * Computes each ID once per process and returns the cached value afterwards. If MediaDrm
	 * throws UnsupportedSchemeException, ns_uniqueID stays null, so the next call tries again.
	 */
	public static String getUniqueID(Context context, DeviceType deviceType)
	{
		String result = null;
		if (deviceType == DeviceType.STB)
		{
			if (nu_uniqueID == null)
			{
				NativePlayer player = new NativePlayer(context);
				nu_uniqueID = player.getUniqueID();
				player.release();
			}
			result = nu_uniqueID;
		}
		else
		{
			if(ns_uniqueID == null)
			{
				try
				{
					MediaDrm md = new MediaDrm(C.WIDEVINE_UUID);
					byte[] rawByte = md.getPropertyByteArray("deviceUniqueId");
					md.release();
					// The raw byte property is Base64-encoded and trimmed to give a printable
					// string.
					String id = Base64Utils.encode(rawByte).trim();
					ns_uniqueID = id;
				}
				catch (UnsupportedSchemeException e)
				{
					e.printStackTrace();
				}
			}

			result = ns_uniqueID;
		}
		return result;
	}

	/**
	 * Returns true only when the Widevine securityLevel property equals "L3". Any exception yields
	 * false, and the MediaDrm is released in every case.
	 */
	public static boolean isWidevineL3()
	{
		boolean result = false;
		MediaDrm md = null;
		try
		{
			md = new MediaDrm(C.WIDEVINE_UUID);
			result = "L3".equals(md.getPropertyString("securityLevel"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (md != null)
			{
				md.release();
			}
		}
		return result;
	}

	public static String getDeviceID(Context context)
	{
		// Whether to use the STB form of the ID comes from the device type set by init.
		return MpsContext.getDeviceId(context, mDeviceType == DeviceType.STB);
	}

	public static void setIsFoldableDevice(boolean isFoldableDevice) {
		VideoPlayerFactory.isFoldableDevice = isFoldableDevice;
	}

	public static boolean isFoldableDevice() {
		return isFoldableDevice;
	}

	/**
	 * Kept static so a new getDrmId call can release a player left from an earlier call.
	 */
	static ExoAdaptivePlayer player = null;
	
	/**
	 * Forces mQualityType to QUALITY_1080P as a side effect, which affects the reuse check in the
	 * next getPlayerInstance call. The player is configured for Widevine with the given key
	 * headers and device-ID server, then started. A non-empty ID is saved to the package-named
	 * preferences. The listener is called even when the ID is empty, and the player is released
	 * afterwards.
	 */
	public static void getDrmId(final Context context, String path, final String url, final HashMap<String, String> header, final OnDrmListener listener)
	{
		mQualityType = QualityType.QUALITY_1080P;
		if (player != null)
		{
			player.release();
			player = null;
		}
		player = new ExoAdaptivePlayer(context);
		player.setVideoPath(path);
		player.toggleDrmType(DrmType.WIDEVINE);
		player.setWideVineKeyHeaders(header);
		player.toggleWVDeviceIdServer(url);
		player.setOnDrmListener(new OnDrmListener()
		{
			@Override
			public void onDrmReady(String drmId)
			{
				if(!TextUtils.isEmpty(drmId))
				{
					SharedPreferences.Editor prefEditor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
					// Milliseconds since the epoch, stored so readers can tell how old the saved
					// ID is.
					Long timestamp = System.currentTimeMillis();
					prefEditor.putString("widevine_device_id", drmId);
					prefEditor.putLong("last_time_for_get_device_id", timestamp);
					prefEditor.commit();
				}

				if (listener != null)
				{
					listener.onDrmReady(drmId);
				}
				try
				{
					player.release();
					player = null;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			@Override
			public void onDrmInitData(Format format)
			{

			}
		});
		player.playVideo();
	}

	public static DrmType getDrmType()
	{
		return mDrmType;
	}

	/**
	 * Maps each DRM type to a lowercase label; PLAIN and null both give "plain".
	 */
	public static String getDrmTypeString(DrmType drmType)
	{
		String result = "plain";
		if (drmType != null)
		{
			if (drmType == DrmType.VMX)
			{
				result = "vmx";
			}
			else if (drmType == DrmType.MPS)
			{
				result = "mps";
			}
			else if (drmType == DrmType.WIDEVINE)
			{
				result = "widevine";
			}
			else if (drmType == DrmType.AKB)
			{
				result = "akb";
			}
		}
		return result;
	}

	public static Rotation getRotation()
	{
		return mRotation;
	}

	/**
	 * Holds only until the next getPlayerInstance call, which sets the rotation back to NORMAL.
	 */
	public static void setRotation(Rotation rotation)
	{
		mRotation = rotation;
	}

	/**
	 * Callback used by getDrmId; onDrmReady receives the Widevine ID, which may be empty.
	 */
	public interface OnDrmListener
	{
		void onDrmReady(String drmId);

		void onDrmInitData(Format drmInitData);
	}
}
