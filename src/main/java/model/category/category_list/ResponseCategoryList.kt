/*
 * Decodes a category list response: the id is required, and a missing categories key gives an
 * empty list.
 */
package model.category.category_list

import kotlinx.serialization.Serializable

@Serializable
data class ResponseCategoryList(
    val categories: List<Category> = emptyList(),
    val id: String
)
