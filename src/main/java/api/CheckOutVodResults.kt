package api

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.VideoPath
import model.episode.episode.ResponseNextEpisode

// Reads both bodies, falling back to null for any that fails, then reports on the main thread.
internal suspend fun fetchCheckOutVodResults(
        checkout: HttpResponse,
        nextEpisode: HttpResponse,
        callback: ((videoPath: VideoPath?, videoFeed: ResponseNextEpisode?) -> Unit)
) {
    // Each body is read on its own, so a failed read of one still lets the other be read.
    val videoPath = try {
        checkout.body<VideoPath>()
    }
    catch (e: Exception) {
        null
    }

    val videoFeed = try {
        nextEpisode.body<ResponseNextEpisode>()
    }
    catch (e: Exception) {
        null
    }

    // The callback is launched on the main dispatcher without being awaited, so this function may
    // return first.
    CoroutineScope(mainThreadDispatcher).launch {
        invokeCheckOutVodCallback(callback, videoPath, videoFeed)
    }
}
