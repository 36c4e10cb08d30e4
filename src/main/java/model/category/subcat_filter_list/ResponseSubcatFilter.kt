/*
 * Wraps the subcategory filters, and a response without a filters key decodes as an empty list.
 */
package model.category.subcat_filter_list

import kotlinx.serialization.Serializable

@Serializable
data class ResponseSubcatFilter(val filters: List<Filter> = emptyList())
