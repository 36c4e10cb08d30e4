/*
 * Enumerates upsell promo kinds, each carrying a fixed lowercase string value.
 */
package model.boss

enum class AvailableUpsellPromoType(val value: String) {
    Subscription("subscription"),
    Redirect("redirect"),
    ExtBrowser("ext_browser")

}
