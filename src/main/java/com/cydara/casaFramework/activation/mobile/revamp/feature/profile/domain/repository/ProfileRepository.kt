/*
 * Declares the profile operations that the profile feature relies on: creating, updating and
 * deleting a profile, and reading profile detail, a single icon, a list of icons and a preference
 * list. Each operation returns an RxJava Observable, so a caller only gets the typed response
 * after subscribing to it. Create and update each have two overloads. The short form takes a name,
 * gender and birth month/year. The long form adds icon id, profile class, colour and a list of
 * genre ids.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileIcon
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.CreateProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.DeleteProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.ProfileDetailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.ProfileIconListResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.ProfilePreferenceListResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.UpdateProfileResponse

import io.reactivex.Observable

import java.util.ArrayList

interface ProfileRepository {
    /**
     * Gender, month and year are nullable, so a profile can be created with only a name.
     */
    fun createProfile(profileName: String,
                      gender: String?,
                      month: String?,
                      year: String?): Observable<CreateProfileResponse>

    /**
     * The same fields as the short overload, plus icon id, profile class, colour and a list of
     * interested genre ids, all of them nullable.
     */
    fun createProfile(profileName: String,
                      gender: String?,
                      month: String?,
                      year: String?,
                      profileIconId: String?,
                      profileClass: String?,
                      profileColor: String?,
                      interestedGenre: ArrayList<Int>?): Observable<CreateProfileResponse>
    fun deleteProfile(profileId: String): Observable<DeleteProfileResponse>

    fun getProfileDetail(profileId: String): Observable<ProfileDetailResponse>

    fun getProfileIcon(id: String): Observable<ProfileIcon>

    /**
     * Offset and limit are passed through as they are, so the caller chooses which slice of icons
     * to request for the given profile class.
     */
    fun getProfileIconList(profileClass: String,
                           offset: Int,
                           limit: Int): Observable<ProfileIconListResponse>

    fun getProfilePreferenceList(profileClass: String): Observable<ProfilePreferenceListResponse>

    fun updateProfile(profileId: String,
                      profileName: String,
                      gender: String?,
                      month: String?,
                      year: String?,
                      isFirstLogin: Boolean): Observable<UpdateProfileResponse>

    /**
     * Same as the overload above, with the nullable icon, class, colour and genre fields added.
     */
    fun updateProfile(profileId: String,
                      profileName: String,
                      gender: String?,
                      month: String?,
                      year: String?,
                      isFirstLogin: Boolean,
                      profileIconId: String?,
                      profileClass: String?,
                      profileColor: String?,
                      interestedGenre: ArrayList<Int>?): Observable<UpdateProfileResponse>
}
