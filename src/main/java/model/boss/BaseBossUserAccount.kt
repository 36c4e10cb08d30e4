/*
 * Defines a mutable account record that kotlinx.serialization can encode and decode. Every
 * constructor property has a default, so keys missing from the input are decoded as null, zero or
 * false.
 */
package model.boss

import kotlinx.serialization.Serializable

@Serializable
abstract class BaseBossUserAccount(
    open var bossId: String? = null,
    var loginEmailStatus: String? = null,
    var email: String? = null,
    var customerStage: String? = null,
    var currentUiDisplayLevel: Int = 0,
    var currentUiSubDisplayLevel: Int = 0,
    var adFree: Boolean = false,
    var loyaltyMemberId: String? = null,
    var loyaltyStatus: String? = null,
    var loyaltyCheckedIn: Boolean = false,
    var pkgid: String? = null,
    var concurrentCountForStb: Int = 0,
    var concurrentCountForNonStb: Int = 0,
    var viewingPlatform: String? = null,
    var registrationMobileLocation: String? = null,
    var customerType: String? = null,

    var salesChannel: String? = null,
    var saleschannel: String? = null,
    var profileId: Int? = null,
    var requestLoginPasswordUpdate: Boolean = false,

    var normalFlow: Boolean = false,
    var expiredCreditCard: Int = 0,
    var exportToZenvoto: Boolean = false,

    var withFreeTvod: Boolean = false,
    var freeTvodCategories: List<String>? = null,
    var youkuAccessToken: String? = null,
)
