/*
 * Handles a pairing deep link. For a KEY_PAIR link it rewrites the link to the web pairing path.
 * When the link has a code and the user is logged in, it claims and then confirms that code, then
 * reports success with the web link marked isPaired=1. Every other case reports false.
 */
package helper

import api.ApplicationApi
import helper.user.UserAccountHelper

class AppPairingHelper {
    companion object {
        val PAIRING_LINK = "mz/pairing"
        val PAIRING_LINK_TESTING = "mz_testing/pairing"
        val PAIRING_LINK_WEB = "mz/web/pairing"
        fun handleConfirmPairing(deepLink: DeepLink, callback: (isHandled: Boolean, webLink: String?, tvLink: String?) -> Unit) {
            if (deepLink.type == DeepLinkType.KEY_PAIR) {
                val code = deepLink.id?: ""
                val pairingLink = deepLink.link.replace(PAIRING_LINK,PAIRING_LINK_WEB)
                                           .replace(PAIRING_LINK_TESTING,PAIRING_LINK_WEB)
                val webLink = pairingLink + "?isPaired=1"
                if (code.isNotBlank() && UserAccountHelper.isLoggedIn(false)) {
                    // The results of both calls are discarded, so success is reported once confirm
                    // calls back, whatever it returns.
                    ApplicationApi.getInstance().claimPairingCode(code) { _, _, _ ->
                        ApplicationApi.getInstance().confirmPairingCode(code) { _, _, _ ->
                            callback(true, webLink, pairingLink)
                        }
                    }
                } else {
                    callback(false, pairingLink, pairingLink)
                }
            } else {
                callback(false, null, null)
            }
        }
    }
}
