package api

/**
 * Invokes a three-argument callback with all arguments set to null.
 */
fun <A, B, C> invokeCallbackWithThreeNulls(callback: (A?, B?, C?) -> Unit) {
    // All three arguments are always null; no values are ever passed.
    callback(null, null, null)
}
