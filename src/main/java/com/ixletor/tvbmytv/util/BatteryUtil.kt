@file:JvmName("BatteryUtil")

package com.ixletor.tvbmytv.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * The battery charge in percent (0 to 100), from the sticky battery broadcast; 0 when unknown.
 */
fun getBatteryPercentage(context: Context): Int {
    val status: Intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 0
    val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
    val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
    if (level < 0 || scale <= 0) return 0
    return level * 100 / scale
}
