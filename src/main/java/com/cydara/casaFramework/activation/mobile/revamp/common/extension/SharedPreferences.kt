/*
 * Extension helpers let the default shared preferences be written and read with index syntax, such
 * as prefs["count"] = 5 and prefs["count", 0]. The setter picks the editor call from the value's
 * runtime type, while the getter picks the read call from the default's runtime type. When no
 * default is given, the getter takes one from defaultForType. Any type other than String, Int,
 * Boolean, Float or Long throws.
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.extension

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.core.content.edit

/**
 * The receiver is ignored, so any object can call this; the result depends only on the context.
 */
fun Any.getSharedPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

inline operator fun <reified T> SharedPreferences.set(key: String, value: T) {
    // The androidx edit helper runs this block on an editor and then applies it asynchronously.
    edit {
        // A null value matches no branch and throws, so keys cannot be removed through this
        // operator.
        when (value) {
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            is Long -> putLong(key, value)
            else -> throw UnsupportedOperationException("Type ${T::class} is not supported yet")
        }
    }
}

inline operator fun <reified T> SharedPreferences.get(key: String, defaultValue: T = defaultForType()): T {

    val result: Any? = when (defaultValue) {
        is String -> getString(key, defaultValue)
        is Int -> getInt(key, defaultValue)
        is Boolean -> getBoolean(key, defaultValue)
        is Float -> getFloat(key, defaultValue)
        is Long -> getLong(key, defaultValue)
        else -> throw UnsupportedOperationException("Type ${T::class} is not supported yet")
    }
    // If the key holds a different type, the platform getter throws ClassCastException before this
    // cast runs.
    return result as T
}

// Zero-like default for the supported preference types.
inline fun <reified T> defaultForType(): T {
    // The class is reified, so T = Long gives 0L.
    return when (T::class) {
        String::class -> ""
        Int::class -> 0
        Boolean::class -> false
        Float::class -> 0f
        Long::class -> 0L
        else -> throw IllegalArgumentException("Default value not found for type ${T::class}")
    } as T
}
