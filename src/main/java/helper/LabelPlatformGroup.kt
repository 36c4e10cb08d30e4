/*
 * Names platform groups, each with a lowercase string value; kotlinx serialization still uses the
 * constant names, not value.
 */
package helper

import kotlinx.serialization.Serializable

@Serializable
public enum class LabelPlatformGroup(val value: kotlin.String) {
    APPS("apps"),
    MOBILE("mobile"),
    TV("tv"),
    WEB("web"),
    ANDROID("android"),
    IOS("ios"),
    ANDROID_TV("android_tv"),
    SAMSUNG_TV("samsung_tv"),
    LG_TV("lg_tv"),
    STB("stb");
}
