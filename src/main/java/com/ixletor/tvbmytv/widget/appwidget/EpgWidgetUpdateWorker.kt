/*
 * WorkManager job that refreshes every EPG widget and returns success once the helper's completion
 * callback fires. If 30 seconds pass first, it returns a retry.
 */
package com.ixletor.tvbmytv.widget.appwidget

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class EpgWidgetUpdateWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    
    override suspend fun doWork(): Result {
        return withTimeoutOrNull(30_000L) {
            suspendCancellableCoroutine { continuation ->
                EpgWidgetHelper.refreshAllWidgets(applicationContext) {
                    // The isActive check avoids resuming a continuation that the timeout has
                    // already cancelled.
                    if (continuation.isActive) continuation.resume(Unit)
                }
            }
        }?.let { Result.success() } ?: Result.retry()
    }
}
