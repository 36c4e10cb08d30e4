package model.page.page_v2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import model.common.ApiImage
import model.profile.ProfileClass

/**
 * A page: its rows, each row a template (layout and image orientation), a reference to what it
 * lists, and its items of flips.
 */
@Serializable
data class ResponsePageV2(
    @SerialName("page_id") val pageId: String? = null,
    @SerialName("category_id") val categoryId: Int? = null,
    @SerialName("zone_image_tc") val zoneImageTc: String? = null,
    @SerialName("zone_image_en") val zoneImageEn: String? = null,
    val rows: List<PageRowV2> = emptyList(),
    @SerialName("profile_class") val profileClass: List<ProfileClass> = emptyList(),
    @SerialName("is_olympic") val isOlympic: Boolean = false,
    @SerialName("ad_tracking_path") val adTrackingPath: String? = null,
    @SerialName("call_ad") val callAd: Boolean? = null,
)

@Serializable
data class PageRowV2(
    @SerialName("row_id") val rowId: String = "",
    @SerialName("title_tc") val titleTc: String? = null,
    @SerialName("title_en") val titleEn: String? = null,
    val type: PageType? = null,
    val template: PageTemplate? = null,
    val ref: PageRefV2Row? = null,
    val params: PageRowParams? = null,
    val items: List<PageItem> = emptyList(),
    @SerialName("free_episode_only") val freeEpisodeOnly: Boolean? = null,
    @SerialName("ad_tracking_path") val adTrackingPath: String? = null,
)

@Serializable
data class PageTemplate(
    val layout: PageLayout? = null,
    @SerialName("image_orientation_app") val imageOrientationApp: ImageOrientation? = null,
)

@Serializable
data class PageRowParams(
    @SerialName("recom_item_list") val recomItemList: List<String>? = null,
    @SerialName("model_type") val modelType: String? = null,
)

/**
 * What a row refers to: another row, a document, a programme or a set of tags.
 */
@Serializable
data class PageRefV2Row(
    val ref: String? = null,
    @SerialName("document_id") val documentID: String? = null,
    @SerialName("programme_id") val programmeID: String? = null,
    val tags: List<Int> = emptyList(),
    @SerialName("title_tc") val titleTc: String? = null,
    @SerialName("title_en") val titleEn: String? = null,
    @SerialName("row_id") val rowId: String = "",
    @SerialName("row_list") val rowList: List<PageRefV2Row>? = null,
)

@Serializable
data class PageRefV2(
    val ref: String? = null,
    val path: String? = null,
    @SerialName("document_id") val documentID: String? = null,
    @SerialName("programme_id") val programmeID: String? = null,
)

@Serializable
data class PageItem(
    val ref: String? = null,
    val flips: List<PageFlip> = emptyList(),
)

/**
 * One tile of a row. A flip of type "programme" is a PageFlipProgramme, which also carries its
 * labelling; every other type is a PageFlipGeneral.
 */
@Serializable(with = PageFlipSerializer::class)
sealed class PageFlip {
    abstract val type: String?
    abstract val ref: Int?
    abstract val nameTc: String?
    abstract val nameEn: String?
    abstract val path: String?
    abstract val image: ApiImage?
    abstract val programmeInfoTc: List<String>?
    abstract val programmeInfoEn: List<String>?
}

@Serializable
data class PageFlipProgramme(
    override val type: String? = "programme",
    override val ref: Int? = null,
    @SerialName("name_tc") override val nameTc: String? = null,
    @SerialName("name_en") override val nameEn: String? = null,
    override val path: String? = null,
    override val image: ApiImage? = null,
    @SerialName("programme_info_tc") override val programmeInfoTc: List<String>? = null,
    @SerialName("programme_info_en") override val programmeInfoEn: List<String>? = null,
    @SerialName("labelling_group") val labellingGroup: List<PageFlipLabelling>? = null,
) : PageFlip()

@Serializable
data class PageFlipGeneral(
    override val type: String? = null,
    override val ref: Int? = null,
    @SerialName("name_tc") override val nameTc: String? = null,
    @SerialName("name_en") override val nameEn: String? = null,
    override val path: String? = null,
    override val image: ApiImage? = null,
    @SerialName("programme_info_tc") override val programmeInfoTc: List<String>? = null,
    @SerialName("programme_info_en") override val programmeInfoEn: List<String>? = null,
) : PageFlip()

object PageFlipSerializer : JsonContentPolymorphicSerializer<PageFlip>(PageFlip::class) {
    override fun selectDeserializer(element: JsonElement): KSerializer<out PageFlip> =
        when (element.jsonObject["type"]?.jsonPrimitive?.contentOrNull) {
            "programme" -> PageFlipProgramme.serializer()
            else -> PageFlipGeneral.serializer()
        }
}

@Serializable
data class PageFlipLabelling(
    val type: PageFlipLabellingType? = null,
    val value: Int? = null,
)

@Serializable
enum class PageFlipLabellingType {
    @SerialName("recom_free_episode") RECOM_FREE_EPISODE,
    @SerialName("other") OTHER,
}

/**
 * The free-preview row recommended for the user: its row reference and the flips of its items.
 */
@Serializable
data class ResponseRecommendationFreePreviewRow(
    val ref: String = "",
    val items: List<PageItem> = emptyList(),
)

@Serializable
enum class PageLayout {
    @SerialName("top_banner") TOP_BANNER,
    @SerialName("loop") LOOP,
    @SerialName("loop_small") LOOP_SMALL,
    @SerialName("loop_med") LOOP_MED,
    @SerialName("multiline") MULTILINE,
    @SerialName("ranking") RANKING,
    @SerialName("subcat") SUBCAT,
    @SerialName("history") HISTORY,
    @SerialName("episode") EPISODE,
}

@Serializable
enum class PageType {
    @SerialName("editorial_pick") EDITORIAL_PICK,
    @SerialName("programme_list") PROGRAMME_LIST,
    @SerialName("episode_list") EPISODE_LIST,
    @SerialName("category_list") CATEGORY_LIST,
    @SerialName("recom_universal") RECOM_UNIVERSAL,
    @SerialName("recom_personalised") RECOM_PERSONALISED,
    @SerialName("recom_free_preview") RECOM_FREE_PREVIEW,
    @SerialName("trendy") TRENDY,
    @SerialName("top_sv") TOP_SV,
    @SerialName("scoop_plus") SCOOP_PLUS,
    @SerialName("latest") LATEST,
    @SerialName("history") HISTORY,
}

@Serializable
enum class ImageOrientation {
    @SerialName("portrait") PORTRAIT,
    @SerialName("landscape") LANDSCAPE,
}
