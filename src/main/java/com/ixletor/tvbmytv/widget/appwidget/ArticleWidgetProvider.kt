package com.ixletor.tvbmytv.widget.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.ixletor.tvbmytv.manager.ScoopPlusHelper
import com.cydara.mytvsuper.R

open class ArticleWidgetProvider : AppWidgetProvider() {

    /** Override to false in subclasses that should hide the footer link */
    open val showMoreButton: Boolean = true

    /** Widget size key: "small", "medium", "large" */
    open val widgetSize: String = "large"

    override fun onEnabled(context: Context) {
        ArticleWidgetHelper.refresh(context)
        ArticleWidgetHelper.schedulePeriodicRefresh(context)
    }

    override fun onDisabled(context: Context) {
        ArticleWidgetHelper.cancelPeriodicRefresh(context)
    }

    /** Re-schedules the periodic refresh on every widget-host onUpdate and
     *  only fetches here when nothing is cached. */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Runs on every host update so the periodic refresh stays scheduled even if onEnabled's
        // scheduling was lost.
        ArticleWidgetHelper.schedulePeriodicRefresh(context)

        // If the cache is empty, start a fetch and re-render every widget
        // once the refresh lands so they pick up the new data.
        if (ArticleWidgetHelper.loadArticles(context).isEmpty()) {
            // The callback re-renders the same widget ids once the fetch completes. Without it
            // they would keep the empty render until the next update.
            ArticleWidgetHelper.refresh(context) {
                for (appWidgetId in appWidgetIds) {
                    updateWidget(context, appWidgetManager, appWidgetId)
                }
            }
        }

        // Render immediately from whatever is currently cached (may be empty)
        for (appWidgetId in appWidgetIds) {
            // Renders at once without waiting for the fetch, so a cold start first shows an empty
            // list.
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super dispatches the standard widget broadcasts (update, enabled, disabled) before the
        // package-replaced check.
        super.onReceive(context, intent)
        if (intent.action == Intent.ACTION_MY_PACKAGE_REPLACED) {
            ArticleWidgetHelper.refresh(context)
            ArticleWidgetHelper.schedulePeriodicRefresh(context)
        }
    }

    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val views = RemoteViews(context.packageName, R.layout.widget_article_list)

        // Apply theme-aware container background
        val isDarkMode = ScoopPlusHelper.isWidgetDarkMode(context)
        views.setInt(R.id.widget_container, "setBackgroundResource",
            if (isDarkMode) R.drawable.widget_background_dark else R.drawable.widget_background)

        // Apply theme-aware alpha on widget_bg_image
        views.setFloat(R.id.widget_bg_image, "setAlpha", if (isDarkMode) 0.1f else 0.8f)

        // Apply background image sized to the widget's width
        applyBackground(context, appWidgetManager, appWidgetId, views)

        // Footer link - per-size URL; the button is hidden when there is none
        val moreInfoUrl = ArticleWidgetHelper.loadMoreInfoUrl(context, widgetSize)
        val moreInfoTitle = ArticleWidgetHelper.loadMoreInfoTitle(context)
        // Both the subclass flag and a stored per-size URL are required. The Small widget never
        // shows the button.
        val showButton = showMoreButton && moreInfoUrl != null
        views.setViewVisibility(R.id.widget_btn_show_all, if (showButton) View.VISIBLE else View.GONE)
        views.setTextColor(R.id.widget_show_all_text,
            Color.parseColor(if (isDarkMode) "#9FFCFF" else "#4473CC"))
        views.setImageViewResource(R.id.widget_show_all_arrow,
            if (isDarkMode) R.drawable.icon_widget_scoopplus_arrow_down_darktheme
            else R.drawable.icon_widget_scoopplus_arrow_down)
        // With no URL the button and logo get no click handler. The URL check stands alone, so the
        // logo still opens the link on sizes that hide the button.
        if (moreInfoUrl != null) {
            if (moreInfoTitle != null) {
                views.setTextViewText(R.id.widget_show_all_text, moreInfoTitle)
            }
            val intent = ArticleWidgetHelper.buildDeepLinkIntent(context, moreInfoUrl)
            // Request code 0 is shared by every widget of this app. FLAG_UPDATE_CURRENT updates an
            // existing matching PendingIntent in place.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_btn_show_all, pendingIntent)
            views.setOnClickPendingIntent(R.id.widget_logo, pendingIntent)
        }

        // ListView adapter
        val serviceIntent = Intent(context, ArticleWidgetService::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            putExtra(ArticleWidgetService.EXTRA_WIDGET_SIZE, widgetSize)
            // Extras are ignored by Intent equality, so this data URI makes each widget's intent
            // distinct. Without it, every widget would be bound to the first factory and its size.
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        }
        views.setRemoteAdapter(R.id.widget_list_view, serviceIntent)

        // Click template for list items
        val clickIntent = Intent(Intent.ACTION_VIEW).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // The appWidgetId request code keeps one template per widget. FLAG_MUTABLE lets each row's
        // fill-in intent add its URL. Android 14+ also needs ALLOW_UNSAFE_IMPLICIT_INTENT, because
        // the template has no target component.
        val clickPendingIntent = PendingIntent.getActivity(
            context, appWidgetId, clickIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT
            else
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setPendingIntentTemplate(R.id.widget_list_view, clickPendingIntent)

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Scales the background image to the widget's maximum width in pixels,
     * keeping its aspect ratio, and crops its height to at most the source height.
     * Falls back to the static resource when the size options or the bitmap
     * are not available.
     */
    private fun applyBackground(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        views: RemoteViews
    ) {
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        // Option sizes are in dp and stay 0 until the host reports them.
        val widthDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        val heightDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

        // Fall back to the static resource if the size options aren't populated
        if (widthDp <= 0 || heightDp <= 0) {
            views.setImageViewResource(R.id.widget_bg_image, R.drawable.img_widget_bg)
            return
        }

        val density = context.resources.displayMetrics.density
        val targetWidthPx = (widthDp * density).toInt()

        val drawable = ContextCompat.getDrawable(context, R.drawable.img_widget_bg)
        val sourceBitmap = drawable?.toBitmap()
        if (sourceBitmap == null) {
            views.setImageViewResource(R.id.widget_bg_image, R.drawable.img_widget_bg)
            return
        }

        // Example: 300 dp at density 3 gives 900 px. A 600x400 source scales by 1.5 to 900x600 and
        // is cropped to its top 400 rows. A 1080x600 source gives 900x500 and is not cropped.
        val scale = targetWidthPx.toFloat() / sourceBitmap.width
        // createScaledBitmap rejects a zero height.
        val targetHeightPx = (sourceBitmap.height * scale).toInt().coerceAtLeast(1)

        // Scale to the target width first, then crop from the top.
        val scaled = Bitmap.createScaledBitmap(sourceBitmap, targetWidthPx, targetHeightPx, true)
        val cropped = Bitmap.createBitmap(scaled, 0, 0, targetWidthPx, minOf(targetHeightPx, sourceBitmap.height))
        views.setImageViewBitmap(R.id.widget_bg_image, cropped)
    }
}
