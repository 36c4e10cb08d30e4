/*
 * Broadcasts a remind-later action: each function builds an Intent with action CASA_ACTION, puts
 * the postponed reminder's name under the "casaAction" extra, sets a fixed target package and
 * sends it with Context.sendBroadcast.
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.extension

import android.content.Context
import android.content.Intent

/**
 * Setting the package limits delivery to receivers in com.cydara.mytvsuper.
 */
const val CASA_ACTION = "com.cydara.action.CasaAction"

fun Context.sendCasaActionInvitationRemindLater() {
    Intent(CASA_ACTION).apply {
        putExtra("casaAction", "CasaNotificationInvitationRemindLater")
        `package` = "com.cydara.mytvsuper"
    }.also {
        sendBroadcast(it)
    }
}

fun Context.sendCasaActionEmailVerifyRemindLater() {
    Intent(CASA_ACTION).apply {
        putExtra("casaAction", "CasaNotificationEmailVerifyRemindLater")
        `package` = "com.cydara.mytvsuper"
    }.also {
        sendBroadcast(it)
    }
}
