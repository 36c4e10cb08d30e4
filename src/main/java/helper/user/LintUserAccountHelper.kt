package helper.user

import helper.ConfigHelper
import model.profile.ProfileClass

/**
 * The user settings that the host app hands in (ConfigHelper.updateUserConfig) when the full
 * UserAccountHelper module (MODULE_USER_ACCOUNT_HELPER) is off; UserAccountHelper reads them then.
 */
object LintUserAccountHelper {
    var userRegionString: String = ConfigHelper.Region.HK.nonCapValue
        set(value) {
            field = value
            userRegion = ConfigHelper.Region.customValueOf(value) ?: ConfigHelper.Region.HK
        }
    var userRegion: ConfigHelper.Region = ConfigHelper.Region.HK
    var profileClass: ProfileClass = ProfileClass.GENERAL
    var userUiDisplayLevel: Int = 0
    var viewingPlatform: String? = null
    var withFreeTvod: Boolean = false
    var freeTvodCategories: List<String>? = null
}
