package com.ixletor.tvbmytv.widget.appwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService

/**
 * Feeds the EPG widget's list: EpgWidgetProvider binds it with the widget id in the intent.
 */
class EpgWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        val appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        return EpgWidgetRemoteViewsFactory(applicationContext, appWidgetId)
    }
}
