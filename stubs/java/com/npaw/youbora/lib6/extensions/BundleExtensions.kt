// Stand-in for the Youbora library's Bundle extensions (com.npaw.youbora.lib6.extensions): the one the app calls.
package com.npaw.youbora.lib6.extensions

import android.os.Bundle

/** Puts the value when there is one; a null leaves the key absent. */
fun Bundle.putInt(key: String, value: Int?) {
    if (value != null) putInt(key, value)
}
