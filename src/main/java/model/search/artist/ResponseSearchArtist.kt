package model.search.artist

import kotlinx.serialization.Serializable
import model.common.Artist

@Serializable
data class ResponseSearchArtist(
    val offset: Int? = null,
    val total: Int? = null,
    val items: List<Artist> = emptyList(),
)
