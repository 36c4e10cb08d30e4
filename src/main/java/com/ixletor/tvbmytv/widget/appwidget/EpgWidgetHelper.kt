/*
 * Keeps all EPG widget state in one private SharedPreferences file. It holds per-widget channel
 * config, per-widget EPG JSON, and global language and gold flags. The config screen calls
 * saveWidgetChannel and then fetchEpgForWidget. That reads the stored network code, queries the
 * API for the broadcast day, and through saveEpg caches the schedule as Gson JSON and asks every
 * placed widget to redraw. refreshAllWidgets repeats the fetch for each placed widget, and
 * schedulePeriodicRefresh registers two unique WorkManager jobs for EpgWidgetUpdateWorker and
 * EpgWidgetRedrawWorker. Every write uses commit = true, so it is finished before the next read.
 */
package com.ixletor.tvbmytv.widget.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.edit
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import api.ApplicationApi
import api.Platform
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydara.mytvsuper.R
import extension.isSuccess
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import model.channel.channel_list.Channel
import model.epg.Epg

/**
 * Shared logic for EPG widget data management: fetching channels/EPG, SharedPreferences storage, and refresh scheduling.
 */
object EpgWidgetHelper {

    /**
     * Every method opens this same name with MODE_PRIVATE, so all widget state shares one store.
     */
    private const val PREFS_NAME = "EpgWidgetPrefs"
    /**
     * Combined with the id and a field suffix. For example, widget 42's network code is stored at
     * "widget_channel_42_code".
     */
    private const val KEY_CHANNEL_CONFIG_PREFIX = "widget_channel_"
    private const val KEY_CHANNELS = "channels"
    private const val KEY_LANG = "lang"
    /**
     * Combined with the id only, e.g. "epg_42". removeWidgetChannel deletes it together with the
     * config keys.
     */
    private const val KEY_EPG_PREFIX = "epg_"
    private const val KEY_IS_GOLD = "epg_widget_is_gold_user"
    private const val WORK_NAME = "epg_widget_refresh"
    private const val REDRAW_WORK_NAME = "epg_widget_redraw"

