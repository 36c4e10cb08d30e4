/*
 * Holds the state of a remote-control link to a set-top box in companion-object fields backed by
 * app preferences, and drives the connection to it. startRemoteConnection closes any open
 * Firestore session and picks an STB: the selected one, else the last saved id, else the first in
 * the user's list. It then checks the STB's id, starts Firestore and the alive checker, and calls
 * setupPair, which sends a pairing request and arms a 2-second timeout. The handshake completes
 * only when the receiver from createBroadcastReceiver, registered through registerRemoteReceiver,
 * gets an intent carrying "stbIP" and sets isConnectionHandShakeCompleted. If that hasn't happened
 * at the timeout, or a step fails, displayConnectionFail runs onConnectionFailed and offers a
 * retry dialog. The same receiver saves the STB's IP after a successful location track, and
 * lastSTBIP returns it only within a window of days taken from remote config.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.remotecontrol.firelighty.FireLightyManager
import com.ixletor.tvbmytv.util.kmm.model.extension.stbId
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager

import java.util.Calendar
import java.util.HashMap

import model.boss.ResponseSTB

/** Manages the remote-control connection to a set-top box. */

class StbRemoteHelper {

    companion object {
        var onConnectionFailed: (() -> Unit)? = null
        var onConnectionHandShakeCompleted: (() -> Unit)? = null
        /**
         * Each assignment of true, even a repeated one, invokes onConnectionHandShakeCompleted;
         * assigning false invokes nothing.
         */
        var isConnectionHandShakeCompleted = false
            set(value) {
                field = value
                if (field) {
                    onConnectionHandShakeCompleted?.invoke()
                }
            }

        /**
         * Milliseconds that setupPair waits for the handshake before it reports failure.
         */
        const val CONNECTION_TIMEOUT_TS = 2000L
        const val TAG = "StbRemoteHelper"

        const val PREF_REMOTE_STB_MAPPING = "PREF_REMOTE_STB_MAPPING"
        const val PREF_REMOTE_CONNECTED_STB = "PREF_REMOTE_CONNECTED_STB"
        const val PREF_REMOTE_LAST_STB_IP = "PREF_REMOTE_LAST_STB_IP"
        const val PREF_REMOTE_LAST_STB_TRACKED_LOCATION_TS = "PREF_REMOTE_LAST_STB_TRACKED_LOCATION_TS"
        /**
         * The getter ignores the backing field and reads from prefs, returning null when no
         * timestamp was saved or it is too old.
         */
        var lastSTBIP: String? = null
            get() {
                val lastSTBTrackedLocationTs = lastSTBTrackedLocationTs ?: 0L
                if (lastSTBTrackedLocationTs == 0L) return null
                val cal = Calendar.getInstance()
                val freq =
                    FirebaseRemoteConfigHelper.getRemoteConfigString("remote_stb_location_freq")
                // The cutoff goes back 24 hours per day of config. For example, "3" gives 72
                // hours, so a timestamp from 10 hours ago returns the saved IP and one from 80
                // hours ago returns null. A missing or non-numeric value counts as 1 day.
                cal.add(Calendar.HOUR_OF_DAY, -24 * (freq.toIntOrNull() ?: 1))
                if (cal.timeInMillis <= lastSTBTrackedLocationTs) {
                    // A missing IP pref yields "" rather than null, which the receiver then
                    // compares against the incoming IP.
                    return App.me.getPref(PREF_REMOTE_LAST_STB_IP) ?: ""
                } else {
                    return null
                }
            }
            set(value) {
                field = value
                // Stamping the current time restarts the getter's window, and a null IP is stored
                // as "".
                lastSTBTrackedLocationTs = Calendar.getInstance().timeInMillis
                App.me.savePref(PREF_REMOTE_LAST_STB_IP, value ?: "")
            }
        var lastSTBTrackedLocationTs: Long? = null
            get() {
                // Always read from prefs; a missing or unparsable value gives null, which
                // lastSTBIP treats as never tracked.
                return App.me.getPref(PREF_REMOTE_LAST_STB_TRACKED_LOCATION_TS).toLongOrNull()
            }
            set(value) {
                field = value
                // A null value is saved as the text "null", which parses back to null.
                App.me.savePref(
                    PREF_REMOTE_LAST_STB_TRACKED_LOCATION_TS,
                    value.toString()
                )
            }

        /**
         * String-to-string map persisted as JSON by saveRemoteNameMapping and restored by
         * loadRemoteNameMapping.
         */
        var stbNameMapping = HashMap<String, String>()
        var selectedStb: ResponseSTB? = null
            get() {
                // When nothing is held in memory, the getter returns the STB matching the last
                // saved id, else the first in the user's list, else null. The result isn't stored
                // in the field, so the lookup repeats on every read until a value is set.
                field ?: let {
                    val lastSelectedId = App.me.getPref(PREF_REMOTE_CONNECTED_STB) ?: ""
                    FireLightyManager.userStbList?.let { stbList ->
                        val stb = (stbList.firstOrNull { it.stbId == lastSelectedId })
                        stb?.let {
                            //can find selected object
                            return stb
                        }
                    }
                    return FireLightyManager.userStbList?.firstOrNull()
                }
                return field
            }
            set(value) {
                // The id is saved so the getter and startRemoteConnection can restore the choice
                // later; null saves "".
                field = value
                App.me.savePref(
                    PREF_REMOTE_CONNECTED_STB,
                    value?.let { it.stbId } ?: ""
                )
            }

        fun loadRemoteNameMapping() {
            val json = App.me.getPref(PREF_REMOTE_STB_MAPPING)
            // An empty or missing pref gives an empty map; otherwise Gson parses the saved JSON.
            stbNameMapping = if (TextUtils.isEmpty(json)) {
                HashMap()
            } else {
                val type = object : TypeToken<HashMap<String, String>>() {}.type
                Gson().fromJson(json, type)
            }
        }

        fun saveRemoteNameMapping() {
            App.me.savePref(PREF_REMOTE_STB_MAPPING, Gson().toJson(stbNameMapping))
        }

        /**
         * Clears the mapping, the connected STB and the IP prefs plus the in-memory state; the
         * tracking timestamp pref is left as is.
         */
        fun logout() {
            App.me.savePref(PREF_REMOTE_STB_MAPPING, "")
            App.me.savePref(PREF_REMOTE_CONNECTED_STB, "")
            App.me.savePref(PREF_REMOTE_LAST_STB_IP, "")
            // Going through the setter also writes "" to PREF_REMOTE_CONNECTED_STB.
            selectedStb = null
            stbNameMapping = HashMap()
        }

        fun createBroadcastReceiver(): BroadcastReceiver {
            return object : BroadcastReceiver() {

                override fun onReceive(context: Context, intent: Intent) {
                    // Only intents carrying "stbIP" count as a completed handshake; any other
                    // intent is ignored.
                    if (intent.hasExtra("stbIP")) {
                        // hide loading if needed
                        val curAct = App.curAct
                        curAct?.hideLoading()
                        // This fires onConnectionHandShakeCompleted and makes the pending timeout
                        // in setupPair skip the failure path.
                        isConnectionHandShakeCompleted = true
                        val stbIP = intent.getStringExtra("stbIP")
                        Log.d(TAG, "StbRemoteHelper stbIP = $stbIP lastSTBIP = $lastSTBIP")
                        // lastSTBIP is non-null only inside the remote-config window, so the same
                        // IP is tracked again once that window has passed.
                        if (stbIP == lastSTBIP) {
                            // skip location tracking when the STB IP is the same as the last tracked one
                            Log.d(TAG, "StbRemoteHelper skip track location as STB same IP")
                            return
                        }
                        // only track when the STB IP matches the device's current IP
                        if (stbIP == App.currentIp) {
                            if (LocationManager.getInstance()
                                    .trackSTBLocation(selectedStb?.let { it.stbId } ?: "")
                            ) {
                                // The IP and time are saved only after a successful track, so a
                                // repeat of the same IP within the window is skipped.
                                lastSTBIP = stbIP
                                Log.d(TAG, "StbRemoteHelper track STB location success")
                            } else {
                                Log.d(TAG, "StbRemoteHelper track STB location failed")
                            }
                        }
                    }
                }
            }
        }

        fun registerRemoteReceiver(context: Context, broadcastReceiver: BroadcastReceiver) {
            // The receiver gets only local, in-process broadcasts with the
            // remote-connection-update action.
            LocalBroadcastManager.getInstance(context).registerReceiver(
                broadcastReceiver,
                IntentFilter(FireLightyManager.Broadcast_Remote_Connection_Update)
            )
        }

        fun unRegisterRemoteReceive(context: Context, broadcastReceiver: BroadcastReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver)
        }

