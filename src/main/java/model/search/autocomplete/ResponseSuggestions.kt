package model.search.autocomplete

import kotlinx.serialization.Serializable

@Serializable
data class ResponseSuggestions(
    val suggestions: List<String> = emptyList(),
)
