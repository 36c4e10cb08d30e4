/*
 * Defers reading the checkout and next-episode responses until the returned function runs on the
 * IO dispatcher.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.VideoPath
import model.episode.episode.ResponseNextEpisode

/**
 * Each call of the returned function launches a new coroutine.
 */
internal fun checkOutVodJob(
        checkout: HttpResponse,
        nextEpisode: HttpResponse,
        callback: ((videoPath: VideoPath?, videoFeed: ResponseNextEpisode?) -> Unit)
): () -> Job = {
    CoroutineScope(ioThreadDispatcher).launch {
        fetchCheckOutVodResults(checkout, nextEpisode, callback)
    }
}
