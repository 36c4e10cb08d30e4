/*
 * Holds one category record read through kotlinx.serialization, which maps snake_case keys to
 * properties and nests child categories to form a tree.
 */
package model.category.category_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the input; tags and adUnit have no SerialName, so their
 * keys match the property names.
 */
@Serializable
data class Category(
    @SerialName("category_id")
    val categoryID: Int = 0,

    @SerialName("name_tc")
    val nameTc: String?,

    @SerialName("name_en")
    val nameEn: String?,

    val tags: List<Int> = listOf(),

    val adUnit: String?,

    @SerialName("adtarget_genre")
    val adTargetGenre: List<String> = listOf(),

    @SerialName("adtarget_category")
    val adTargetCategory: List<String> = listOf(),

    @SerialName("adtarget_sub_category")
    val adTargetSubCategory: List<String> = listOf(),

    val categories: List<Category> = listOf()
)
