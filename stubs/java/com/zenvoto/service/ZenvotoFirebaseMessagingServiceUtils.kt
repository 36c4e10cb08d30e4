// Stand-in for the Zenvoto SDK's push handling: a push is Zenvoto's when its data carries the Zenvoto marker ("ems"); it isn't shown from here.
package com.zenvoto.service

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

object ZenvotoFirebaseMessagingServiceUtils {
    @JvmStatic
    fun handleMessage(context: Context, message: RemoteMessage): Boolean = message.data.containsKey("ems")
}