        //region Start Remote connection

        fun hasRemoteFeature(): Boolean {
            // False when the list is null or empty.
            return (FireLightyManager.userStbList?.isNotEmpty() ?: false)
        }

        fun startRemoteConnection(
            activity: Activity?,
            needTracking: Boolean = true,
            needLoading: Boolean = true
        ) {
            // With a null activity nothing happens: no loading, no tracking and no connection.
            activity?.run {
                if (needLoading) {
                    // start connection, please display loading
                    if (activity is TVBFragmentActivity) {
                        activity.showLoading()
                    }
                }
                if (needTracking) {
                    TrackingManager.startTrack(
                        App.curAct,
                        TrackingManager.getTrackingHashMap(
                            "event",
                            "scnOpen",
                            "scnID",
                            "remote/simRemote",
                            "scnLabel",
                            "remote/simRemote",
                            "type",
                            "remote",
                            "label",
                            "simRemote"
                        )
                    )
                }
                FireLightyManager.init(this)
                // All connection work runs in the closeFirestore callback, so any previous session
                // is closed first; the callback's arguments are ignored.
                FireLightyManager.instance.closeFirestore { _, _ ->
                    (selectedStb ?: let { // in case selected STB is null, default to last save one
                        val lastSelectedId = App.me.getPref(PREF_REMOTE_CONNECTED_STB) ?: ""
                        FireLightyManager.userStbList?.let { stbList ->
                            val stb = (stbList.firstOrNull { it.stbId == lastSelectedId })
                            stb ?: return@let let {
                                //if no default stb, use the first one
                                return@let stbList.firstOrNull()
                            }
                        }
                    })?.let { selectedStb ->
                        selectedStb.stbId?.let { selectedStbId ->
                            StbRemoteHelper.selectedStb = selectedStb
                            FireLightyManager.instance
                                .isValidStbid(selectedStbId) { isSuccess, result ->
                                    Log.d(
                                        TAG,
                                        "StbRemoteHelper FireLightyManager isValidStbid isSuccess " + isSuccess + " result " + result
                                    )
                                    if (isSuccess) {
                                        FireLightyManager.instance.startFirestore(
                                            selectedStbId,
                                            TrackingHelper.getTrackingPrimaryId()
                                        ) { isSuccess, result ->
                                            Log.d(
                                                TAG,
                                                "StbRemoteHelper FireLightyManager startFirestore isSuccess " + isSuccess + " result " + result
                                            )
                                            if (isSuccess) {
                                                // Reset before pairing so only a broadcast that
                                                // arrives after this point counts as completion.
                                                isConnectionHandShakeCompleted = false
                                                FireLightyManager.instance
                                                    .startIsOpponentAliveChecker(selectedStbId, 60)
                                                setupPair(this)
                                            } else {
                                                // Clearing the callback on failure keeps it from
                                                // firing on a later handshake.
                                                onConnectionHandShakeCompleted = null
                                                displayConnectionFail(this)
                                            }
                                        }

                                    } else {
                                        onConnectionHandShakeCompleted = null
                                        displayConnectionFail(this)
                                    }
                                }
                        }
                    }
                }
            }
        }

