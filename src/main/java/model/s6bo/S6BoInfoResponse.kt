package model.s6bo

import kotlinx.serialization.Serializable

@Serializable
data class S6BoInfoResponse(
    val code: Int? = null,
    val data: S6BoInfo? = null,
)

@Serializable
data class S6BoInfo(
    val badgeNum: Int = 0,
)
