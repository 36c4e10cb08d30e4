/*
 * Holds one subscription record decoded from snake_case JSON with kotlinx.serialization, with each
 * property mapped to its key through SerialName, or by its own name for type, code and period. It
 * carries no logic, so equals, hashCode, toString and copy come from the data class.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key absent from the input decodes to an empty string, false,
 * 0 or an empty list. Readers therefore cannot tell a missing quota, count or period from one sent
 * as 0, nor a missing text from an empty one.
 */
@Serializable
data class SubscriptionItem(
    val type: String = "",
    @SerialName("channel_nature") val channelNature: String = "",
    @SerialName("need_retention") val needRetention: Boolean = false,
    @SerialName("allow_download") val allowDownload: Boolean = false,
    @SerialName("download_quota") val downloadQuota: Int = 0,
    @SerialName("used_download_quota") val usedDownloadQuota: Int = 0,
    @SerialName("download_period") val downloadPeriod: Int = 0,
    @SerialName("applied_tvod_category") val appliedTvodCategory: String = "",
    @SerialName("applied_tvod_categories") val appliedTvodCategories: List<String> = emptyList(),
    @SerialName("remaining_tvod_quota") val remainingTvodQuota: Int = 0,
    @SerialName("total_tvod_quota") val totalTvodQuota: Int = 0,
    @SerialName("tvod_category_description_chi") val tvodCategoryDescriptionChi: String = "",
    @SerialName("tvod_category_description_eng") val tvodCategoryDescriptionEng: String = "",
    val code: String = "",
    @SerialName("viewing_platform") val viewingPlatform: String = "",
    @SerialName("title_eng") val titleEng: String = "",
    @SerialName("title_chi") val titleChi: String = "",
    @SerialName("long_description_eng") val longDescriptionEng: String = "",
    @SerialName("long_description_chi") val longDescriptionChi: String = "",
    @SerialName("long_description_tvod_ticket_eng") val longDescriptionTvodTicketEng: String = "",
    @SerialName("long_description_tvod_ticket_chi") val longDescriptionTvodTicketChi: String = "",
    @SerialName("terms_and_conditions_eng") val termsAndConditionsEng: String = "",
    @SerialName("terms_and_conditions_chi") val termsAndConditionsChi: String = "",
    val period: Int = 0,
    @SerialName("period_type") val periodType: String = "",
    @SerialName("tvod_category") val tvodCategory: String = "",
    @SerialName("tvod_quota") val tvodQuota: Int = 0,
    @SerialName("tvod_deducted_from_package") val tvodDeductedFromPackage: Boolean = false,
)
