/*
 * Turns the parameter map of a Tag Manager custom tag call into a string map and passes it to
 * TrackingHelper.trackMAM.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall

import android.util.Log
import com.google.android.gms.tagmanager.CustomTagProvider
import helper.TrackingHelper

class MAMTracking: CustomTagProvider {
    override fun execute(map: Map<String, Any>) {
        val allParameter = HashMap<String,String> ()
        for ((key, value) in map) {
            // Doubles are truncated toward zero first, so 3.0 is sent as "3" and 2.9 as "2".
            if (value is Double) {
                allParameter.put(key,(value).toInt().toString())
            }else {
                allParameter.put(key,value.toString())
            }
            Log.d("tracking", "[MAMTracking] " + key + " = " + allParameter[key])
        }
        TrackingHelper.trackMAM(allParameter)
    }
}
