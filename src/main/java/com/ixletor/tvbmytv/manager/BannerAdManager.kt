/*
 * Queues banner ad loads so only one ad unit's requests are kept and the newest is requested
 * first. addTask inserts a QueueTask at the front, trims the queue, and 500 ms later runNext
 * invokes the front task; clearRequest removes a task by id and runs the next. All access to the
 * shared queueList happens under a lock on queueList itself, and each task loads its ad at most
 * once, guarded by isRunning.
 */
package com.ixletor.tvbmytv.manager

import android.os.Handler
import android.util.Log
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.util.Collections
import java.util.UUID

class BannerAdManager {
    companion object {
        const val TAG = "BannerAdManager"
        var queueList = ArrayList<QueueTask>()

        @JvmStatic
        fun addTask(adView: AdManagerAdView, request: AdManagerAdRequest, position: Int, removedHandler: (() -> Void?)? = null): String {
            val task = QueueTask(adView, request, removedHandler)
            val id = task.id
            Log.d(TAG, "BannerAdManager addTask adUnit: ${adView.adUnitId} at $id position $position")
            val list = Collections.synchronizedList(queueList)
            synchronized(queueList) {
                // Index 0 puts the newest task first, so runNext requests it and trimming drops
                // the oldest.
                list.add(0, task)
            }
            updateQueueTask(adView.adUnitId)
            // Handler() binds to the calling thread's Looper, so addTask must run on a thread that
            // has one.
            Handler().postDelayed({
                runNext()
            }, 500)
            return id
        }

        // Keeps only tasks of the given ad unit, at most three of them
        private fun updateQueueTask(newAdUnit:String){
            val list = Collections.synchronizedList(queueList)
            synchronized(queueList) {
                list.removeAll { e ->
                    e.adView?.adUnitId ?: "" != newAdUnit
                }
                // With three tasks for unit A queued, a fourth makes size 4; the last, oldest task
                // gets its removedHandler called and is removed.
                while (list.size > 3) {
                    Log.d(TAG, "BannerAdManager force Remove Task ${list.last().id}")
                    list.last().removedHandler?.invoke()
                    list.removeAt(list.lastIndex)
                }
            }
        }

        @JvmStatic
        fun clearRequest(id: String, needLog: Boolean = false) {
            val list = Collections.synchronizedList(queueList)
            synchronized(queueList) {
                if (needLog) {
                    Log.d(TAG, "BannerAdManager clearRequest at $id remain ${list.size}")
                }
                list.removeAll { it.id == id }
            }
            runNext()
        }

        private fun runNext() {
            val list = Collections.synchronizedList(queueList)
            synchronized(queueList) {
                list.firstOrNull()?.task?.invoke()
            }
        }

        class QueueTask(val adView: AdManagerAdView?, request: AdManagerAdRequest, val removedHandler: (() -> Void?)?) {
            var isRunning = false
            val id = UUID.randomUUID().toString()
            var task: () -> Unit = {
                if (!isRunning) {
                    Log.d(TAG, "BannerAdManager request Ad at $id")
                    isRunning = true
                    adView?.loadAd(request)
                }
            }
        }
    }

}
