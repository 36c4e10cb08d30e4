/*
 * Supplies the rows of an article widget's list to the widget host. The article list and the
 * fallback link are read from ArticleWidgetHelper in onCreate and again in each onDataSetChanged.
 * getCount caps the rows by widget size. getViewAt picks one of four row layouts by size and
 * position, then sets the badge, title colour and a click fill-in intent.
 */
package com.ixletor.tvbmytv.widget.appwidget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.ixletor.tvbmytv.manager.ScoopPlusHelper
import com.cydara.mytvsuper.R

import model.scoop_plus.AppWidget

class ArticleWidgetRemoteViewsFactory(
    private val context: Context,
    private val widgetSize: String
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Replaced as a whole on each reload; an empty list gives zero rows.
     */
    private var articles: List<AppWidget> = emptyList()
    /**
     * Per-size fallback link for rows whose own URL is blank; it is null when none is cached.
     */
    private var moreInfoUrl: String? = null

    override fun onCreate() {
        articles = ArticleWidgetHelper.loadArticles(context)
        moreInfoUrl = ArticleWidgetHelper.loadMoreInfoUrl(context, widgetSize)
    }

    /**
     * Repeats the loads from onCreate so that rows built after a cache update show the new data.
     */
    override fun onDataSetChanged() {
        articles = ArticleWidgetHelper.loadArticles(context)
        moreInfoUrl = ArticleWidgetHelper.loadMoreInfoUrl(context, widgetSize)
    }

    override fun onDestroy() {}

    override fun getCount(): Int {
        // Large shows up to 8 articles; medium and small are limited to 3
        val maxItems = if (widgetSize == "large") 8 else 3
        // For example, a large widget with 10 cached articles shows 8, and a medium widget with 2
        // articles shows 2.
        return minOf(articles.size, maxItems)
    }

    override fun getViewAt(position: Int): RemoteViews {
        val article = articles[position]
        val isDarkMode = ScoopPlusHelper.isWidgetDarkMode(context)
        Log.e("Testtest", "testtest updateWidget: getViewAt isDark"+ isDarkMode)
        // Check position within the visible set (first 3 are top, rest are regular)
        val isTopThree = position < 3
        // Positions from 3 up only occur on the large widget, since the others cap at 3 rows; for
        // example, small position 0 uses top_small.
        val layoutId = if (widgetSize == "small") {
            if (isTopThree) R.layout.widget_article_item_top_small
            else R.layout.widget_article_item_small
        } else if (isTopThree) {
            R.layout.widget_article_item_top
        } else {
            R.layout.widget_article_item
        }

        // Numbered badge color: one for the top 3, another for the rest
        val badgeColor = Color.parseColor(if (isTopThree) "#FA5D32" else "#FF6565")

        // Extract URL for widgetSize, fallback to moreInfoUrl
        val url = if (widgetSize == "small") article.urls?.small
        else if (widgetSize == "medium") article.urls?.medium
        else article.urls?.large
        // A null or blank per-size URL falls back to moreInfoUrl, and then to an empty string if
        // that is null too.
        val resolvedUrl = if (!url.isNullOrBlank()) url else moreInfoUrl ?: ""

        return RemoteViews(context.packageName, layoutId).apply {
            // Numbered badge - hidden on the small widget
            if (widgetSize == "small") {
                setViewVisibility(R.id.widget_article_index, View.GONE)
            } else {
                setViewVisibility(R.id.widget_article_index, View.VISIBLE)
                // Positions start at 0, so the badge shows position + 1.
                setTextViewText(R.id.widget_article_index, "${position + 1}")
                setTextColor(R.id.widget_article_index, badgeColor)
            }

            setTextViewText(R.id.widget_article_title, article.articleTitle)
            setTextColor(R.id.widget_article_title, if (isDarkMode) Color.WHITE else Color.parseColor("#333333"))

            // Fill-in intent carries the per-size URL
            val fillInIntent = Intent().apply {
                data = Uri.parse(resolvedUrl)
            }
            // The fill-in data is merged into the provider's ACTION_VIEW template, so a tap on
            // either the badge or the title opens resolvedUrl.
            setOnClickFillInIntent(R.id.widget_article_index, fillInIntent)
            setOnClickFillInIntent(R.id.widget_article_title, fillInIntent)
        }
    }

    override fun getLoadingView(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_article_item).apply {
            setTextViewText(R.id.widget_article_title, "")
            setViewVisibility(R.id.widget_article_index, View.GONE)
        }
    }

    /**
     * Matches the four layouts that getViewAt can choose.
     */
    override fun getViewTypeCount(): Int = 4 // top, regular, small_top, small_regular
    override fun getItemId(position: Int): Long = position.toLong()
    override fun hasStableIds(): Boolean = true
}
