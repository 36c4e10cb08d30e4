package api

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Delivers the censorship result to the callback on the main thread dispatcher.
fun notifyVideoCensorship(response: HttpResponse, responsePage: String, callback: (response: HttpResponse, responsePage: String) -> Unit) {
    // Returns at once; the callback runs later, outside the caller's cancellation.
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, responsePage)
    }
}
