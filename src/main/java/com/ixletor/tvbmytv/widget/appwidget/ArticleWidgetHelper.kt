package com.ixletor.tvbmytv.widget.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import api.ApplicationApi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydara.mytvsuper.R
import extension.isSuccess
import java.util.concurrent.TimeUnit
import model.scoop_plus.AppWidget

/**
 * Central hub for ScoopPlus Article Widget data management.
 * Handles API fetching, local persistence via SharedPreferences,
 * and periodic refresh scheduling via WorkManager.
 */
object ArticleWidgetHelper {

    private const val PREFS_NAME = "ArticleWidgetPrefs"
    private const val KEY_ARTICLES = "articles"
    private const val KEY_MORE_INFO_URL_SMALL = "more_info_url_small"
    private const val KEY_MORE_INFO_URL_MEDIUM = "more_info_url_medium"
    private const val KEY_MORE_INFO_URL_LARGE = "more_info_url_large"
    private const val KEY_MORE_INFO_TITLE = "more_info_title"
    private const val WORK_NAME = "article_widget_refresh"

    private val gson = Gson()

    /**
     * Fetches articles from API, saves to SharedPreferences, notifies widgets of change.
     * @param onComplete optional callback fired after API result is processed (success or failure)
     */
    @JvmOverloads
    fun refresh(context: Context, onComplete: (() -> Unit)? = null) {
        // The application context is kept because the API callback may run after the caller's
        // context is gone.
        val appContext = context.applicationContext
        ApplicationApi.getInstance().getAppWidgets { response, content ->
            if (response?.isSuccess() == true && content != null) {
                // parse 'more info' url
                val moreInfo = content.data?.moreInfo
                // Blank URLs are stored as null, which removes the key, so a missing value clears
                // a previously saved URL.
                saveMoreInfoUrl(appContext, "small",
                    moreInfo?.urls?.small?.takeIf { it.isNotBlank() })
                saveMoreInfoUrl(appContext, "medium",
                    moreInfo?.urls?.medium?.takeIf { it.isNotBlank() })
                saveMoreInfoUrl(appContext, "large",
                    moreInfo?.urls?.large?.takeIf { it.isNotBlank() })
                saveMoreInfoTitle(appContext,
                    moreInfo?.title?.takeIf { it.isNotBlank() })

                // filter and parse api data for widget articles
                val articles = content.data?.list?.filter { it.articleTitle.isNotBlank() } ?: emptyList()
                // Articles with blank titles are dropped; an empty list is still saved and
                // replaces the old articles.
                saveArticles(appContext, articles)
            }
            // Runs on both success and failure; on failure, the stored data stays unchanged.
            onComplete?.invoke()
        }
    }

    /**
     * Enqueues a periodic background refresh worker running every 60 minutes.
     * Uses ExistingPeriodicWorkPolicy.KEEP so it is safe to call multiple times.
     */
    fun schedulePeriodicRefresh(context: Context) {
        // With KEEP, an already enqueued request is left as is, so a new interval only applies
        // after cancelling.
        val request = PeriodicWorkRequestBuilder<ArticleWidgetUpdateWorker>(
            60, TimeUnit.MINUTES
        ).build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /**
     * Cancels the periodic background refresh worker.
     */
    fun cancelPeriodicRefresh(context: Context) {
        // Must use the same unique name as schedulePeriodicRefresh, or nothing is cancelled.
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }

    // --- Article persistence ---

    /** Serialises and saves the article list to SharedPreferences as a JSON string, then notifies all widget sizes. */
    fun saveArticles(context: Context, articles: List<AppWidget>) {
        val json = gson.toJson(articles)
        // commit() writes synchronously, so widgets reloading after the notify below read the new
        // list.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_ARTICLES, json).commit()
        notifyWidgetDataChanged(context)
    }

    /** Deserialises and returns the saved article list, or an empty list if no data exists. */
    fun loadArticles(context: Context): List<AppWidget> {
        val json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_ARTICLES, null) ?: return emptyList()
        return try {
            // Corrupt or incompatible JSON yields an empty list instead of throwing.
            gson.fromJson(json, object : TypeToken<List<AppWidget>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    // --- 'More info' url persistence per widget size ---

    fun saveMoreInfoUrl(context: Context, size: String, url: String?) {
        // Any size other than "small" or "medium" maps to the large key, so save and load must
        // pass the same string.
        val key = when (size) {
            "small"  -> KEY_MORE_INFO_URL_SMALL
            "medium" -> KEY_MORE_INFO_URL_MEDIUM
            else     -> KEY_MORE_INFO_URL_LARGE
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(key, url).commit()
    }

    fun loadMoreInfoUrl(context: Context, size: String): String? {
        val key = when (size) {
            "small"  -> KEY_MORE_INFO_URL_SMALL
            "medium" -> KEY_MORE_INFO_URL_MEDIUM
            else     -> KEY_MORE_INFO_URL_LARGE
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null)
    }

    // --- Widget title persistence ---

    fun saveMoreInfoTitle(context: Context, title: String?) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_MORE_INFO_TITLE, title).commit()
    }

    fun loadMoreInfoTitle(context: Context): String? {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_MORE_INFO_TITLE, null)
    }

    /**
     * Builds a deep-link intent for a given URL.
     * FLAG_ACTIVITY_NEW_TASK is required when launching from a widget context.
     */
    fun buildDeepLinkIntent(context: Context, url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, url.toUri()).apply {
            // This assignment replaces all flags rather than adding to them.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        return intent
    }

    private fun notifyWidgetDataChanged(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        val providers = listOf(
            ArticleWidgetProviderSmall::class.java,
            ArticleWidgetProviderMedium::class.java,
            ArticleWidgetProviderLarge::class.java
        )
        for (provider in providers) {
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            // Providers with no placed widgets are skipped.
            if (ids.isNotEmpty()) {
                // Trigger the list adapter to reload
                manager.notifyAppWidgetViewDataChanged(ids, R.id.widget_list_view)
                // Re-render other views
                val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                // The explicit component limits the update broadcast to this provider.
                intent.component = ComponentName(context, provider)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                context.sendBroadcast(intent)
            }
        }
    }
}
