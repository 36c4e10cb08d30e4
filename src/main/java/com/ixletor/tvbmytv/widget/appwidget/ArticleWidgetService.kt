/*
 * Builds the row factory for each widget list, passing on the size sent by the provider in the
 * service intent.
 */
package com.ixletor.tvbmytv.widget.appwidget

import android.content.Intent
import android.widget.RemoteViewsService

class ArticleWidgetService : RemoteViewsService() {

    companion object {
        const val EXTRA_WIDGET_SIZE = "widget_size"
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // An intent without a size is treated as large.
        val size = intent.getStringExtra(EXTRA_WIDGET_SIZE) ?: "large"
        return ArticleWidgetRemoteViewsFactory(applicationContext, size)
    }
}
