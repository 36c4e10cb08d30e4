/*
 * Holds one user profile from the server, with JSON keys mapped by SerializedName, unknown keys
 * ignored under Jackson, and Serializable so it can be passed whole; helper members derive an
 * initial and a profile class from the raw fields.
 */
package com.ixletor.tvbmytv.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import model.profile.ProfileClass

@JsonIgnoreProperties(ignoreUnknown = true)
data class Profile(
    @SerializedName("id")
    val id: Int,
    @SerializedName("status")
    val status: String?,
    @SerializedName("profile_name")
    val profileName: String?,
    @SerializedName("is_default")
    val isDefault: Boolean,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("month_of_birth")
    val monthOfBirth: Int?,
    @SerializedName("year_of_birth")
    val yearOfBirth: Int?,
    @SerializedName("profile_number")
    val profileNumber: Int?,
    @SerializedName("profile_class")
    val profileClass: String?,
    @SerializedName("profile_color")
    val profileColor: String?,
    @SerializedName("profile_icon_id")
    val profileIconId: String?,
    @SerializedName("interested_genre")
    val interestedGenre: List<String>?
): Serializable {
    /**
     * Status strings; status itself stays a free nullable string and is not checked against these
     * here.
     */
    companion object {
        // status

        const val ACTIVE = "active"
        const val NEW = "new"

    }
    /**
     * First character of the name, e.g. "Amy" gives "A"; a null or empty name gives an empty
     * string.
     */
    fun getFirstNameLetter(): String {
        return profileName?.firstOrNull()?.toString() ?: ""
    }

    val isKidsProfile
        get() = ProfileClass.KIDS == getCurrentProfileClass()

    /**
     * Matching is exact and case-sensitive; null or any unmatched value falls back to GENERAL, so
     * the result is never null.
     */
    fun getCurrentProfileClass(): ProfileClass {
        return profileClass?.let {
            if (it == ProfileClass.GENERAL.value) {
                ProfileClass.GENERAL
            }
            else if (it == ProfileClass.KIDS.value) {
                ProfileClass.KIDS
            }
            else
                ProfileClass.GENERAL
        } ?: ProfileClass.GENERAL
    }
}