    private val gson = Gson()
    /**
     * Locale.ENGLISH keeps the date string sent to the API in ASCII digits whatever the device
     * locale is.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    // ── Channel config per widget instance ──────────────────────────────

    fun saveWidgetChannel(context: Context, widgetId: Int, networkCode: String, channelNo: Int?, channelNameEn: String?, channelNameTc: String?) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A synchronous commit means that fetchEpgForWidget, called right after this by the config
        // activity, already sees the new code.
        prefs.edit(commit = true) {
            putString("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_code", networkCode)
            // A null channel number is stored as 0, which is also what loadWidgetChannelNo returns
            // when nothing is stored.
            putInt("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_no", channelNo ?: 0)
            putString("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_name_en", channelNameEn ?: "")
            putString("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_name_tc", channelNameTc ?: "")
        }
    }

    fun loadWidgetChannelCode(context: Context, widgetId: Int): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_code", null)
    }

    fun loadWidgetChannelNo(context: Context, widgetId: Int): Int {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getInt("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_no", 0)
    }

    fun loadWidgetChannelName(context: Context, widgetId: Int): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val langEnglish = isLangEnglish(context)
        // Picks the name in the stored language and falls back to the other one, treating a blank
        // name as missing. For example, English with name_en "" and a Tc name returns the Tc name.
        // Both missing gives "".
        return if (langEnglish) {
            prefs.getString("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_name_en", null).orEmpty()
                .ifBlank { prefs.getString("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_name_tc", null).orEmpty() }
        } else {
            prefs.getString("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_name_tc", null).orEmpty()
                .ifBlank { prefs.getString("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_name_en", null).orEmpty() }
        }
    }

    fun removeWidgetChannel(context: Context, widgetId: Int) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit(commit = true) {
            remove("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_code")
            remove("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_no")
            remove("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_name_en")
            remove("$KEY_CHANNEL_CONFIG_PREFIX${widgetId}_name_tc")
            // Also drops the cached EPG, so no per-widget key for this id remains.
            remove("$KEY_EPG_PREFIX$widgetId")
        }
    }

    // ── Language ─────────────────────────────────────────────────────────

    fun isLangEnglish(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Only a stored "en", in any case, counts as English. An unset or any other value takes
        // the Tc-first path.
        return prefs.getString(KEY_LANG, null).orEmpty().equals("en", ignoreCase = true)
    }

    // ── Gold user flag ──────────────────────────────────────────────────

    fun isGoldUser(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Returns false until saveGoldUser has stored a value.
        return prefs.getBoolean(KEY_IS_GOLD, false)
    }

    fun saveLang(context: Context, lang: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit(commit = true) {
            putString(KEY_LANG, lang)
        }
    }

    fun saveGoldUser(context: Context, isGold: Boolean) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit(commit = true) {
            putBoolean(KEY_IS_GOLD, isGold)
        }
    }

    // ── Channels ─────────────────────────────────────────────────────────

    fun fetchChannels(callback: (List<Channel>) -> Unit) {
        // The callback runs once on both paths, with an empty list on failure, so callers always
        // receive a list.
        ApplicationApi.getInstance().getChannel(Platform.ANDROID) { status, payload ->
            val statusCode = status?.status?.value
            val channelCount = payload?.channels?.size ?: 0
            Log.d("EpgWidgetHelper", "getChannel status=$statusCode count=$channelCount")
            if (status?.isSuccess() == true && payload != null) {
                callback(payload.channels)
            } else {
                callback(emptyList())
            }
        }
    }

    // ── EPG ─────────────────────────────────────────────────────────────

    fun fetchEpgForWidget(context: Context, widgetId: Int, callback: (() -> Unit)? = null) {
        // With no stored code there is nothing to fetch. The callback still fires, so
        // refreshAllWidgets can count this widget as done.
        val networkCode = loadWidgetChannelCode(context, widgetId)
        if (networkCode == null) {
            callback?.invoke()
            return
        }

        // Use today's date from 06:00 on, otherwise yesterday's
        val calendar = Calendar.getInstance()
        // For example, at 02:30 the request uses the previous day's date.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 6) {
            calendar.add(Calendar.DATE, -1)
        }
        val dateStr = dateFormat.format(calendar.time)

        // Take the EPG of the first day of the first response entry
        ApplicationApi.getInstance().getEpg(networkCode, dateStr, null) { status, epgArray ->
            if (status?.isSuccess() == true && epgArray != null) {
                // A successful response with no entries saves an empty list, which clears the
                // cache. A failed request leaves the old cache in place.
                val matched = epgArray.firstOrNull()?.item?.firstOrNull()?.epg ?: emptyList()
                saveEpg(context, widgetId, matched)
            }
            // Fires on every outcome, after any cache write, so the caller's redraw sees the new
            // data.
            callback?.invoke()
        }
    }

    fun refreshAllWidgets(context: Context, callback: (() -> Unit)? = null) {
        // The application context is used for every fetch started here, since those fetches finish
        // after this method returns.
        val appContext = context.applicationContext
        val appWidgetManager = AppWidgetManager.getInstance(appContext)
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(appContext, EpgWidgetProvider::class.java))
        if (ids.isEmpty()) {
            callback?.invoke()
            return
        }

        // Counts down once per finished fetch, and each fetch calls back exactly once. With three
        // widgets, the callback fires after the third return.
        var remaining = ids.size
        for (widgetId in ids) {
            fetchEpgForWidget(appContext, widgetId) {
                remaining--
                if (remaining <= 0) {
                    callback?.invoke()
                }
            }
        }
    }

    private fun saveEpg(context: Context, widgetId: Int, epgList: List<Epg>) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit(commit = true) {
            // Stored as JSON text, which loadEpg reads back through a TypeToken for List<Epg>.
            putString("$KEY_EPG_PREFIX$widgetId", gson.toJson(epgList))
        }
        // Requests a redraw of every placed widget, not just widgetId.
        notifyWidgetDataChanged(context)
    }

    fun loadEpg(context: Context, widgetId: Int): List<Epg> {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing key or JSON that fails to parse both give an empty list.
        val json = prefs.getString("$KEY_EPG_PREFIX$widgetId", null) ?: return emptyList()
        return try {
            gson.fromJson(json, object : TypeToken<List<Epg>>() {}.type)
        } catch (_: Exception) {
            emptyList()
        }
    }

    // ── Periodic refresh (WorkManager) ──────────────────────────────────

    fun schedulePeriodicRefresh(context: Context) {
        val workRequest = PeriodicWorkRequestBuilder<EpgWidgetUpdateWorker>(
            60, TimeUnit.MINUTES
        ).build()

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )

        val redrawRequest = PeriodicWorkRequestBuilder<EpgWidgetRedrawWorker>(
            15, TimeUnit.MINUTES
        ).build()

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            REDRAW_WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            redrawRequest
        )
    }

    fun cancelPeriodicRefresh(context: Context) {
        // The names must match those used in schedulePeriodicRefresh for the cancel to find the
        // jobs.
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        WorkManager.getInstance(context).cancelUniqueWork(REDRAW_WORK_NAME)
    }

    // ── Refresh widget UI ───────────────────────────────────────────────

    private fun notifyWidgetDataChanged(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val ids = appWidgetManager.getAppWidgetIds(
            ComponentName(context, EpgWidgetProvider::class.java)
        )
        // With no placed widgets there is nothing to notify and no broadcast is sent.
        if (ids.isEmpty()) return
        // Trigger collection update
        appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.epg_widget_list_view)
        // Force full re-draw via broadcast
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
            // An explicit broadcast to EpgWidgetProvider with every id reaches its onUpdate, as a
            // system update request would.
            component = ComponentName(context, EpgWidgetProvider::class.java)
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        }
        context.sendBroadcast(intent)
    }
}
