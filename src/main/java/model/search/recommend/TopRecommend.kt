package model.search.recommend

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.common.ApiImage

/**
 * The editorial-pick document of the kids search screen's top recommendations: its items, each
 * holding flips of which the first is shown.
 */
@Serializable
data class TopRecommend(
    val items: List<Flips> = emptyList(),
)

@Serializable
data class Flips(
    val flips: List<Flip> = emptyList(),
)

@Serializable
data class Flip(
    val type: String? = null,
    val ref: String? = null,
    val image: ApiImage? = null,
    @SerialName("search_keyword") val searchKeyword: String? = null,
)