        fun setupPair(activity: Activity?) {
            // The pairing request's result is only logged; completion is detected through the
            // broadcast instead.
            FireLightyManager.instance.sendFirestorePairingCodeRequestWithReceiverId(
                TrackingHelper.getTrackingPrimaryId(),
                10
            ) { isSuccess, result ->
                Log.d(
                    TAG,
                    "StbRemoteHelper setupPair isSuccess " + isSuccess + " result " + result
                )
            }
            // The no-argument Handler runs the timeout on the calling thread's looper, after
            // CONNECTION_TIMEOUT_TS.
            Handler().postDelayed(
                {
                    // If no handshake arrived within 2000 ms, the callback is cleared and the
                    // failure is shown; with a null activity only the callback is cleared.
                    if (!isConnectionHandShakeCompleted) {
                        onConnectionHandShakeCompleted = null
                        activity?.let {
                            displayConnectionFail(it)
                        }
                    }
                }, CONNECTION_TIMEOUT_TS
            )
        }
        //endregion

        private fun displayConnectionFail(
            context: Activity
        ) {
            // The listener runs before loading is hidden and the dialog appears.
            onConnectionFailed?.invoke()
            if (context is TVBFragmentActivity) {
                context.hideLoading()
            }
            Common.showYesNoDialog(
                context,
                SniperManager.getAppString("remote_connection_fail"),
                SniperManager.getAppString("remote_connection_retry"),
                SniperManager.getAppString("remote_connection_back"),
                object : Handler() {
                    override fun handleMessage(msg: Message) {
                        // A retry restarts the connection with tracking off but loading still
                        // shown.
                        if (msg.what == 1) {
                            //Retry
                            startRemoteConnection(context, false)
                        }
                    }
                })
        }
    }
}
