package api

/**
 * Invokes a two-argument callback with both arguments set to null.
 */
fun <A, B> invokeCallbackWithNulls(callback: (A?, B?) -> Unit) {
    // Both arguments are always null; no response or data is passed.
    callback(null, null)
}
