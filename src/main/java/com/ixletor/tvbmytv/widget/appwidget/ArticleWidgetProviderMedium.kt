package com.ixletor.tvbmytv.widget.appwidget

/**
 * Medium home-screen widget — shows up to 3 numbered articles.
 */
class ArticleWidgetProviderMedium : ArticleWidgetProvider() {
    /**
     * Selects the medium URLs and the 3-item cap in the list factory.
     */
    override val widgetSize = "medium"
}
