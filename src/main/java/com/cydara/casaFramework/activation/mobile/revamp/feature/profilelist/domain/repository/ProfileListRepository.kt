package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.domain.repository

import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileIcon
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.PairV2Response
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.ProfileListResponse
import io.reactivex.Observable

/**
 * Source of profile list, icon and pairing data; every call returns an Rx Observable.
 */
interface ProfileListRepository {
  fun getProfileList(): Observable<ProfileListResponse>
  // summary:
  //  Get a profile image icon
  // description:
  //  This function returns the profile image icon with the given id
  // response:
  //  Results are returned in the form of an Rx Observable
  fun getProfileIcon(id: String): Observable<ProfileIcon>

  /**
   * Takes the customer id, profile id and threeHKReferenceNumber as given and emits a
   * PairV2Response.
   */
  fun getPairV2(customerId: String, profileId: String, threeHKReferenceNumber: String?): Observable<PairV2Response>
}
