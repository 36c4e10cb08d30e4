// Stand-in for the Zenvoto SDK's inline in-app message view: no message can be loaded, so the view stays empty.
package com.zenvoto.inapp.ui

import android.content.Context
import android.widget.FrameLayout
import org.json.JSONObject

class InlineInAppView(context: Context) : FrameLayout(context) {
    private var onCloseListener: (() -> Unit)? = null
    private var onAppEventListener: ((String?, JSONObject) -> Unit)? = null

    fun setOnCloseListener(listener: () -> Unit) {
        onCloseListener = listener
    }

    fun setOnAppEventListener(listener: (String?, JSONObject) -> Unit) {
        onAppEventListener = listener
    }

    fun loadInApp(viewId: String) {
    }
}
