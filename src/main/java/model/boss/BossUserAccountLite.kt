/*
 * Serializable model extending BaseBossUserAccount with a nullable cached_at string.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaulting cachedAt to null lets JSON without cached_at still decode.
 */
@Serializable
data class BossUserAccountLite(
    @SerialName("cached_at")
    var cachedAt: String? = null
) : BaseBossUserAccount()
