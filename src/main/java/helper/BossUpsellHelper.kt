/*
 * Keeps a process-wide cache of upsell offers from the API and picks which of them to show on each
 * screen. getLatestAvailableUpsell replaces the cache, and every other call only reads it, so they
 * return null until a fetch has stored a list. The screen-level getters map an UpgradeViewType to
 * a selector, and the selector filters the cache by UpsellType value. The selector's choice
 * depends on whether the current account is a guest and on whether the platform is iOS. The text
 * getters then read the first offer a selector returns.
 */
package helper

import api.ApplicationApi
import api.Platform

import helper.user.UserAccountHelper

import model.BossApiError
import model.boss.AvailableUpsell
import model.boss.RequestAvailableUpsell
import model.boss.ResponseAvailableUpsell

class BossUpsellHelper {
    companion object {
        /**
         * Shared cache of the last fetched offers; null means not fetched, cleared, or the last
         * response had no list.
         */
        var availableUpsells: List<AvailableUpsell>? = null

        /**
         * Drops the cache so every getter returns null until the next fetch completes.
         */
        fun clear() {
            availableUpsells = null
        }

        /**
         * Fetches offers, overwrites the cache with the response's list, and then passes that same
         * list and any error to the optional callback.
         */
        fun getLatestAvailableUpsell(callback: ((available: List<AvailableUpsell>?, error: BossApiError?) -> Unit)?) {
            val request = RequestAvailableUpsell("")

            // A null response, as on a failed call, sets the cache to null rather than keeping the
            // earlier list, so earlier banners disappear after an error.
            ApplicationApi.instance.getAvailableUpsellType(request) { _, response: ResponseAvailableUpsell?, error ->
                availableUpsells = response?.upsellTypes

                callback?.invoke(availableUpsells, error)
            }
        }

        /**
         * True only when the selector for this view type finds at least one cached offer; a null
         * cache or an empty match gives false.
         */
        fun isShowUpgradeView(type: UpgradeViewType): Boolean {
            val matchedUpsell = this.getAvailableUpsell(type)

            return matchedUpsell?.isNotEmpty() == true
        }

        fun getAvailableUpsell(type: UpgradeViewType): List<AvailableUpsell>? {
            // Exhaustive over UpgradeViewType, so a new constant needs a branch here. The page,
            // favourite, history, download, setting and linear channel views all reuse the home
            // top bar selection, and the programme detail scroll cell reuses the programme detail
            // top nav selection.
            return when (type) {
                UpgradeViewType.HOME_TOP_NAV -> this.getUpsellHomeTopNav()
                UpgradeViewType.HOME_SCROLL_CELL -> this.getUpsellHomeBanner()
                UpgradeViewType.SIDE_MENU -> this.getUpsellSideBanner()
                UpgradeViewType.PAGE_TOP_NAV -> this.getUpsellHomeTopNav()
                UpgradeViewType.PAGE_SCROLL_CELL -> this.getUpsellHomeTopNav()
                UpgradeViewType.PROGRAMME_DETAIL_TOP_NAV -> this.getUpsellProgrammeDetailTopNav()
                UpgradeViewType.PROGRAMME_DETAIL_SCROLL_CELL -> this.getUpsellProgrammeDetailTopNav()
                UpgradeViewType.PLAYER_TOP_VIEW -> this.getUpsellPlayerTopView()
                UpgradeViewType.PROP_PLAYER_TOP_VIEW -> this.getUpsellPropPlayerTopView()
                UpgradeViewType.FAVORITE_TOP_NAV -> this.getUpsellHomeTopNav()
                UpgradeViewType.HISTORY_TOP_NAV -> this.getUpsellHomeTopNav()
                UpgradeViewType.DOWNLOAD_TOP_NAV -> this.getUpsellHomeTopNav()
                UpgradeViewType.SETTING_TOP_NAV -> this.getUpsellHomeTopNav()
                UpgradeViewType.LINEAR_CHANNEL_TOP_NAV -> this.getUpsellHomeTopNav()
                UpgradeViewType.NO_ADS -> this.getNoAdsBanner()
                UpgradeViewType.SIDE_MENU_UNIVERSAL -> getUniversalSideBanner()
            }
        }

        /**
         * Reads the button text of the first matching offer; the order of the cached list decides
         * which offer wins when several match.
         */
        fun getUpgradeButtonText(type: UpgradeViewType, isEnglish: Boolean): String? {
            val upsell = this.getAvailableUpsell(type)

            if (upsell?.isNotEmpty() == true) {
                return if (isEnglish) {
                    upsell[0].promoTextButtonTextEn
                } else {
                    // Chinese falls back to English when the Chinese text is null, but English has
                    // no fallback and may itself be null.
                    upsell[0].promoTextButtonTextZh ?: upsell[0].promoTextButtonTextEn
                }
            }

            return null
        }

        /**
         * Same first-offer and fallback rule as the button text, applied to the promo title
         * fields.
         */
        fun getUpgradeBannerTitle(type: UpgradeViewType, isEnglish: Boolean): String? {
            val upsell = this.getAvailableUpsell(type)

            if (upsell?.isNotEmpty() == true) {
                return if (isEnglish) {
                    upsell[0].promoTextEn
                } else {
                    upsell[0].promoTextZh ?: upsell[0].promoTextEn
                }
            }

            return null
        }

        /**
         * Same rule again, applied to the promo content fields used as the banner description.
         */
        fun getUpgradeBannerDesc(type: UpgradeViewType, isEnglish: Boolean): String? {
            val upsell = this.getAvailableUpsell(type)

            if (upsell?.isNotEmpty() == true) {
                return if (isEnglish) {
                    upsell[0].promoContentEn
                } else {
                    upsell[0].promoContentZh ?: upsell[0].promoContentEn
                }
            }

            return null
        }

        /**
         * The four selectors that follow share one pattern: a guest flag and a platform check
         * choose one of four UpsellType constants, and then the cache is filtered by that
         * constant's value.
         */
        fun getUpsellSideBanner(): List<AvailableUpsell>? {
            val isGuest = UserAccountHelper.isCurrentAccountGuest
            val isIos = ConfigHelper.platform == Platform.IOS
            // A null guest flag fails the == true test, so an unknown account state is treated as
            // a signed-in user. Any platform other than IOS takes the AN variant.
            var targetUpsell = if (isGuest == true) {
                if (isIos) {
                    UpsellType.GUEST_IOS_SIDE_BANNER
                } else {
                    UpsellType.GUEST_AN_SIDE_BANNER
                }
            } else {
                if (isIos) {
                    UpsellType.IOS_SIDE_BANNER
                } else {
                    UpsellType.AN_SIDE_BANNER
                }
            }

            // Matches the offer's upsellType string exactly. For example, a signed-in user on
            // Android keeps only offers whose type is "an_side_banner".
            return availableUpsells?.filter { it.upsellType == targetUpsell.value }
        }

        /**
         * For example, a guest on iOS resolves to GUEST_IOS_TOP_BAR here, so only
         * "guest_ios_top_bar" offers are returned. Many view types route through this method.
         */
        fun getUpsellHomeTopNav(): List<AvailableUpsell>? {
            val isGuest = UserAccountHelper.isCurrentAccountGuest
            val isIos = ConfigHelper.platform == Platform.IOS
            var targetUpsell = if (isGuest == true) {
                if (isIos) {
                    UpsellType.GUEST_IOS_TOP_BAR
                } else {
                    UpsellType.GUEST_AN_TOP_BAR
                }
            } else {
                if (isIos) {
                    UpsellType.IOS_TOP_BAR
                } else {
                    UpsellType.AN_TOP_BAR
                }
            }

            return availableUpsells?.filter { it.upsellType == targetUpsell.value }
        }

        /**
         * Serves both programme detail view types with the prop family of types.
         */
        fun getUpsellProgrammeDetailTopNav(): List<AvailableUpsell>? {
            val isGuest = UserAccountHelper.isCurrentAccountGuest
            val isIos = ConfigHelper.platform == Platform.IOS
            var targetUpsell = if (isGuest == true) {
                if (isIos) {
                    UpsellType.GUEST_IOS_PROP
                } else {
                    UpsellType.GUEST_AN_PROP
                }
            } else {
                if (isIos) {
                    UpsellType.IOS_PROP
                } else {
                    UpsellType.AN_PROP
                }
            }

            return availableUpsells?.filter { it.upsellType == targetUpsell.value }
        }

        /**
         * Selects the player family of types for the player top view.
         */
        fun getUpsellPlayerTopView(): List<AvailableUpsell>? {
            val isGuest = UserAccountHelper.isCurrentAccountGuest
            val isIos = ConfigHelper.platform == Platform.IOS
            var targetUpsell = if (isGuest == true) {
                if (isIos) {
                    UpsellType.GUEST_IOS_PLAYER
                } else {
                    UpsellType.GUEST_AN_PLAYER
                }
            } else {
                if (isIos) {
                    UpsellType.IOS_PLAYER
                } else {
                    UpsellType.AN_PLAYER
                }
            }

            return availableUpsells?.filter { it.upsellType == targetUpsell.value }
        }

        /**
         * Selects the prop-player family, which is separate from both the plain prop and the plain
         * player families.
         */
        fun getUpsellPropPlayerTopView(): List<AvailableUpsell>? {
            val isGuest = UserAccountHelper.isCurrentAccountGuest
            val isIos = ConfigHelper.platform == Platform.IOS
            var targetUpsell = if (isGuest == true) {
                if (isIos) {
                    UpsellType.GUEST_IOS_PROP_PLAYER
                } else {
                    UpsellType.GUEST_AN_PROP_PLAYER
                }
            } else {
                if (isIos) {
                    UpsellType.IOS_PROP_PLAYER
                } else {
                    UpsellType.AN_PROP_PLAYER
                }
            }

            return availableUpsells?.filter { it.upsellType == targetUpsell.value }
        }

        /**
         * Has no platform split: guests get guest_mpm_banner offers and everyone else gets
         * mpm_banner offers.
         */
        fun getUpsellHomeBanner(): List<AvailableUpsell>? {
            return availableUpsells?.filter {
                // The guest flag is read again for each cached offer instead of once per call.
                if (UserAccountHelper.isCurrentAccountGuest == true) {
                    UpsellType.GUEST_MPM_BANNER.value == it.upsellType
                } else {
                    UpsellType.MPM_BANNER.value == it.upsellType
                }
            }
        }

        /**
         * Same offers for guests and signed-in users on every platform.
         */
        fun getNoAdsBanner(): List<AvailableUpsell>? {
            return availableUpsells?.filter { UpsellType.NO_AD.value == it.upsellType }
        }

        /**
         * Guest split only, like the home banner, for the universal side menu button.
         */
        fun getUniversalSideBanner(): List<AvailableUpsell>? {
            return availableUpsells?.filter {
                if (UserAccountHelper.isCurrentAccountGuest == true) {
                    UpsellType.GUEST_APP_UNIVERSAL_BUTTON.value == it.upsellType
                } else {
                    UpsellType.APP_UNIVERSAL_BUTTON.value == it.upsellType
                }
            }
        }

        /**
         * Direct lookup by any UpsellType with no guest or platform logic; it is the only shown
         * way to reach the STB and ATV types as lists.
         */
        fun getBannerWithType(upsellType: UpsellType): List<AvailableUpsell>? {
            return availableUpsells?.filter { upsellType.value == it.upsellType }
        }

        /**
         * Returns the first cached offer of this type whose page list contains the id; offers with
         * a null page list never match.
         */
        fun getUpsellForPage(type: UpsellType, pageId: String): AvailableUpsell? {
            return availableUpsells?.find { type.value == it.upsellType && it.appliedPageIds?.contains(pageId) == true }
        }

        /**
         * Works like getUpsellForPage but tests appliedCategoryIds instead; null when the cache is
         * empty or nothing matches.
         */
        fun getUpsellForCategory(type: UpsellType, categoryId: String): AvailableUpsell? {
            return availableUpsells?.find { type.value == it.upsellType && it.appliedCategoryIds?.contains(categoryId) == true }
        }
    }

