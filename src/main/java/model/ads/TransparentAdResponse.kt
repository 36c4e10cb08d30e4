package model.ads

import kotlinx.serialization.Serializable

@Serializable
data class TransparentAdResponse(
    val items: List<TransparentAd> = emptyList(),
)
