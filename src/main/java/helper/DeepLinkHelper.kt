/*
 * Turns a web link into a DeepLink that says where the app should go, and builds links back for a
 * few types. checkDeeplink is the entry point. It tries checkSuperSiteDeeplink and, only when that
 * returns null, checkSuperCsSiteDeeplink. Each first requires the URL to start with a host prefix
 * read from ConfigHelper, then tests path segments and query text in a fixed order; the first
 * match returns, with getUnderScoreValue and getQueryValue pulling ids out of segments and query
 * strings. The two top-level extensions parse a raw query into a map and rebuild a Url without
 * chosen parameters, and no state is kept between calls.
 */
package helper

import io.ktor.http.Url
import io.ktor.http.fullPath
import io.ktor.http.URLBuilder

class DeepLinkHelper {
    companion object {
        /**
         * Each of these getters reads ConfigHelper on every access, so nothing is cached here and
         * a changed config value is seen by the next check.
         */
        val myTVSuperSite: String
            get() = ConfigHelper.SITE_MYTV_SUPER

        val newMyTVSuperSite: String
            get() = ConfigHelper.SITE_MYTV_SUPER

        val myTVSuperProgrammeSite: String
            get() = ConfigHelper.SUPER_PROGRAMME_HOST

        val myTVCsSite: String
            get() = ConfigHelper.SITE_MYTV_CS

        val myTVSuperQRCodeSite: String
            get() = ConfigHelper.SITE_MYTV_SUPER_QRCODE

        val tvbNewsSite: String
            get() = ConfigHelper.SITE_TVB_NEWS

        @JvmStatic
        fun getProgramme(url: String): DeepLink {
            val link = url.split("\\?".toRegex())
            val split = link[0].split("/")
            var id: String? = null
            // The whole segment must match, and "a_b_12" also qualifies; splitting on "_" and
            // taking the last piece then yields "12".
            val regex = Regex(".+_\\d+")
            var programmeID: String? = null
            for (s in split) {
                if (s.matches(regex)) {
                    programmeID = s
                    break
                }
            }
            if (programmeID != null) {
                val segments = programmeID.split("_")
                id = segments[segments.size - 1]
            }
            return DeepLink(url, DeepLinkType.KEY_PROGRAMME, id)
        }

        @JvmStatic
        fun checkDeeplink(url: String): DeepLink? {
            var deeplink: DeepLink? = null
            if (checkSuperSiteDeeplink(url).also { deeplink = it } == null)
                checkSuperCsSiteDeeplink(url).also { deeplink = it }
            return deeplink
        }

        @JvmStatic
        fun checkSuperSiteDeeplink(url: String): DeepLink? {
            // This prefix gate guards all parsing below; a URL starting with none of these hosts
            // returns null at the end without being parsed.
            if (url.startsWith(myTVSuperSite) || url.startsWith(myTVSuperProgrammeSite) || url.startsWith(newMyTVSuperSite) || url.startsWith(myTVSuperQRCodeSite) || url.startsWith(tvbNewsSite)) {
                val myUrl = Url(url)

                // News-site links always open in the custom browser, whatever their path; for the
                // other hosts, any exact path segment in the list below does the same.
                if (url.startsWith(tvbNewsSite)) {
                    return DeepLink(url, DeepLinkType.KEY_CUSTOM_BROWSER)
                } else {
                    val customBrowserSites = listOf("travel", "gourmetmap", "foodrecipe", "dynamic", "hkrecipes")

                    for (pathSegment in myUrl.pathSegments) {
                        if (customBrowserSites.contains(pathSegment)){
                            return DeepLink(url, DeepLinkType.KEY_CUSTOM_BROWSER)
                        }
                    }
                }

                // Both names are matched as substrings of the raw query, and both must be present.
                // The id is built by removeQueryParameter from the two names, and params come
                // from the raw query.
                if (myUrl.encodedQuery.contains("ctmtoken") && myUrl.encodedQuery.contains("deviceid")) {
                    return DeepLink(url, DeepLinkType.KEY_CTMTOKEN, id = myUrl.removeQueryParameter(listOf("ctmtoken", "deviceid")), params = myUrl.encodedQuery.getUrlParams())
                }

                // Each check below falls through to the next one when it yields no value
                if (myUrl.pathSegments.contains("content")) {
                    // After the loop, index points one past the "content" segment, since it is
                    // incremented before the break. For segments ["", "tc", "content", "abc"],
                    // index ends at 3 and catId is "abc".
                    var index = 0
                    for (segment in myUrl.pathSegments) {
                        if (segment == "content") {
                            index++
                            break
                        }
                        index++
                    }

                    if (myUrl.pathSegments.size > index) {
                        val catId = myUrl.pathSegments[index]
                        if (catId.isNotEmpty()) {
                            // Length alone decides the id kind: "12345" (5 characters) becomes
                            // CAT_ID, while any id longer than 10 characters becomes PAGE_ID.
                            if (catId.length > 10) {
                                return DeepLink(url, DeepLinkType.KEY_PAGE, catId, DeepLinkIdType.PAGE_ID)
                            } else {
                                return DeepLink(url, DeepLinkType.KEY_PAGE, catId, DeepLinkIdType.CAT_ID)
                            }
                        }
                    }
                }
                // The "e", "c" and "v" blocks share the same shape: take the segment right after
                // the marker and return a player link, tagging the id as episode, clip or video.
                // "e" is tested first, so a path containing both "e" and "v" gives an episode.
                if (myUrl.pathSegments.contains("e")) {  // episode
                    var index = 0
                    for (segment in myUrl.pathSegments) {
                        if (segment == "e") {
                            index++
                            break
                        }
                        index++
                    }

                    if (myUrl.pathSegments.size > index) {
                        val videoId = myUrl.pathSegments[index]
                        if (videoId.isNotEmpty()) {
                            return DeepLink(url, DeepLinkType.KEY_PLAYER, videoId, DeepLinkIdType.EPISODE_ID)
                        }
                    }
                }
                if (myUrl.pathSegments.contains("c")) { // clip
                    var index = 0
                    for (segment in myUrl.pathSegments) {
                        if (segment == "c") {
                            index++
                            break
                        }
                        index++
                    }

                    if (myUrl.pathSegments.size > index) {
                        val clipId = myUrl.pathSegments[index]
                        if (clipId.isNotEmpty()) {
                            return DeepLink(url, DeepLinkType.KEY_PLAYER, clipId, DeepLinkIdType.CLIP_ID)
                        }
                    }
                }
                if (myUrl.pathSegments.contains("v")) { // video
                    var index = 0
                    for (segment in myUrl.pathSegments) {
                        if (segment == "v") {
                            index++
                            break
                        }
                        index++
                    }

                    if (myUrl.pathSegments.size > index) {
                        val videoId = myUrl.pathSegments[index]
                        if (videoId.isNotEmpty()) {
                            return DeepLink(url, DeepLinkType.KEY_PLAYER, videoId, DeepLinkIdType.VIDEO_ID)
                        }
                    }
                }
                // The gate needs an exact "result" segment, but the loop stops at the first
                // segment that merely contains the word, and the value comes from the segment
                // after it.
                if (myUrl.pathSegments.contains("result")) {
                    var index = 0
                    for (segment in myUrl.pathSegments) {
                        if (segment.contains("result")) {
                            index++
                            break
                        }
                        index++
                    }

                    if (myUrl.pathSegments.size > index) {
                        // getUnderScoreValue runs with intOnly false here, so "show_99" gives "99"
                        // and a segment with no underscore gives "", which falls through to later
                        // checks.
                        val catId = getUnderScoreValue(myUrl.pathSegments[index])
                        if (catId.isNotEmpty()) {
                            return DeepLink(url, DeepLinkType.KEY_PROGRAMME, catId)
                        }
                    }
                }
                if (myUrl.pathSegments.contains("programme")) {
                    var index = 0
                    for (segment in myUrl.pathSegments) {
                        if (segment.contains("programme")) {
                            index++
                            break
                        }
                        index++
                    }
                    if (myUrl.pathSegments.size > index) {
                        val catId = getUnderScoreValue(myUrl.pathSegments[index])
                        if (catId.isNotEmpty()) {
                            return DeepLink(url, DeepLinkType.KEY_PROGRAMME, catId)
                        }
                    }
                }
                // The match is a substring test on the full path, so the pairing constants may
                // appear anywhere in it.
                if (myUrl.fullPath.contains(AppPairingHelper.PAIRING_LINK) || myUrl.fullPath.contains(AppPairingHelper.PAIRING_LINK_TESTING)) {
                    // the pairing token is the last non-blank path segment
                    var token: String? = null
                    // Blank segments are skipped, so the token is the last segment with visible
                    // text.
                    for (segment in myUrl.pathSegments.asReversed()) {
                        if (!segment.isNullOrBlank()) {
                            token = segment
                            break
                        }
                    }

                    if (token != null) {
                        return DeepLink(url, DeepLinkType.KEY_PAIR, token)
                    }
                }
                // The query keys are tried in a fixed priority: subscription_tags, then
                // offer_group_code, then campaign_code, then upsell_type. If none has a value,
                // later checks still run.
                if (myUrl.pathSegments.contains("account") && myUrl.pathSegments.contains("subscription")) {
                    if (getQueryValue(myUrl, "subscription_tags").isNotEmpty()) {
                        return DeepLink(url, DeepLinkType.KEY_SUBSCRIPTION_TAG_OFFER_DETAIL, getQueryValue(myUrl, "subscription_tags"))
                    } else if (getQueryValue(myUrl, "offer_group_code").isNotEmpty()) {
                        return DeepLink(url, DeepLinkType.KEY_OFFER_GROUP_DETAIL, getQueryValue(myUrl, "offer_group_code"))
                    } else if (getQueryValue(myUrl, "campaign_code").isNotEmpty()) {
                        return DeepLink(url, DeepLinkType.KEY_NORMAL_OFFER_DETAIL, getQueryValue(myUrl, "campaign_code"))
                    } else if (getQueryValue(myUrl, "upsell_type").isNotEmpty()) {
                        return DeepLink(url, DeepLinkType.KEY_UPSELL_TYPE, getQueryValue(myUrl, "upsell_type"))
                    }
                }
                if (myUrl.pathSegments.contains("purchase")) {
                    // Unlike the loops above, this loop does not step past the match, so index is
                    // the segment holding "offergroup_" itself. If the text appears only in the
                    // query, index ends at the list size, getOrElse yields "", and nothing is
                    // returned.
                    if (url.contains("offergroup_")) {
                        var index = 0
                        for (segment in myUrl.pathSegments) {
                            if (segment.contains("offergroup_")) {
                                break
                            }
                            index++
                        }

                        // For "offergroup_ABC" the part after the last underscore, "ABC", becomes
                        // the id.
                        val id = getUnderScoreValue(myUrl.pathSegments.getOrElse(index) { "" }, false)
                        if (id.isNotEmpty()) {
                            return DeepLink(url, DeepLinkType.KEY_OFFER_GROUP_DETAIL, id)
                        }
                    }

                    if (url.contains("normaloffer_")) {
                        var index = 0
                        for (segment in myUrl.pathSegments) {
                            if (segment.contains("normaloffer_")) {
                                break
                            }
                            index++
                        }

                        val id = getUnderScoreValue(myUrl.pathSegments.getOrElse(index) { "" }, false)
                        if (id.isNotEmpty()) {
                            return DeepLink(url, DeepLinkType.KEY_NORMAL_OFFER_DETAIL, id)
                        }
                    }
                }
                // From here on, the branches form one else-if chain, so only the first listed
                // segment that is present decides the result, and each branch returns. For
                // example, "subscribe" wins over "live" when both are in the path.
                if (myUrl.pathSegments.contains("subscribe")) {
                    return DeepLink(url, DeepLinkType.KEY_LAUNCH, null)
                } else if (myUrl.pathSegments.contains("edit-profile")) {
                    return DeepLink(url, DeepLinkType.KEY_LAUNCH, null)
                } else if (url.contains("webview")) {
                    return DeepLink(url, DeepLinkType.KEY_BROWSER, url)
                }else if (myUrl.pathSegments.contains("live")) { // live channel number is the last non-blank segment
                    var liveId: String? = null
                    for (segment in myUrl.pathSegments.asReversed()) {
                        if (!segment.isNullOrBlank()) {
                            liveId = segment
                            break
                        }
                    }

                    // liveId can be null when every segment is blank; the link is still returned
                    // with CHANNEL_NUM as its id kind.
                    return DeepLink(url, DeepLinkType.KEY_LIVE, liveId, DeepLinkIdType.CHANNEL_NUM)
                } else if (myUrl.pathSegments.contains("member_zone")) {
                    return DeepLink(url, DeepLinkType.KEY_MEMBER_ZONE, null)
                } else if (myUrl.pathSegments.contains("liveChat") || myUrl.pathSegments.contains("live-chat")) {
                    return DeepLink(url, DeepLinkType.KEY_LIVECHAT, null)
                } else if (myUrl.pathSegments.contains("account") && myUrl.pathSegments.contains("info")) {
                    return DeepLink(url, DeepLinkType.KEY_MEMBER_ZONE, null)
                } else if (myUrl.pathSegments.contains("account")
                        && myUrl.pathSegments.contains("createProfile")) {
                    return DeepLink(url, DeepLinkType.KEY_MEMBER_PROFILE_CREATE, null)
                } else if (myUrl.pathSegments.contains("jetso_redirect")) {
                    var affPartnerId: String? = null
                    for (segment in myUrl.pathSegments.asReversed()) {
                        if (!segment.isNullOrBlank()) {
                            affPartnerId = segment
                            break
                        }
                    }

                    return DeepLink(url, DeepLinkType.KEY_AFF_REDIRECT, affPartnerId)
                } else if (myUrl.pathSegments.contains("jetso")) {
                    var affPartnerId: String? = null
                    for (segment in myUrl.pathSegments.asReversed()) {
                        if (!segment.isNullOrBlank()) {
                            affPartnerId = segment
                            break
                        }
                    }

                    return DeepLink(url, DeepLinkType.KEY_AFF, affPartnerId)
                } else if (myUrl.pathSegments.contains("lp_redirect")) {
                    var lpCode: String? = null
                    for (segment in myUrl.pathSegments.asReversed()) {
                        if (!segment.isNullOrBlank()) {
                            lpCode = segment
                            break
                        }
                    }

                    return DeepLink(url, DeepLinkType.KEY_LP_REDIRECT, lpCode)
                } else if (myUrl.pathSegments.contains("club")) {
                    var lpCode: String? = null
                    for (segment in myUrl.pathSegments.asReversed()) {
                        if (!segment.isNullOrBlank()) {
                            lpCode = segment
                            break
                        }
                    }

                    return DeepLink(url, DeepLinkType.KEY_LP, lpCode)
                } else if (myUrl.pathSegments.contains("redeem")) {
                    var targetPage: String? = null
                    for (segment in myUrl.pathSegments.asReversed()) {
                        if (!segment.isNullOrBlank()) {
                            targetPage = segment
                            break
                        }
                    }

                    return DeepLink(url, DeepLinkType.KEY_REDEEM, targetPage)
                } else if (myUrl.pathSegments.contains("mgmreferral")) {
                    var targetPage: String? = null
                    for (segment in myUrl.pathSegments.asReversed()) {
                        if (!segment.isNullOrBlank()) {
                            targetPage = segment
                            break
                        }
                    }
                    return DeepLink(url, DeepLinkType.KEY_REFERRAL, targetPage)
                } else if (myUrl.pathSegments.contains("mgmpromotion") || (myUrl.pathSegments.contains("promotions") && myUrl.pathSegments.contains("mgm"))) {
                    var targetPage: String? = null
                    var lastToken: String? = null
                    for (segment in myUrl.pathSegments.asReversed()) {
                        if (!segment.isNullOrBlank()) {
                            lastToken = segment
                            break
                        }
                    }

                    if (lastToken == "mgmpromotion" || lastToken == "promotions" || lastToken == "mgm") {

                    } else {
                        targetPage = lastToken
                    }

                    return DeepLink(url, DeepLinkType.KEY_PROMOTION, targetPage)
                }
                // Unlike the checks before it, the segment after "playlist" is returned even when
                // it is empty.
                if (myUrl.pathSegments.contains("playlist")) {
                    var index = 0
                    for (segment in myUrl.pathSegments) {
                        if (segment == "playlist") {
                            index++
                            break
                        }
                        index++
                    }

                    if (myUrl.pathSegments.size > index) {
                        val id = myUrl.pathSegments[index]
                        return DeepLink(url, DeepLinkType.KEY_PLAYLIST, id)
                    }
                }
                // These checks come last, so a path that also holds any earlier marker is resolved
                // by that marker first.
                if (myUrl.pathSegments.contains("sticker")) {
                    return DeepLink(url, DeepLinkType.KEY_STICKER, null)
                } else if (myUrl.pathSegments.contains("home")) {
                    return DeepLink(url, DeepLinkType.KEY_HOME, null)
                }
            }

            return null
        }

        @JvmStatic
        fun checkSuperCsSiteDeeplink(url: String): DeepLink? {
            var deeplink: DeepLink? = null
            // A URL on this host with neither "campaignListing" nor "customerDetails" in its path
            // leaves deeplink null.
            if (url.startsWith(myTVCsSite)) {
                val myUrl = Url(url)

                if (myUrl.pathSegments.contains("campaignListing")) {
                    var code = getQueryValue(myUrl, "code")

                    if (code.isEmpty()) {
                        var lastToken: String? = null
                        for (segment in myUrl.pathSegments.asReversed()) {
                            if (!segment.isNullOrBlank()) {
                                lastToken = segment
                                break
                            }
                        }

                        code = lastToken ?: ""
                    }

                    if (getQueryValue(myUrl, "type") == "upselling") {
                        deeplink = DeepLink(url, DeepLinkType.KEY_OFFER_GROUP_DETAIL, code)
                    } else {
                        deeplink = DeepLink(url, DeepLinkType.KEY_NORMAL_OFFER_DETAIL, code)
                    }
                } else if (myUrl.pathSegments.contains("customerDetails")) {
                    deeplink = DeepLink(url, DeepLinkType.KEY_MEMBER_ZONE, null)
                }
            }

            return deeplink
        }

        /**
         * The text after "?" is dropped, the rest is split on "/", and the first piece fully
         * matching the pattern is split on "_" to return its last part, or "" if nothing matches.
         * With intOnly true, "show_99" gives "99" and "show_x" gives "". With false, "show_x"
         * gives "x".
         */
        fun getUnderScoreValue(input: String, intOnly: Boolean = false): String {
            val link = input.split("\\?".toRegex())
            val split = link[0].split("/")
            val regex: Regex

            if (intOnly) {
                regex = Regex(".+_\\d+")
            } else {
                // This pattern needs at least one character on each side of an underscore, so "_x"
                // and "x_" do not match.
                regex = Regex(".+_.+")
            }

            return split.firstOrNull { it.matches(regex) }?.split("_")?.lastOrNull() ?: ""
        }

        /**
         * Searches the still-encoded query, so a returned value is not percent-decoded. For
         * "a=1&code=X1" and key "code", the first piece containing "code=" is split on it and "X1"
         * is returned. A missing key or an empty value gives "".
         */
        fun getQueryValue(input: Url, key: String): String {
            val segments = input.encodedQuery.split("&")
            var parts = segments.firstOrNull { it.contains("$key=") }?.split("$key=")

            return parts?.let {
                if (it.size > 1) {
                    it[1]
                } else {
                    ""
                }
            } ?: ""
        }

        fun test(): String {
            return "test"
        }

        /**
         * Only live, programme and page types build a link; any other type returns the fixed
         * placeholder text. For KEY_PROGRAMME with "abc_1" and "9", the result is site, language
         * value, then "/programme/abc_1/e/9/", and the language part is read from ConfigHelper on
         * each call.
         */
        fun constructUniversaLink(type: DeepLinkType, firstValue: String, secondValue: String? = null): String {
            var output = ""

            when (type) {
                DeepLinkType.KEY_LIVE -> {
                    output = "$myTVSuperSite/${ConfigHelper.appLanguage.linkValue}/live/$firstValue/"
                }
                DeepLinkType.KEY_PROGRAMME -> {
                    if (secondValue != null) {
                        output = "$myTVSuperSite/${ConfigHelper.appLanguage.linkValue}/programme/$firstValue/e/$secondValue/"
                    } else {
                        output = "$myTVSuperSite/${ConfigHelper.appLanguage.linkValue}/programme/$firstValue/"
                    }
                }
                DeepLinkType.KEY_PAGE -> {
                    output = "$myTVSuperSite/${ConfigHelper.appLanguage.linkValue}/content/$firstValue/"
                }
                else -> {
                    output = "[Not Yet Implement]"
                }
            }
            return output
        }
    }
}

/**
 * Splits on "&" and then "=", using the first piece as key and the last as value. So "a=b=c" maps
 * a to "c", a bare "flag" maps flag to "flag", a later duplicate key overwrites an earlier one,
 * and a blank key is skipped, which leaves an empty map for an empty string.
 */
fun String.getUrlParams(): MutableMap<String, String> {
    val keyValueList = split("&")
    val map = HashMap<String, String>()
    try {
        keyValueList.forEach {
            val keyValue = it.split("=")
            val key = keyValue.firstOrNull() ?: ""
            val value = keyValue.lastOrNull() ?: ""

            if (key.isNotBlank()) {
                map[key] = value
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return map
}


/**
 * Works on a URLBuilder copy, so this Url is left unchanged. Names are removed from the encoded
 * parameters, so they must be given in encoded form, and a name that is absent is simply ignored.
 */
fun Url.removeQueryParameter(removeNames: List<String>): String {

    return URLBuilder(this).run {
        removeNames.forEach {
            encodedParameters.remove(it)
        }
        build().toString()
    }

}
