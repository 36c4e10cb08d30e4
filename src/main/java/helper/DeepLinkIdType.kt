/*
 * Enumerates the kinds of identifier a deep link may carry, plus NA.
 */
package helper

enum class DeepLinkIdType {
    EPISODE_ID, VIDEO_ID, CLIP_ID, PAGE_ID, CAT_ID, CHANNEL_NUM, NA
}
