package com.ixletor.tvbmytv.widget.appwidget

/**
 * Small home-screen widget — shows up to 3 plain-text articles (no numbering).
 * No "Show all" button.
 */
class ArticleWidgetProviderSmall : ArticleWidgetProvider() {
    /**
     * Selects the small URLs, the small layouts and no index badge.
     */
    override val widgetSize = "small"
    /**
     * Hides the footer button even when a URL is stored.
     */
    override val showMoreButton = false
}
