/*
 * Immutable pair of flags recording restriction for the app and for others.
 */
package helper

data class LimitedPlatformFlow(
    val hasRestrictForApp: Boolean,
    val hasRestrictForOther: Boolean
)
