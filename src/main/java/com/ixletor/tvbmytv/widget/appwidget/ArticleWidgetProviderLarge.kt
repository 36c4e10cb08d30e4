package com.ixletor.tvbmytv.widget.appwidget

/**
 * Large home-screen widget — shows up to 8 articles.
 */
class ArticleWidgetProviderLarge : ArticleWidgetProvider()
