/*
 * Wraps the shared TrackingBroadcast.appTrackingMap field so callers can set, read or clear the
 * string map without touching that class; clearing writes null to it.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external

import com.cydara.sharedLib.activation.utils.TrackingBroadcast
import java.util.HashMap

object AppTrackingMapHelper {

    fun clearAppTrackingMap() {
        TrackingBroadcast.appTrackingMap = null
    }

    fun setAppTrackingMap(appTrackingMap: HashMap<String, String>) {
        TrackingBroadcast.appTrackingMap = appTrackingMap
    }

    fun getAppTrackingMap(): HashMap<String, String>? {
        return TrackingBroadcast.appTrackingMap
    }

}
