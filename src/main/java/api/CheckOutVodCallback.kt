package api

import model.VideoPath
import model.episode.episode.ResponseNextEpisode

/**
 * @param videoPath checkout result, or null if it could not be read
 * @param videoFeed next episode, or null if it could not be read
 */
internal fun invokeCheckOutVodCallback(
        callback: ((videoPath: VideoPath?, videoFeed: ResponseNextEpisode?) -> Unit),
        videoPath: VideoPath?,
        videoFeed: ResponseNextEpisode?
) {
    // Both values pass through unchanged. Either or both may be null, so the callback must handle
    // each.
    callback(videoPath, videoFeed)
}
