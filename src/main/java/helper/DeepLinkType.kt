/*
 * Pairs each deep link kind with the text in its type property; this enum defines no lookup from a
 * string back to a constant.
 */
package helper

enum class DeepLinkType(val type: String) {
    KEY_PROGRAMME("programme"),
    KEY_OFFERGROUP("offerGroup"),
    KEY_LIVE("live"),
    KEY_SURVEY("survey"),
    KEY_ROW("row"),
    KEY_LAUNCH("launch"),
    KEY_UNIVERSAL_LINK("universalLink"),
    KEY_BIRTHDAY("happybirthday"),
    KEY_OFFER_GROUP_DETAIL("offerGroupDetail"),
    KEY_NORMAL_OFFER_DETAIL("normalOfferDetail"),
    KEY_SUBSCRIPTION_TAG_OFFER_DETAIL("subscriptionTagOfferDetail"),
    KEY_UPSELL_TYPE("upsellType"),
    KEY_LIVECHAT("liveChat"),
    KEY_MEMBER_ZONE("memberZone"),
    KEY_MEMBER_PROFILE_CREATE("createProfile"),
    KEY_TUTORIAL("tutorial"),
    KEY_BROWSER("browser"),
    KEY_CUSTOM_BROWSER("customBrowser"),
    /**
     * The stored text is "video", which differs from the constant's name, so search by value
     * rather than by name.
     */
    KEY_PLAYER("video"),
    KEY_PAGE("page"),
    KEY_PROMOTION("promotion"),
    KEY_REDEEM("redeem"),
    KEY_REFERRAL("referral"),
    KEY_HOME("home"),
    KEY_PAIR("pair"),
    KEY_LP("lp"),
    /**
     * Both redirect values use an underscore, unlike camelCase values such as ctmToken.
     */
    KEY_LP_REDIRECT("lp_direct"),
    KEY_AFF("aff"),
    KEY_AFF_REDIRECT("aff_direct"),
    KEY_CTMTOKEN("ctmToken"),
    KEY_PLAYLIST("playlist"),
    KEY_STICKER("sticker")
}
