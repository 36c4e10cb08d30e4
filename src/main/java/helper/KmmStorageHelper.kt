/*
 * Keeps app settings in SharedPreferences, with one entry per StoreData constant, keyed by the
 * constant's name. The companion holds a single instance; init creates it once and then loads
 * config, copying the stored region (HK when none is stored) into ConfigHelper. save and get
 * switch on the constant to choose the stored type. TRADE_DESK_TOKEN is instead fetched from
 * ApplicationApi and stored when the reply arrives. init must run before instance is read.
 */
package helper

import android.content.ContextWrapper
import api.ApplicationApi
import extension.isSuccess

/**
 * Every read and write goes through the private typed helpers below, which forward to the
 * ContextWrapper preference extensions.
 */
public class KmmStorageHelper(private val context: ContextWrapper) {

    public companion object {
        /**
         * Reading this before init throws UninitializedPropertyAccessException; isInited lets
         * callers check first.
         */
        @JvmStatic
        public lateinit var instance: KmmStorageHelper

        public fun init(context: ContextWrapper) {
            // A repeated call keeps the first context but still reruns loadInitConfig, which
            // refreshes the region.
            if (!::instance.isInitialized) instance = KmmStorageHelper(context)
            instance.loadInitConfig()
        }

        public fun isInited(): Boolean {
            return ::instance.isInitialized
        }
    }


    /**
     * value is cast softly, so null or a wrong type stores the branch's fallback instead. For
     * example, save(DARK_LIGHT_MODE, "x") stores 0, and the Boolean keys fall back to true.
     */
    public fun save(storeData: StoreData, value: Any? = null): Unit {
        when (storeData) {
            StoreData.TRADE_DESK_TOKEN -> {
                // value is ignored here: the token is fetched and stored asynchronously under this
                // key, and an empty string is stored when the call fails or returns no data.
                saveTradeDeskToken(storeData.toString())
            }
            StoreData.DARK_LIGHT_MODE -> {
                setInt(key = StoreData.DARK_LIGHT_MODE.toString(), value = value as? Int ?: 0)
            }
            StoreData.ASKED_NOTIFICATION_PROMPT_RECORD -> {
                setString(key = StoreData.ASKED_NOTIFICATION_PROMPT_RECORD.toString(), value = value as? String ?: "")
            }
            StoreData.NOTIFICATION_PROMPT_SCHEDULE -> {
                setString(key = StoreData.NOTIFICATION_PROMPT_SCHEDULE.toString(), value = value as? String ?: "")
            }
            StoreData.ASKED_NOTIFICATION_PROMPT_RECORD_LIMIT_TIMES -> {
                setInt(key = StoreData.ASKED_NOTIFICATION_PROMPT_RECORD_LIMIT_TIMES.toString(), value = value as? Int ?: 7)
            }
            StoreData.IS_S7BO_ENABLE -> {
                setBoolean(key = StoreData.IS_S7BO_ENABLE.toString(), value = value as? Boolean ?: true)
            }
            StoreData.IS_NEED_TO_UPDATE_PASSWORD -> {
                setBoolean(key = StoreData.IS_NEED_TO_UPDATE_PASSWORD.toString(), value = value as? Boolean ?: true)
            }
            StoreData.IS_DEVICE_LOGGEDIN_BEFORE -> {
                setBoolean(key = StoreData.IS_DEVICE_LOGGEDIN_BEFORE.toString(), value = value as? Boolean ?: true)
            }
            StoreData.IS_GUEST_INTRO_DISPLAYED -> {
                setBoolean(key = StoreData.IS_GUEST_INTRO_DISPLAYED.toString(), value = value as? Boolean ?: true)
            }
            StoreData.GUEST_ACCOUNT_ACCESS_TIME -> {
                setLong(key = StoreData.GUEST_ACCOUNT_ACCESS_TIME.toString(), value = value as? Long ?: 0L)
            }
            StoreData.LAST_PROFILE_ACCESS_TIME -> {
                setLong(key = StoreData.LAST_PROFILE_ACCESS_TIME.toString(), value = value as? Long ?: 0L)
            }
            else -> {
                // Every constant without its own branch, such as USER_ACCOUNTS or
                // USER_CONFIG_REGION, is stored as a string.
                setString(key = storeData.toString(), value = value as? String ?: "")
            }
        }
    }