    /**
     * Screen placements that callers pass in; getAvailableUpsell decides which offers each
     * placement gets.
     */
    enum class UpgradeViewType {
        HOME_TOP_NAV,
        HOME_SCROLL_CELL,
        SIDE_MENU,
        PAGE_TOP_NAV,
        PAGE_SCROLL_CELL,
        PROGRAMME_DETAIL_TOP_NAV,
        PROGRAMME_DETAIL_SCROLL_CELL,
        PLAYER_TOP_VIEW,
        PROP_PLAYER_TOP_VIEW,
        FAVORITE_TOP_NAV,
        HISTORY_TOP_NAV,
        DOWNLOAD_TOP_NAV,
        SETTING_TOP_NAV,
        LINEAR_CHANNEL_TOP_NAV,
        NO_ADS,
        SIDE_MENU_UNIVERSAL
    }

    /**
     * Each constant's value is the exact string compared with AvailableUpsell.upsellType, so a
     * value has to match the server's string character for character.
     */
    enum class UpsellType(val value: String) {
        MPM_BANNER("mpm_banner"),
        GUEST_MPM_BANNER("guest_mpm_banner"),
        NO_AD("no_ads"),
        STB_MPM_BANNER("stb_mpm_editorial_row"),
        STB_MENU("stb_menu_bar_button"),
        APP_UNIVERSAL_BUTTON("app_universal_button"),
        GUEST_APP_UNIVERSAL_BUTTON("guest_app_universal_button"),
        STB_PAGE("stb_catagoryp"),
        APP_PAGE("app_catagoryp"),
        APP_GUEST_PAGE("guest_app_catagoryp"),
        ATV_PAGE("atv_catagoryp"),
        ATV_GUEST_PAGE("guest_atv_catagoryp"),
        IOS_SIDE_BANNER("ios_side_banner"),
        GUEST_IOS_SIDE_BANNER("guest_ios_side_banner"),
        AN_SIDE_BANNER("an_side_banner"),
        GUEST_AN_SIDE_BANNER("guest_an_side_banner"),
        IOS_PROP("ios_prop"),
        GUEST_IOS_PROP("guest_ios_prop"),
        AN_PROP("an_prop"),
        GUEST_AN_PROP("guest_an_prop"),
        IOS_PLAYER("ios_player"),
        GUEST_IOS_PLAYER("guest_ios_player"),
        AN_PLAYER("an_player"),
        GUEST_AN_PLAYER("guest_an_player"),
        IOS_PROP_PLAYER("ios_prop_player"),
        GUEST_IOS_PROP_PLAYER("guest_ios_prop_player"),
        AN_PROP_PLAYER("an_prop_player"),
        GUEST_AN_PROP_PLAYER("guest_an_prop_player"),
        IOS_TOP_BAR("ios_top_bar"),
        GUEST_IOS_TOP_BAR("guest_ios_top_bar"),
        AN_TOP_BAR("an_top_bar"),
        GUEST_AN_TOP_BAR("guest_an_top_bar"),

    }
}
