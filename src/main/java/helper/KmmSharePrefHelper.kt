/*
 * Adds ContextWrapper extensions that read and write single String, Int, Long and Boolean values
 * in one private SharedPreferences file, opened under the same name by every function. Getters
 * return the caller's default when the key is absent. Setters open an editor, put one value and
 * commit it with apply.
 */
package helper

import android.content.Context
import android.content.ContextWrapper

fun ContextWrapper.getString(key: String, defaultValue: String): String {
    val prefs = this.getSharedPreferences("", Context.MODE_PRIVATE)
    // Android declares this result nullable, so the elvis operator turns a null result into the
    // default.
    return prefs.getString(key, defaultValue) ?: defaultValue
}

fun ContextWrapper.setString(key: String, value: String) {
    val prefs = this.getSharedPreferences("", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    editor.putString(key, value)
    // apply updates the in-memory values at once and writes to disk in the background, so a read
    // made right after it sees the new value.
    editor.apply()
}

fun ContextWrapper.getInt(key: String, defaultValue: Int): Int {
    val prefs = this.getSharedPreferences("", Context.MODE_PRIVATE)
    // If the key was stored with another type, this throws ClassCastException instead of returning
    // the default.
    return prefs.getInt(key, defaultValue)
}

fun ContextWrapper.setInt(key: String, value: Int) {
    val prefs = this.getSharedPreferences("", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    editor.putInt(key, value)
    editor.apply()
}

fun ContextWrapper.getLong(key: String, defaultValue: Long): Long {
    val prefs = this.getSharedPreferences("", Context.MODE_PRIVATE)
    return prefs.getLong(key, defaultValue)
}

fun ContextWrapper.setLong(key: String, value: Long) {
    val prefs = this.getSharedPreferences("", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    editor.putLong(key, value)
    editor.apply()
}

fun ContextWrapper.getBoolean(key: String, defaultValue: Boolean): Boolean {
    val prefs = this.getSharedPreferences("", Context.MODE_PRIVATE)
    return prefs.getBoolean(key, defaultValue)
}

fun ContextWrapper.setBoolean(key: String, value: Boolean) {
    val prefs = this.getSharedPreferences("", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    editor.putBoolean(key, value)
    editor.apply()
}
