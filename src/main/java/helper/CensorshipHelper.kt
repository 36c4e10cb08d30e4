/*
 * Keeps the latest censorship response in one process-wide companion object and refreshes it on a
 * timer. Each fetch sets the next due time to now plus the refresh interval. checkFetchCensorship
 * requests only once that time has passed, and the coroutine from startCensorshipTask sleeps until
 * it is due. Clearing isAppInPlayer or cancelling the job ends the loop.
 */
package helper

import api.ApplicationApi
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

class CensorshipHelper {
    companion object {
        val TAG = "CensorshipHelper"

        /**
         * At most one loop runs, because startCensorshipTask cancels this job before it launches a
         * new one.
         */
        private var censorshipJob: Job? = null
        var censorshipResponse: String? = null
            private set
        private var censorshipResponseUpdatedCallback: ((String?) -> Unit)? = null
        internal var isAppInPlayer: Boolean = false
        /**
         * Epoch milliseconds; it starts at 0, so the first check finds a fetch already due.
         */
        private var nextAdWhitelistApiRefreshTime: Long = 0L
        /**
         * Refresh interval in minutes; a change applies from the next fetch response onward.
         */
        private var adWhitelistApiRefreshTime: Int = 65

        fun updateAdWhitelistApiRefreshTime(target: Int) {
            adWhitelistApiRefreshTime = target
        }

        fun setCallback(callback: ((String?) -> Unit)? = null) {
            censorshipResponseUpdatedCallback = callback
        }

        /**
         * Passes no callback, so startCensorshipTask replaces the stored callback with null.
         */
        fun checkApiRefresh() {
            HelperUtil.logger.d("$TAG checkApiRefresh")
            startCensorshipTask()
        }

        fun stopCensorshipTask() {
            HelperUtil.logger.d("$TAG stopCensorshipTask")
            isAppInPlayer = false
            censorshipJob?.cancel()
            censorshipJob = null
        }

        private fun fetchCensorship(isCheckoutFetch: Boolean, apiFinishCallback: (() -> Unit)? = null) {
            // A checkout fetch holds back the caller's callback until it answers, and it gets a 1
            // s timeout; loop fetches get 3 s.
            val apiTimeout = if (isCheckoutFetch) 1000L else 3000L
            HelperUtil.logger.d("$TAG fetchCensorShip start timeout: $apiTimeout")
            ApplicationApi.instance.getVideoCensorship(apiTimeout) { result: HttpResponse?, downloadString: String? ->
                HelperUtil.logger.d("$TAG fetchCensorShip with result")
                val now = Clock.System.now().toEpochMilliseconds()
                // Set on every response, even a failed one; with the default 65 minutes this is
                // now + 3,900,000 ms.
                nextAdWhitelistApiRefreshTime = now + adWhitelistApiRefreshTime * 60 * 1000L
                // A null body keeps the earlier response, but the callback below still receives
                // null.
                if (downloadString != null) {
                    censorshipResponse = downloadString
                }
                censorshipResponseUpdatedCallback?.invoke(downloadString)
                apiFinishCallback?.invoke()
            }
        }

        fun checkFetchCensorship(callback: () -> Unit) {
            val apiDelayTime = fetchApiDelayTime()
            // A positive delay means the last fetch is still fresh, so the callback runs at once
            // without a request.
            if (apiDelayTime > 0) {
                callback.invoke()
            } else {
                fetchCensorship(true, apiFinishCallback = callback)
            }
        }

        fun startCensorshipTask(callback: ((String?) -> Unit)? = null) {
            HelperUtil.logger.d("$TAG startCensorshipTask")
            censorshipResponseUpdatedCallback = callback
            isAppInPlayer = true
            censorshipJob?.cancel()
            censorshipJob = CoroutineScope(Dispatchers.Default).launch {
                while (true) {
                    if (!isAppInPlayer) {
                        HelperUtil.logger.d("$TAG censorshipTask stopped")
                        break
                    }
                    val apiDelayTime = fetchApiDelayTime()
                    HelperUtil.logger.d("$TAG censorshipTask delaying for ${apiDelayTime / 1000} sec")
                    if (apiDelayTime > 0) {
                        delay(apiDelayTime)
                    }

                    if (isAppInPlayer) {
                        fetchCensorship(isCheckoutFetch = false)
                    }
                    // Fixed pause after each fetch; if no response has moved the due time yet, the
                    // next pass computes a zero delay and fetches again.
                    delay(10000L)
                }
            }
        }

        private fun fetchApiDelayTime(): Long {
            val now = Clock.System.now().toEpochMilliseconds()
            // Clamped so an overdue time yields 0 rather than a negative delay.
            return (nextAdWhitelistApiRefreshTime - now).coerceAtLeast(0)
        }
    }
}
