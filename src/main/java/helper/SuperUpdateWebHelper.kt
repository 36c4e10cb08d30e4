/*
 * Turns a web page URL into a typed action for the app to carry out, or null when the URL holds no
 * recognized command. processAction parses the query with Ktor's Url and copies any tracking keys
 * present into a map. It then picks an action from the appAction value. It also writes two shared
 * companion fields: needResumeAfterLogin is reset on every call, and currentUrl records the page
 * to return to. Callers read these fields after the call, so they reflect only the most recent URL
 * processed.
 */
package helper

import io.ktor.http.Parameters
import io.ktor.http.Url

class SuperUpdateWebHelper {
    companion object {
        @JvmStatic
        var currentUrl: String? = null

        @JvmStatic
        var needResumeAfterLogin = false

        @JvmStatic
        fun processAction(url: String): SuperUpdateWebAction? {
            val parsedUrl = Url(url)
            val params = parsedUrl.parameters
            // Reset before branching so that any result other than login leaves the flag false.
            needResumeAfterLogin = false
            // Only keys present in the query are copied, so the map can be empty; it is attached
            // only to deeplink and close actions.
            val utm = HashMap<String, String>()
            params["lineitemid"]?.let {
                utm["lineitemid"] = it
            }
            params["utm_source"]?.let {
                utm["utm_source"] = it
            }
            params["utm_medium"]?.let {
                utm["utm_medium"] = it
            }
            params["utm_campaign"]?.let {
                utm["utm_campaign"] = it
            }
            params["utm_content"]?.let {
                utm["utm_content"] = it
            }
            params["utm_term"]?.let {
                utm["utm_term"] = it
            }
            // appAction is compared exactly and is case-sensitive; a missing key gives null, which
            // matches no branch and falls through to the null result.
            val action = if (params["appAction"] == "deeplink") {
                val target = params["target"]
                val targetParams = params["params"]
                SuperUpdateWebAction(
                    SuperUpdateWebActionType.ACTION_DEEPLINK, target, params = targetParams, utm = utm
                )
            } else if (params["appAction"] == "login") {
                // For example "...?appAction=login&id=5" is stored as "...?id=5"; the second
                // replace covers appAction=login with no parameter after it.
                needResumeAfterLogin = true
                // Remember the page without the login action so it can be reopened after login
                currentUrl = url
                    .replace("appAction=login&", "")
                    .replace("appAction=login", "")
                SuperUpdateWebAction(SuperUpdateWebActionType.ACTION_LOGIN)
            } else if (params["appAction"] == "close") {
                SuperUpdateWebAction(SuperUpdateWebActionType.ACTION_QUIT, utm = utm)
            } else if (params["appAction"] == "share") {
                // Share reuses the generic fields: sharelink goes into target and sharetext into
                // content.
                val target = params["sharelink"]
                val shareText = params["sharetext"]
                SuperUpdateWebAction(
                    SuperUpdateWebActionType.ACTION_SHARE, target = target, content = shareText
                )
            } else if (params["appAction"] == "fullScreen") {
                SuperUpdateWebAction(SuperUpdateWebActionType.ACTION_FULL_SCREEN)
            } else if (params["appAction"] == "normalScreen") {
                SuperUpdateWebAction(SuperUpdateWebActionType.ACTION_NORMAL_SCREEN)
            } else if (params["appAction"] == "social") {
                val target = params["target"]
                SuperUpdateWebAction(SuperUpdateWebActionType.ACTION_SOCIAL_PLATFORM, target)
            } else if (params["appAction"] == "browser") {
                val target = params["target"]
                val targetParams = params["params"]
                SuperUpdateWebAction(
                    SuperUpdateWebActionType.ACTION_BROWSER, target = target, params = targetParams
                )
            } else if (params["appAction"] == "inAppBrowser") {
                val target = params["target"]
                val targetParams = params["params"]
                SuperUpdateWebAction(
                    SuperUpdateWebActionType.ACTION_INAPP_BROWSER, target = target, params = targetParams
                )
            } else if (params["appAction"] == "openAppShorts") {
                val target = params["target"]
                val targetParams = params["params"]
                val shortsId = params["shortsId"]
                val keyword = params["keyword"]
                val exclude = params["exclude"]
                SuperUpdateWebAction(
                    SuperUpdateWebActionType.ACTION_OPEN_APP_SHORTS,
                    target = target,
                    shortsId = shortsId,
                    keyword = keyword,
                    exclude = exclude,
                    params = targetParams,
                    allParams = params
                )
            } else if (params["appAction"] == "closeAppShorts") {
                val target = params["target"]
                val targetParams = params["params"]
                val link = params["link"]
                SuperUpdateWebAction(
                    SuperUpdateWebActionType.ACTION_CLOSE_APP_SHORTS,
                    target = target,
                    link = link,
                    params = targetParams
                )
            } else {
                null
            }
            // Every non-null action gets the full parameter set whatever its branch, so handlers
            // can read keys not copied into named fields.
            action?.allParams = params
            // A URL with no recognized command is treated as an ordinary page and remembered as
            // the current one.
            if (action == null) currentUrl = url
            return action
        }
    }

    /**
     * Only action and target are read-only; the other fields are var so they can be filled in
     * after construction, as processAction does with allParams.
     */
    data class SuperUpdateWebAction(
        val action: SuperUpdateWebActionType,
        val target: String? = null,
        var content: String? = null,
        var shortsId: String? = null,
        var keyword: String? = null,
        var exclude: String? = null,
        var link: String? = null,
        var params: String? = null,
        var allParams: Parameters? = null,
        var utm: HashMap<String, String>? = null,
    )

    /**
     * Each constant corresponds to one appAction value handled by processAction.
     */
    enum class SuperUpdateWebActionType {
        ACTION_LOGIN, ACTION_DEEPLINK, ACTION_QUIT, ACTION_SHARE, ACTION_BROWSER, ACTION_INAPP_BROWSER, ACTION_FULL_SCREEN, ACTION_NORMAL_SCREEN, ACTION_SOCIAL_PLATFORM, ACTION_OPEN_APP_SHORTS, ACTION_CLOSE_APP_SHORTS
    }
}
