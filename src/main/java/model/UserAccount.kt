/*
 * Serializable account record holding credentials and mutable, nullable profile and phone fields.
 */
package model

import kotlinx.serialization.Serializable

/**
 * bossId falls back to id when not passed.
 */
@Serializable
public data class UserAccount(
    val type: AccountType,
    val id: String,
    val bossId: String = id,
    val token: String,
    var profileId: String? = null,
    var mobileNumber: String? = null,
    var areaCode: String? = null,  //手机区号
    var salesChannel: String? = null,
    var isGuest: Boolean = false,

    )
