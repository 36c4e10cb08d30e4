/*
 * Answers playback capability questions: codec and audio-format support, battery level and
 * charging state, memory info, system properties and the host OS or channel. Codec and audio
 * probes are cached lazily in static Boolean fields, where null means not yet probed. The first
 * probe runs on the first call to the matching supports method, and its stored result is reused
 * afterwards. The hardware-decode switch is read in the static initializer through
 * getSystemProperty, which AxpLogger also calls during its own class initialization.
 */
package com.youku.playerservice.axp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.youku.core.device.YoukuDeviceUtil;
import com.youku.middlewareservice.provider.info.AppInfoProvider;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.playerservice.axp.item.Codec;
import com.youku.toolkit.util.CodecSupport;

import java.lang.reflect.Method;

public class DeviceCapabilityUtil {

	/**
	 * Set once in the static block, and true only when debug.axplayer.disable.hardware.decode is
	 * exactly "1".
	 */
	private static final boolean hardwareDecodeDisabled;
	/**
	 * These caches stay null until their supports method first runs, so null means unprobed rather
	 * than unsupported.
	 */
	private static Boolean h265UhdSupported;  //是否支持 4k 硬解
	private static Boolean dtsUhdSupported;   //是否支持dts uhd
	private static Boolean dtsSupported;      //是否支持dts
	private static Boolean eac3Supported;     //是否支持eac3
	private static Boolean h266Supported;     //是否支持266

	/**
	 * Reads the srtype key of the SuperResolutionConfig namespace, and returns -1 when nothing is
	 * stored.
	 */
	public static int getSuperResolutionType() {
		return KvDataProvider.getInt("SuperResolutionConfig", "srtype", -1);
	}

	/**
	 * Returns the BATTERY_PROPERTY_CAPACITY value, or 0 when the service is missing or the call
	 * throws, so a 0 cannot be told apart from a failure.
	 */
	public static int getBatteryCapacity(Context context) {
		try {
			BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
			if (batteryManager != null) {
				return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Calls android.os.SystemProperties.get(key, def) by reflection. Any reflection failure is
	 * swallowed and def is returned, so a caller passing null gets null on failure.
	 */
	public static String getSystemProperty(String key, String def) {
		String value = def;
		try {
			Class c = Class.forName("android.os.SystemProperties"); // 通过Class.forName加载指定的Class
			Method get = c.getMethod("get", String.class, String.class); // 获取系统属性操作的get方法
			value = (String) (get.invoke(c, key, def)); // 读取key对应的系统属性，如果没有，则使用默认值
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Checks the codec's type string against the given frame size, for example 3840x2160 for a 4K
	 * stream.
	 */
	public static boolean isCodecSupported(Codec codec, int width, int height) {
		return CodecSupport.isSizeSupported2(codec.getType(), width, height);
	}

	public static boolean isHardwareDecodeDisabled() {
		return hardwareDecodeDisabled;
	}

	static {
		hardwareDecodeDisabled = "1".equals(getSystemProperty("debug.axplayer.disable.hardware.decode", null));
	}

	/**
	 * Stops at the first supported MIME type; an empty argument list yields false.
	 */
	private static boolean isAnyMimeSupported(String... mimes) {
		for (String mime : mimes) {
			if (CodecSupport.isTypeSupported(mime)) {
				return true;
			}
		}
		return false;
	}

	public static boolean supportsH266() {
		if (h266Supported == null) {
			// Probed only at 1920x1080, so true means a decoder accepts full-HD frames; larger
			// sizes are not checked here.
			h266Supported = CodecSupport.isSizeSupported2(Codec.H266.getType(), 1920, 1080);
		}
		return Boolean.TRUE.equals(h266Supported);
	}

	/**
	 * 判断是否支持 eac3
	 */
	public static boolean supportsEac3() {
		if (eac3Supported == null) {
			// Support for either plain E-AC-3 or E-AC-3 JOC counts as support.
			eac3Supported = isAnyMimeSupported(MediaFormat.MIMETYPE_AUDIO_EAC3, MediaFormat.MIMETYPE_AUDIO_EAC3_JOC);
		}
		return Boolean.TRUE.equals(eac3Supported);
	}

	/**
	 * 判断是否支持 dts uhd
	 */
	public static boolean supportsDtsUhd() {
		if (dtsUhdSupported == null) {
			String mime = "audio/vnd.dts.uhd;profile=p2";
			dtsUhdSupported = isAnyMimeSupported(mime);
		}
		return Boolean.TRUE.equals(dtsUhdSupported);
	}

	/**
	 * 判断是否支持 dts
	 */
	public static boolean supportsDts() {
		if (dtsSupported == null) {
			// Support for any one of the three DTS MIME variants is enough.
			dtsSupported = isAnyMimeSupported("audio/dts", "audio/dtshd", "audio/vnd.dts");
		}
		return Boolean.TRUE.equals(dtsSupported);
	}


	/**
	 * 判断是否支持 H265 4k
	 */
	public static boolean supportsH265Uhd() {
		if (h265UhdSupported == null) {
			h265UhdSupported = CodecSupport.isSizeSupported2(Codec.H265.getType(), 3840, 2160);
		}
		return Boolean.TRUE.equals(h265UhdSupported);  //为null时返回false
	}


	/**
	 *正在充电返回true
	 */
	public static boolean isBatteryCharging(Context context) {
		try {
			// Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
			// registering anything, so nothing needs to be unregistered later.
			IntentFilter batteryStatus = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			int exportedFlag = Context.RECEIVER_NOT_EXPORTED;
			Intent intent = null;
			// The three-argument overload with RECEIVER_NOT_EXPORTED is used only from
			// UPSIDE_DOWN_CAKE on; earlier releases use the two-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				intent = context.registerReceiver(null, batteryStatus, exportedFlag);
			} else {
				intent = context.registerReceiver(null, batteryStatus);
			}
			if (intent != null) {
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				// Only BATTERY_STATUS_CHARGING counts; full, discharging, not-charging and unknown
				// all give false.
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					return true;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null instead of an empty MemoryInfo when the service is missing or the lookup
	 * throws, so callers must check for null.
	 */
	public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		try {
			ActivityManager activityManager = (ActivityManager) (context.getApplicationContext()).getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			if (activityManager != null) {
				activityManager.getMemoryInfo(memoryInfo);
				return memoryInfo;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 目前判断在鸿蒙系统
	 */
	public static boolean isHarmonyOsDevice() {
		try {
			return YoukuDeviceUtil.isHarmonyOS();
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Uses a case-sensitive substring match on the channel ID; a null or empty ID gives false.
	 */
	public static boolean isHarmonyChannel() {
		String channelId = AppInfoProvider.getChannelId();
		if (TextUtils.isEmpty(channelId)) {
			return false;
		}
		return channelId.contains("harmony");
	}
}
