/*
 * Immutable deep link value; id and params default to null, idType to NA.
 */
package helper

data class DeepLink(
    val link: String,
    val type: DeepLinkType,
    val id: String? = null,
    val idType: DeepLinkIdType = DeepLinkIdType.NA,
    val params: Map<String, String>? = null
)
