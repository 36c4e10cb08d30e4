package com.ixletor.tvbmytv.manager.datafinder

import android.content.Context
import android.util.Log
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import helper.user.UserAccountHelper
import org.json.JSONObject

/**
 * DataFinder (AppLog) SDK wrapper.
 *
 * Configures AppLog with the app id, the `production` channel, the
 * ap-southeast-1 domain and encryption + compression enabled.
 */
object DataFinderHelper {

    private const val TAG = "DataFinderHelper"

    /**
     * Read by every public method below, each of which does nothing until initDataFinder has run
     * to the end.
     */
    @Volatile
    private var initialized = false

    /**
     * Initialize DataFinder. Idempotent: subsequent calls are no-ops.
     */
    fun initDataFinder(context: Context) {
        if (initialized) return

        if ("YOUR_DATA_FINDER_APP_ID".isBlank()) {
            Log.e(TAG, "DATA_FINDER_APP_ID is empty — skipping init. Fill it in AppConstant.")
            return
        }

        val initConfig = InitConfig(
            "YOUR_DATA_FINDER_APP_ID",
            "production"
        )
        initConfig.setUriConfig(
            UriConfig.createByDomain("https://gator.uba.ap-southeast-1.bytepluses.com", null)
        )
        initConfig.setAutoTrackEnabled(true)
        initConfig.setAbEnable(false)
        initConfig.setH5CollectEnable(true)
        // Auto start is off so the user unique id can be bound before AppLog.start() below, and
        // the first events already carry it.
        initConfig.setAutoStart(false)
        initConfig.setLogEnable(false)

        AppLog.setEncryptAndCompress(true)
        AppLog.init(context, initConfig)

        // Bind the BOSS id as the user unique id when there is one.
        val bossId = UserAccountHelper.currentBossAccount?.bossId
        // An empty or missing id is skipped, leaving AppLog started with no user unique id.
        bossId?.takeIf { it.isNotEmpty() }?.let { AppLog.setUserUniqueID(it) }

        AppLog.start()
        // Set only after start, so calls made while init is still running are dropped.
        initialized = true
        Log.d(TAG, "DataFinder initialized (channel=production, did=${AppLog.getDid()})")
    }

    /** Bind the BOSS id once a user signs in / out. */
    fun setUserId(bossId: String?) {
        if (!initialized) return
        // An empty id is passed as null, the same as a null bossId.
        AppLog.setUserUniqueID(bossId?.takeIf { it.isNotEmpty() })
    }

    /**
     * Track an event by name, with optional parameters.
     */
    fun trackEvent(eventName: String, params: JSONObject? = null) {
        if (!initialized) return
        if (params == null) {
            AppLog.onEventV3(eventName)
        } else {
            AppLog.onEventV3(eventName, params)
        }
    }

    /**
     * Set custom user properties.
     * Adds the keys to the event header so they ride along every event.
     */
    fun setSuperProperties(props: HashMap<String, Any>) {
        if (!initialized) return
        AppLog.setHeaderInfo(props)
    }

    /** Low-level passthrough for callers that need direct control. */
    fun profileSet(props: JSONObject) {
        if (!initialized) return
        AppLog.profileSet(props)
    }
}
