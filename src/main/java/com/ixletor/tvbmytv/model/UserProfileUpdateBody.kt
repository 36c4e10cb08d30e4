/*
 * Pairs an Int id with a Profile under the Jackson keys "id" and "profile".
 */
package com.ixletor.tvbmytv.model

import com.fasterxml.jackson.annotation.JsonProperty

data class UserProfileUpdateBody(@JsonProperty("id")
                                 val id: Int,
                                 @JsonProperty("profile")
                                 val profile: Profile
)
