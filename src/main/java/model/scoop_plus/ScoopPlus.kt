package model.scoop_plus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ScoopPlusArticleResponse(
    val code: Int? = null,
    val data: List<ScoopPlusArticle>? = null,
)

@Serializable
data class ScoopPlusArticle(
    val id: String? = null,
    val title: String? = null,
    val image: String? = null,
    val url: String? = null,
    @SerialName("set_id") val setId: Long = 0,
    @SerialName("article_id") val articleId: Long = 0,
)

@Serializable
data class ScoopPlusBadge(
    val code: Int? = null,
    val data: ScoopPlusBadgeData? = null,
)

@Serializable
data class ScoopPlusBadgeData(
    val id: String? = null,
    @SerialName("show_badge") val showBadge: Boolean = false,
    /** Unread counts by article id for the Scoop+ and Shorts tabs; the app clears them once a tab is opened. */
    @SerialName("scoopplus") var scoopPlus: Map<String, Int>? = null,
    var shorts: Map<String, Int>? = null,
)

@Serializable
data class ScoopPlusUserResponse(
    val code: Int? = null,
    val data: ScoopPlusUser? = null,
)

@Serializable
data class ScoopPlusUser(
    val nickname: String? = null,
    val avatar: String? = null,
)

@Serializable
data class AppWidgetResponse(
    val code: Int? = null,
    val data: AppWidgetData? = null,
)

@Serializable
data class AppWidgetData(
    val moreInfo: AppWidgetMoreInfo? = null,
    val list: List<AppWidget> = emptyList(),
)

@Serializable
data class AppWidget(
    val id: String? = null,
    val title: String? = null,
    val image: String? = null,
    val url: String? = null,
    val articleTitle: String = "",
    val urls: AppWidgetUrls? = null,
)

/** The widget's footer: its title and link per widget size. */
@Serializable
data class AppWidgetMoreInfo(val title: String? = null, val urls: AppWidgetUrls? = null)

@Serializable
data class AppWidgetUrls(val small: String? = null, val medium: String? = null, val large: String? = null)
