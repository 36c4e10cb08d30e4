package model.affiliate

import kotlinx.serialization.Serializable

@Serializable
data class AffiliateUrl(val url: String? = null, val tempToken: String? = null)
