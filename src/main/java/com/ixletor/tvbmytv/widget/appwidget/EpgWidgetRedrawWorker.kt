package com.ixletor.tvbmytv.widget.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.cydara.mytvsuper.R

/**
 * Redraws all EPG widgets: refreshes the list rows and re-renders the widget headers.
 */
class EpgWidgetRedrawWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    /**
     * Always reports success, even when no widgets exist, so the work is never retried.
     */
    override fun doWork(): ListenableWorker.Result {
        val ctx = applicationContext
        val mgr = AppWidgetManager.getInstance(ctx)
        val ids = mgr.getAppWidgetIds(ComponentName(ctx, EpgWidgetProvider::class.java))
        if (ids.isNotEmpty()) {
            // notifyAppWidgetViewDataChanged makes the ListView re-query RemoteViewsFactory.
            mgr.notifyAppWidgetViewDataChanged(ids, R.id.epg_widget_list_view)

            // Also re-run onUpdate to re-render the header.
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                // The explicit component limits delivery to this provider, which then runs
                // onUpdate for exactly these ids.
                component = ComponentName(ctx, EpgWidgetProvider::class.java)
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            }
            ctx.sendBroadcast(intent)
        }
        return ListenableWorker.Result.success()
    }
}
