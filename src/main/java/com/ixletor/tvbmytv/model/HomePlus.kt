/*
 * Extends Recipe with promotional shopping data read by Jackson, which skips unknown keys. The
 * meta getter picks the entry for the language HomePlusHelper reports. mapOKBuyURL fills a URL
 * template with subscription, advertising and tracking identifiers. Equality, hashing and the
 * Firestore copy all rest on the inherited video, clip and library ids.
 */
package com.ixletor.tvbmytv.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.ixletor.tvbmytv.manager.AdManager
import com.ixletor.tvbmytv.manager.HomePlusHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.model.recipe.MetaDetail
import com.ixletor.tvbmytv.model.recipe.Recipe
import com.ixletor.tvbmytv.widget.TrackingManager
import java.net.URLEncoder

@JsonIgnoreProperties(ignoreUnknown = true)
data class HomePlus(
    @JsonProperty("type")
    val type: String? = null,
    @JsonProperty("cp_cat_id")
    val cpCatId: Int? = null,
    @JsonProperty("next_video_id")
    val nextVideoId: Int? = null,
    @JsonProperty("last_video_id")
    val lastVideoId: Int? = null,
    @JsonProperty("theme")
    val theme: Theme? = null,
    @JsonProperty("okbuy_url")
    val okbuyUrl: String? = null,
    @JsonProperty("landing_url")
    val landingUrl: String? = null,
) : Recipe() {
    /**
     * True only when all eight listed fields are null, so any single non-null value, even just a
     * type, keeps the item valid.
     */
    val isInvalidHomePlusItem: Boolean
        get() = cpCatId == null && okbuyUrl == null && theme == null && type == null && landingUrl == null && images == null && image == null && available_lang == null

    // Meta entry for the current language, falling back to the first entry.
    val meta: MetaDetail?
        get() {
            // The cast reads Recipe's own meta list, whose name this property hides; a null list
            // gives null at once.
            val metaList = (this as Recipe).meta ?: return null
            for (detail in metaList) {
                // Language codes must match exactly, and the first matching entry in list order
                // wins over any later duplicates.
                if (HomePlusHelper.getCurrentLang() == detail.lang) {
                    return detail
                }
            }
            // With no entry for the current language the first is used; an empty list gives null.
            return metaList.firstOrNull()
        }

    val isMultiLang: Boolean
        get() {
            val metaList = (this as Recipe).meta
            // Needs at least two meta entries; a null or single-entry list gives false.
            return if (metaList == null) false else metaList.size > 1
        }

    // Fills the placeholders of the OK Buy URL template.
    fun mapOKBuyURL(isInFullScreenPlayer: Boolean): String {
        // The full-screen flag switches the action key, the action value and the location
        // together, so player and page links never mix values.
        val actionKey = if (isInFullScreenPlayer) "programmeplayer_knowmore" else "programmepage_knowmore"
        val actionValue =
            if (isInFullScreenPlayer) "okbuyprogramplayer" else "okbuyprogramname"
        val location = if (isInFullScreenPlayer) "player" else "page"
        // A null template skips all substitution and yields an empty string.
        if (this@HomePlus.okbuyUrl != null) {
            var url: String = this@HomePlus.okbuyUrl!!
            // Each replace swaps every copy of its literal token, and tokens missing from the
            // template are ignored. Only the image path and the landing URL are URL-encoded. A
            // null landing URL or type becomes empty, so "shop=[[shop]]" with no type turns into
            // "shop=".
            url = url.replace("[[bossId]]", UserSubscriptionManager.getBossId())
                .replace("[[deviceId]]", AdManager.advertisingId)
                .replace("[[actionKey]]", actionKey)
                .replace("[[actionValue]]", actionValue)
                .replace("[[assetPath]]", URLEncoder.encode(getImageRes("large")))
                .replace("[[destUrl]]", URLEncoder.encode(landingUrl ?: ""))
                .replace("[[rdid]]", AdManager.advertisingId)
                .replace("[[ecid]]", TrackingManager.getEcid())
                .replace("[[programmePath]]", clip_id.toString())
                .replace("[[os]]", "android")
                .replace("[[shop]]", if (type != null) type else "")
                .replace("[[location]]", location)
            if (url != null) return url
        }
        return ""
    }

    /**
     * Only an object of exactly the same class can be equal, and then only the three ids count, so
     * okbuyUrl, theme and type play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (other?.javaClass != javaClass) return false
        val o = other as HomePlus
        return video_id == o.video_id && clip_id == o.clip_id && lib_id == o.lib_id
    }

    override fun hashCode(): Int {
        // Combines the same three ids as equals, so equal items hash alike.
        return 31 * (31 * video_id.hashCode() + clip_id.hashCode()) + lib_id.hashCode()
    }


    /**
     * Only the ids, the ad path, the Firestore titles and the image path carry over, along with
     * the document id; theme, okbuyUrl and the other fields stay at their defaults.
     */
    override fun copyForFirestore(documentId: String): HomePlus {
        return HomePlus().apply {
            clip_id = this@HomePlus.clip_id
            this.name_en = this@HomePlus.getTitleForFirestore("en")
            this.name_tc = this@HomePlus.getTitleForFirestore("tc")
            this.firestoreDocumentId = documentId
            this.images = this@HomePlus.getImagePathForFirestore()
            this.adPath = this@HomePlus.adPath
            this.video_id = this@HomePlus.video_id
            this.lib_id = this@HomePlus.lib_id
        }
    }
}
