package com.ixletor.tvbmytv.widget.appwidget

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Periodic worker that refreshes the article widgets.
 */
class ArticleWidgetUpdateWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Wait up to 30 s for the refresh to complete; retry on timeout
        val ok = withTimeoutOrNull(30_000L) {
            // Suspends until the refresh callback fires. withTimeoutOrNull cancels the wait after
            // 30 s.
            suspendCancellableCoroutine<Unit> { cont ->
                ArticleWidgetHelper.refresh(applicationContext) {
                    // Skips resuming after a timeout has cancelled the wait, and on any callback
                    // after the first.
                    if (cont.isActive) cont.resume(Unit)
                }
            }
        }
        // ok is null only on timeout, since the block otherwise returns Unit.
        return if (ok != null) Result.success() else Result.retry()
    }
}
