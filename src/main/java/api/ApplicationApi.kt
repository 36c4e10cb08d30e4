package api

import helper.HelperUtil
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.search.artist.ResponseSearchArtist
import model.search.clips.ResponseSearchClip
import model.search.hot.ResponseHotSearch
import model.search.programme.ResponseSearchProgramme

class ApplicationApi {
    private val TAG = "ApplicationApi"
    private val client: HttpClient = httpClient {}

    // Runs the request; on failure logs it and reports back to the two-value callback on the main thread
    private suspend fun <T> handleRequest(
        callback: (response: HttpResponse?, value: T?) -> Unit,
        requestBlock: suspend () -> Unit
    ) {
        try {
            // handleRequest never calls the callback on success, so the block itself must deliver
            // the result.
            requestBlock()
        } catch (e: Throwable) {
            HelperUtil.logger.w("$TAG handleRequest: ${e.message}")
            e.printStackTrace()
            // The failure report runs in a new scope, not as a child of the request Job, so
            // cancelling the Job returned by a getter does not stop it.
            CoroutineScope(mainThreadDispatcher).launch {
                // A null response together with a null value is how callers recognise a failed
                // request.
                callback(null, null)
            }
        }
    }

    // Runs the request; on failure logs it and reports back to the three-value callback on the main thread
    private suspend fun <T, R> handleRequest(
        callback: (response: HttpResponse?, value: T?, thrower: R?) -> Unit,
        requestBlock: suspend () -> Unit
    ) {
        try {
            requestBlock()
        } catch (e: Throwable) {
            HelperUtil.logger.w("$TAG handleRequest: ${e.message}")
            e.printStackTrace()
            CoroutineScope(mainThreadDispatcher).launch {
                callback(null, null, null)
            }
        }
    }

    fun getSearchProgrammeByKeyword(
        platform: Platform,
        keyword: String,
        limit: Int,
        offset: Int,
        callback: (response: HttpResponse?, value: ResponseSearchProgramme?) -> Unit
    ): Job {
        // Each call starts its own scope on the IO dispatcher; the returned Job is the only handle
        // for cancelling it.
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
            }
        }
    }

    fun getHotSearch(
        platform: Platform,
        callback: (response: HttpResponse?, value: ResponseHotSearch?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
            }
        }
    }

    fun getSearchClipByKeyword(
        platform: Platform,
        keyword: String,
        limit: Int,
        offset: Int,
        callback: (response: HttpResponse?, value: ResponseSearchClip?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
            }
        }
    }

    fun getSearchArtistByKeyword(
        platform: Platform,
        keyword: String,
        limit: Int,
        offset: Int,
        callback: (response: HttpResponse?, value: ResponseSearchArtist?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
            }
        }
    }

    companion object {
        private const val MY_PAGE_DEBUG_USER_TOKEN = "YOUR_DEBUG_USER_TOKEN"
        /**
         * Shared instance; every ApplicationApi holds its own client, so extra instances mean
         * extra clients.
         */
        val instance: ApplicationApi = ApplicationApi()
    }
}
