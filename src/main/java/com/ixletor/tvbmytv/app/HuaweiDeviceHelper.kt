/*
 * Static helpers that detect Huawei devices with Huawei Mobile Services and read HarmonyOS
 * details. isHarmonyOS combines a manufacturer or brand name match, an API level check and an HMS
 * availability check. getHarmonyOSVersion reads system properties through reflection. getAAID only
 * logs an asynchronous result.
 */
package com.ixletor.tvbmytv.app

import android.annotation.SuppressLint
import android.os.Build
import android.util.Log
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.HuaweiApiAvailability
import java.util.Locale

class HuaweiDeviceHelper {
    companion object {
        const val TAG = "HuaweiDeviceHelper"
        private fun isHuaweiDevice(): Boolean {
            val manufacturer = Build.MANUFACTURER
            val brand = Build.BRAND

            // The match is a case-insensitive substring test, so either field containing "huawei"
            // in any casing is enough.
            return manufacturer.lowercase(Locale.getDefault()).contains("huawei")
                    || brand.lowercase(Locale.getDefault()).contains("huawei")
        }
        fun isHarmonyOS(): Boolean {
            // All three conditions must hold: API level 30 (R) or higher, a Huawei name match, and
            // an availability result of 0 for the app context.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                    isHuaweiDevice() &&
                    HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(App.me) == 0
        }

      /**
       * The request is asynchronous and the id is only written to the log, so callers get nothing
       * back.
       */
      fun getAAID(){
          HmsInstanceId.getInstance(App.me).aaid
              .addOnSuccessListener { Log.d(TAG, "HuaweiDeviceHelper getAAID successfully, aaid is " + it.id) }
              .addOnFailureListener { e -> Log.d(TAG, "HuaweiDeviceHelper getAAID failed, catch exception: $e") }
      }

        @SuppressLint("PrivateApi")
        fun getHarmonyOSVersion(): String? {
            // Any failure is swallowed and yields null, including a missing class, a missing
            // method, or a property that comes back null and fails the String cast.
            try {
                val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
                val brand = getMethod.invoke(null, "os.brand") as String
                if (brand.equals("harmony", ignoreCase = true)) {
                    val version = getMethod.invoke(null, "hw_sc.build.platform.version") as String
                    // An empty platform version falls back to the Android release string.
                    return version.ifEmpty {
                        Build.VERSION.RELEASE
                    }
                }
            } catch (e: Exception) {
            }
            return null
        }
    }
}
