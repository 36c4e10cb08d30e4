/*
 * Holds colour strings and a logo value that Jackson maps from JSON keys, which mix snake_case and
 * camelCase names. Every field defaults to an empty string, so a key that is absent from the JSON
 * leaves that field empty rather than null. Because the class implements Serializable, Java
 * serialization can write the whole object.
 */
package com.ixletor.tvbmytv.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * All parameters have defaults, so the JVM class also gets a no-argument constructor, and a
 * Theme() built that way has every field set to "".
 */
data class Theme(
    @JsonProperty("background_color")
    val backgroundColor: String = "",
    @JsonProperty("description_background_color")
    val descriptionBackgroundColor: String = "",
    @JsonProperty("description_text_color")
    val descriptionTextColor: String = "",
    @JsonProperty("category_text_color")
    val categoryTextColor: String = "",
    @JsonProperty("item_text_color")
    val itemTextColor: String = "",
    @JsonProperty("button_background_color")
    val buttonBackgroundColor: String = "",
    @JsonProperty("button_text_color")
    val buttonTextColor: String = "",
    @JsonProperty("shop_logo")
    val shopLogo: String = "",
    // The home+ detail screen's default themes name these (mode colours, main button, image background)
    @JsonProperty("modeStandardCardColor") val modeStandardCardColor: String = "",
    @JsonProperty("textColor") val textColor: String = "",
    @JsonProperty("modeStandardTextColor") val modeStandardTextColor: String = "",
    @JsonProperty("btnMainColor") val btnMainColor: String = "",
    @JsonProperty("btnMainHoverColor") val btnMainHoverColor: String = "",
    @JsonProperty("imageBackground") val imageBackground: String = "",
    @JsonProperty("wishlistCount") val wishlistCount: String = ""
) : Serializable
