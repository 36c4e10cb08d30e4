package helper

/**
 * Two independent flags; nothing here stops both being true.
 */
data class LimitedPlatformFlow(
    val isQrCodeDisplay: Boolean,
    val isAppOnly: Boolean
)
