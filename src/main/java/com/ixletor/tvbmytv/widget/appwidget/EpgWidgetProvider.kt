/*
 * Renders each placed EPG home-screen widget for the channel stored under its widget ID, and keeps
 * a periodic refresh scheduled through EpgWidgetHelper. onEnabled, onUpdate and a package-replaced
 * broadcast all schedule that refresh, onDisabled cancels it, and onDeleted drops the stored
 * channel of each removed widget. updateWidget reads theme, language and channel from the helper
 * on every draw and builds the whole RemoteViews from scratch. The result is either an empty
 * prompt that opens the config activity, or a header plus a list whose rows come from
 * EpgWidgetService. Click targets are PendingIntents keyed by widget ID.
 */
package com.ixletor.tvbmytv.widget.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import com.cydara.mytvsuper.R

class EpgWidgetProvider : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        EpgWidgetHelper.refreshAllWidgets(context)
        // Schedule periodic refresh as soon as the first widget is added.
        EpgWidgetHelper.schedulePeriodicRefresh(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Calling super first lets AppWidgetProvider route the standard widget broadcasts to
        // onUpdate, onDeleted, onEnabled and onDisabled; only the package-replaced action is
        // handled here on top of that.
        super.onReceive(context, intent)
        when (intent.action) {
            // App updated: redraw all widgets and reschedule periodic refresh.
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                EpgWidgetHelper.refreshAllWidgets(context)
                EpgWidgetHelper.schedulePeriodicRefresh(context)
            }
        }
    }

    override fun onDisabled(context: Context) {
        // Cancel periodic refresh when the last widget is removed.
        EpgWidgetHelper.cancelPeriodicRefresh(context)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // Each removed widget's stored channel is cleared; the periodic refresh is left running
        // and is cancelled only in onDisabled, when the last widget goes.
        for (appWidgetId in appWidgetIds) {
            EpgWidgetHelper.removeWidgetChannel(context, appWidgetId)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Ensure periodic refresh is scheduled whenever widgets are updated.
        EpgWidgetHelper.schedulePeriodicRefresh(context)

        for (appWidgetId in appWidgetIds) {
            val channelCode = EpgWidgetHelper.loadWidgetChannelCode(context, appWidgetId)
            // A configured widget with no stored EPG triggers a fetch whose callback redraws just
            // that widget; a widget with no channel, or with EPG already stored, skips the fetch.
            if (channelCode != null && EpgWidgetHelper.loadEpg(context, appWidgetId).isEmpty()) {
                EpgWidgetHelper.fetchEpgForWidget(context, appWidgetId) {
                    updateWidget(context, appWidgetManager, appWidgetId)
                }
            }
            // Draws at once with whatever is stored, so a widget waiting on the fetch shows its
            // header now and is drawn again when the callback runs.
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    private fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: Int
    ) {
        // A new RemoteViews fully replaces the previous one in updateAppWidget, so theme,
        // visibility and click targets must all be set again on every call.
        val views = RemoteViews(context.packageName, R.layout.widget_epg)
        val isDark = EpgWidgetHelper.isGoldUser(context)
        val isEnglish = EpgWidgetHelper.isLangEnglish(context)
        val channelCode = EpgWidgetHelper.loadWidgetChannelCode(context, widgetId)
        val channelNo = EpgWidgetHelper.loadWidgetChannelNo(context, widgetId)
        val channelName = EpgWidgetHelper.loadWidgetChannelName(context, widgetId)

        applyTheme(views, isDark)

        // A null or empty channel code selects the empty state: content hidden, a prompt in the
        // current language, and the container opening configuration when tapped.
        if (channelCode.isNullOrEmpty()) {
            views.setViewVisibility(R.id.epg_widget_content, android.view.View.GONE)
            views.setViewVisibility(R.id.epg_widget_empty, android.view.View.VISIBLE)
            views.setTextViewText(
                R.id.epg_widget_empty_text,
                if (isEnglish) "Tap to select a channel" else "點擊以選擇頻道"
            )
            attachConfigPendingIntent(context, views, widgetId)
        } else {
            views.setViewVisibility(R.id.epg_widget_content, android.view.View.VISIBLE)
            views.setViewVisibility(R.id.epg_widget_empty, android.view.View.GONE)
            views.setTextViewText(R.id.epg_widget_channel_no, channelNo.toString())
            views.setTextViewText(R.id.epg_widget_channel_name, channelName)

            views.setTextViewText(
                R.id.epg_widget_epg_button,
                if (isEnglish) "EPG" else "節目表"
            )

            // Bind the ListView to EpgWidgetService — this is what provides EPG rows.
            val serviceIntent = Intent(context, EpgWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                // Encoding the intent, including its widget ID extra, into the data URI makes each
                // widget's intent unequal under Intent.filterEquals, which ignores extras; without
                // it, all widgets would bind to one shared adapter and show the same rows.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            views.setRemoteAdapter(R.id.epg_widget_list_view, serviceIntent)

            attachTapPendingIntent(context, views, widgetId, channelNo)
            attachItemClickTemplate(context, views, widgetId)
        }

        appWidgetManager.updateAppWidget(widgetId, views)
    }

    /**
     * Both branches set the same views, so switching themes never leaves a view with the other
     * theme's resource. Dark is used for gold users, with opaque white text; light uses opaque
     * black text.
     */
    private fun applyTheme(views: RemoteViews, isDark: Boolean) {
        if (isDark) {
            views.setInt(R.id.epg_widget_container, "setBackgroundResource", R.drawable.widget_epg_bg_dark)
            views.setImageViewResource(R.id.epg_widget_logo, R.drawable.epg_logo_super_dark)
            views.setInt(R.id.epg_widget_header_divider, "setBackgroundResource", R.drawable.widget_epg_header_divider_dark)

            views.setInt(R.id.epg_widget_channel_no, "setBackgroundResource", R.drawable.widget_epg_channel_no_bg_dark)
            views.setTextColor(R.id.epg_widget_channel_no, 0xFFFFFFFF.toInt())
            views.setTextColor(R.id.epg_widget_channel_name, 0xFFFFFFFF.toInt())

            views.setInt(R.id.epg_widget_epg_button, "setBackgroundResource", R.drawable.widget_epg_button_bg_dark)
            views.setTextColor(R.id.epg_widget_epg_button, 0xFFFFFFFF.toInt())
        } else {
            views.setInt(R.id.epg_widget_container, "setBackgroundResource", R.drawable.widget_epg_bg_light)
            views.setImageViewResource(R.id.epg_widget_logo, R.drawable.epg_logo_super_light)
            views.setInt(R.id.epg_widget_header_divider, "setBackgroundResource", R.drawable.widget_epg_header_divider)

            views.setInt(R.id.epg_widget_channel_no, "setBackgroundResource", R.drawable.widget_epg_channel_no_bg)
            views.setTextColor(R.id.epg_widget_channel_no, 0xFF000000.toInt())
            views.setTextColor(R.id.epg_widget_channel_name, 0xFF000000.toInt())

            views.setInt(R.id.epg_widget_epg_button, "setBackgroundResource", R.drawable.widget_epg_button_bg)
            views.setTextColor(R.id.epg_widget_epg_button, 0xFF000000.toInt())
        }
    }

    /**
     * Tapping the widget container opens the live page for the selected channel.
     */
    private fun attachTapPendingIntent(
        context: Context,
        views: RemoteViews,
        widgetId: Int,
        channelNo: Int
    ) {
        val uri = buildUniversalLink(context, channelNo)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Request code widgetId keeps each widget's PendingIntent separate, and
        // FLAG_UPDATE_CURRENT replaces the stored intent so a changed channel number takes effect.
        // From API 34 the implicit ACTION_VIEW intent also carries
        // FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT.
        val pendingIntent = PendingIntent.getActivity(
            context,
            widgetId,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            }
        )
        views.setOnClickPendingIntent(R.id.epg_widget_container, pendingIntent)
    }

    /** When no channel is configured, tapping opens the config activity. */
    private fun attachConfigPendingIntent(context: Context, views: RemoteViews, widgetId: Int) {
        // An explicit intent with the widget ID extra tells the config activity which widget to
        // set up.
        val intent = Intent(context, EpgWidgetConfigActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        }
        views.setOnClickPendingIntent(
            R.id.epg_widget_container,
            PendingIntent.getActivity(
                context,
                widgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * Template PendingIntent for the ListView rows. Each row fills in its own data URI.
     */
    private fun attachItemClickTemplate(
        context: Context,
        views: RemoteViews,
        widgetId: Int
    ) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The template must be mutable so each row's fill-in intent can add its data URI on tap.
        // On API 34 and above, a mutable PendingIntent around an implicit intent is rejected
        // unless FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT is set. This intent has no data, so it does not
        // match the container's tap intent despite sharing the request code.
        val pendingIntent = PendingIntent.getActivity(
            context,
            widgetId,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            }
        )
        views.setPendingIntentTemplate(R.id.epg_widget_list_view, pendingIntent)
    }

    private fun buildUniversalLink(context: Context, channelNo: Int): String {
        val isEn = EpgWidgetHelper.isLangEnglish(context)
        val lang = if (isEn) "en" else "tc"
        // The language picks the path prefix, and a positive channel number is appended: English
        // with channel 81 gives /en/live/81, while 0 or less gives /en/live. The query string is
        // fixed.
        val path = if (channelNo > 0) "/$lang/live/$channelNo" else "/$lang/live"
        return "https://www.tv-service.example$path?utm_source=live_EPG_medium&utm_medium=widget&utm_campaign=tvService"
    }
}
