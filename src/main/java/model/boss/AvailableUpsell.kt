package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One upsell banner or button: where it shows (upsellType, page and category ids) and its texts,
 * image and destination in both languages.
 */
@Serializable
data class AvailableUpsell(
    @SerialName("upsell_type") val upsellType: String? = null,
    @SerialName("promo_type") val promoType: String? = null,
    @SerialName("promo_text_en") val promoTextEn: String? = null,
    @SerialName("promo_text_zh") val promoTextZh: String? = null,
    @SerialName("promo_text_button_text_en") val promoTextButtonTextEn: String? = null,
    @SerialName("promo_text_button_text_zh") val promoTextButtonTextZh: String? = null,
    @SerialName("promo_content_en") val promoContentEn: String? = null,
    @SerialName("promo_content_zh") val promoContentZh: String? = null,
    @SerialName("promo_row_image_en") val promoRowImageEn: String? = null,
    @SerialName("promo_row_image_zh") val promoRowImageZh: String? = null,
    @SerialName("destination_url_en") val destinationUrlEn: String? = null,
    @SerialName("destination_url_zh") val destinationUrlZh: String? = null,
    @SerialName("applied_page_ids") val appliedPageIds: List<String>? = null,
    @SerialName("applied_category_ids") val appliedCategoryIds: List<String>? = null,
    @SerialName("promo_text_bg_color") val promoTextBgColor: String? = null,
    @SerialName("promo_text_color") val promoTextColor: String? = null,
    @SerialName("promo_text_button_text_color") val promoTextButtonTextColor: String? = null,
    @SerialName("promo_text_button_color") val promoTextButtonColor: String? = null,
)