    /**
     * Returns Any, so callers must cast the result to the type that the branch reads. The String
     * branches fall back to an empty string for a null or non-string default. The Int, Boolean and
     * Long branches use a hard cast, so a null default, or a default of another type, throws.
     */
    public fun get(storeData: StoreData, defaultValue: Any? = null): Any {
        return when (storeData) {
            StoreData.TRADE_DESK_TOKEN -> {
                getString(key = storeData.toString(), defaultValue = defaultValue as? String ?: "")
            }
            StoreData.DARK_LIGHT_MODE -> {
                getInt(key = storeData.toString(), defaultValue = defaultValue as Int)
            }
            StoreData.ASKED_NOTIFICATION_PROMPT_RECORD -> {
                getString(key = storeData.toString(), defaultValue = defaultValue as? String ?: "")
            }
            StoreData.NOTIFICATION_PROMPT_SCHEDULE -> {
                getString(key = storeData.toString(), defaultValue = defaultValue as? String ?: "")
            }
            StoreData.ASKED_NOTIFICATION_PROMPT_RECORD_LIMIT_TIMES -> {
                getInt(key = storeData.toString(), defaultValue = defaultValue as Int)
            }
            StoreData.IS_S7BO_ENABLE -> {
                getBoolean(key = storeData.toString(), defaultValue = defaultValue as Boolean)
            }
            StoreData.IS_NEED_TO_UPDATE_PASSWORD -> {
                getBoolean(key = storeData.toString(), defaultValue = defaultValue as Boolean)
            }
            StoreData.IS_DEVICE_LOGGEDIN_BEFORE -> {
                getBoolean(key = storeData.toString(), defaultValue = defaultValue as Boolean)
            }
            StoreData.IS_GUEST_INTRO_DISPLAYED -> {
                // A wrong default, or a stored value that is not a Boolean, throws here. This
                // branch alone turns that into false.
                try {
                    getBoolean(key = storeData.toString(), defaultValue = defaultValue as Boolean)
                } catch (ex: Exception) {
                    false
                }
            }
            StoreData.GUEST_ACCOUNT_ACCESS_TIME -> {
                getLong(key = storeData.toString(), defaultValue = defaultValue as Long)
            }
            StoreData.LAST_PROFILE_ACCESS_TIME -> {
                getLong(key = storeData.toString(), defaultValue = defaultValue as Long)
            }
            else -> {
                getString(key = storeData.toString(), defaultValue = defaultValue as? String ?: "")
            }
        }
    }

    private fun loadInitConfig() {
        // assign config region
        (get(StoreData.USER_CONFIG_REGION, "HK")).also {
            ConfigHelper.deviceRegionString = it as String
        }
    }

    private fun getString(key: String, defaultValue: String): String {
        return context.getString(key, defaultValue)
    }

    private fun setString(key: String, value: String) {
        context.setString(key, value)
    }

    private fun getInt(key: String, defaultValue: Int? = null): Int {
        return context.getInt(key, defaultValue ?: -1)
    }

    private fun setInt(key: String, value: Int) {
        context.setInt(key, value)
    }

    private fun getLong(key: String, defaultValue: Long? = null): Long {
        return context.getLong(key, defaultValue ?: -1L)
    }

    private fun setLong(key: String, value: Long) {
        context.setLong(key, value)
    }

    private fun getBoolean(key: String, defaultValue: Boolean? = null): Boolean {
        return context.getBoolean(key, defaultValue ?: false)
    }

    private fun setBoolean(key: String, value: Boolean) {
        context.setBoolean(key, value)
    }

    /**
     * The write happens inside the callback, so a read made before the reply arrives still finds
     * the old token or none.
     */
    private fun saveTradeDeskToken(key: String): Unit {
        ApplicationApi.getInstance().getTradeDeskToken { response, data ->
            setString(key, if (response != null && response.isSuccess() && data != null) (data.token ?: "") else "")
        }
    }

    /**
     * Each constant's name is its preference key, so renaming a constant leaves its stored value
     * unreachable.
     */
    public enum class StoreData {
        TRADE_DESK_TOKEN,
        DARK_LIGHT_MODE,
        ASKED_NOTIFICATION_PROMPT_RECORD,
        ASKED_NOTIFICATION_PROMPT_RECORD_LIMIT_TIMES,
        NOTIFICATION_PROMPT_SCHEDULE,
        IS_S7BO_ENABLE,
        IS_NEED_TO_UPDATE_PASSWORD,
        CURRENT_USER_ACCOUNT,
        USER_ACCOUNTS,
        APP_LANGUAGE,
        CURRENT_BOSS_ACCOUNT,
        BOSS_ACCOUNT_CACHED_AT,
        IS_DEVICE_LOGGEDIN_BEFORE,
        IS_GUEST_INTRO_DISPLAYED,
        GUEST_ACCOUNT_ACCESS_TIME,
        LAST_PROFILE_ACCESS_TIME,
        USER_CONFIG_REGION
    }
}
