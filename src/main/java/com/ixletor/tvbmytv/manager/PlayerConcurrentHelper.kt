/*
 * Registers the current playback session as a document in the Firestore "concurrent" collection
 * and watches that document so the app can react when the session is marked dead. All state lives
 * in companion-object fields shared by every caller: videoWatchedStatus and documentId identify
 * the session, statusRegistration holds the snapshot listener, and tracedPair limits how often a
 * session is registered again. traceVideoPlayerState is the entry point; it either writes a new
 * document through handleTraceStatus or reattaches setupListener to an existing one. The listener
 * answers CHECK_ALIVE with ALIVE, and on DEAD notifies the ConcurrentListener and clears the
 * session.
 */
package com.ixletor.tvbmytv.manager

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.ixletor.tvbmytv.model.VideoWatchedStatus
import com.ixletor.tvbmytv.model.WatchingDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayerConcurrentHelper {
    interface ConcurrentListener {
        fun onKickedOutUser(videoWatchedStatus: VideoWatchedStatus?)
    }

    companion object {
        private const val COLLECTION_PATH_CONCURRENT = "concurrent"

        @JvmStatic
        var videoWatchedStatus: VideoWatchedStatus? = null
            set(value) {
                field = value
                documentId = null
                statusRegistration?.remove()
            }

        @JvmStatic
        var documentId: String? = null

        @JvmStatic
        var job: Job? = null
        /**
         * The last status written and the wall-clock millis when it was written, read by canTrace.
         */
        private var tracedPair: Pair<VideoWatchedStatus?, Long>? = null
        private var statusRegistration: ListenerRegistration? = null
        private var concurrentListener: ConcurrentListener? = null
        private const val MIN_TRACE_TIME_IN_MILLIS = 500L

        @JvmStatic
        fun pauseSnapshotListener() {
            statusRegistration?.remove()
        }

        @JvmStatic
        fun setConcurrentListener(concurrentListener: ConcurrentListener) {
            this.concurrentListener = concurrentListener
        }

        @JvmStatic
        fun traceVideoPlayerState(isFromBg: Boolean = false) {
            // Coming back from background, the document is read first: if it still exists the
            // listener is reattached, otherwise a new document is written for the current status.
            // With no documentId nothing happens.
            if (isFromBg) {
                documentId?.run {
                    val firestore = FirebaseFirestore.getInstance()
                    firestore.collection(COLLECTION_PATH_CONCURRENT).document(this).get()
                        .addOnCompleteListener { concurrentSnapshot ->
                            if (concurrentSnapshot.isSuccessful && concurrentSnapshot.result.exists()) {
                                setupListener()
                            } else {
                                videoWatchedStatus?.run {
                                    handleTraceStatus(this)
                                }
                            }
                        }
                }
            } else {
                videoWatchedStatus?.run {
                    // In the foreground path no read is made, and a known documentId is assumed to
                    // be valid.
                    if (documentId == null) {
                        handleTraceStatus(this)
                    } else {
                        setupListener()
                    }
                }
            }
        }

        private fun handleTraceStatus(status: VideoWatchedStatus) {
            // setupListener reads the documentId assigned in addToConcurrent, so the write must
            // come before the listener is attached.
            if (!canTrace()) return
            addToConcurrent(status)
            setupListener()
            // After 30 seconds the status becomes CHECK_PENDING on whichever documentId is current
            // at that moment; the Job is stored in the public job field.
            job = GlobalScope.launch(Dispatchers.IO) {
                delay(30000)
                changeStatus(Status.CHECK_PENDING)
            }
        }

        private fun addToConcurrent(videoWatchedStatus: VideoWatchedStatus) {
            tracedPair = Pair(videoWatchedStatus, System.currentTimeMillis())
            val firestore = FirebaseFirestore.getInstance()
            // document() with no path generates a new id, which becomes the session's documentId.
            firestore.runBatch { writeBatch ->
                val documentReference =
                    firestore.collection(COLLECTION_PATH_CONCURRENT).document()
                documentId = documentReference.id
                writeBatch[documentReference] = getConcurrentMap(videoWatchedStatus)
            }
        }

        private fun setupListener() {
            documentId?.run {
                // Any earlier registration is removed so that only one listener is attached at a
                // time.
                if (statusRegistration != null) {
                    statusRegistration!!.remove()
                }
                val firestore = FirebaseFirestore.getInstance()
                statusRegistration = firestore.collection(COLLECTION_PATH_CONCURRENT)
                    .document(this).addSnapshotListener { value: DocumentSnapshot?, error: FirebaseFirestoreException? ->
                        if (error != null) {
                            error.printStackTrace()
                            return@addSnapshotListener
                        }
                        // Every snapshot replaces videoWatchedStatus.watchingDevices with the
                        // document's list, and a missing field sets it to null.
                        value?.run {
                            val status = get(DocumentField.STATUS.value) as String?
                            videoWatchedStatus?.apply {
                                val watchingDevicesMap = this@run.get(DocumentField.WATCHING_DEVICES.value) as List<*>?
                                watchingDevices = watchingDevicesMap?.map {
                                    @Suppress("UNCHECKED_CAST")
                                    convertMapToWatchingDevice(it as Map<String, Any>)
                                }?.toList()
                            }
                            // DEAD ends the session, and CHECK_ALIVE is answered by writing ALIVE.
                            // Any other status only refreshes the device list.
                            if (Status.DEAD.value == status) {
                                handleDeadStatus()
                            } else if (Status.CHECK_ALIVE.value == status) {
                                changeStatus(Status.ALIVE)
                            }
                        }
                    }
            }
        }

        /**
         * channelNumber and episodeNumber may be absent, but the other four keys must hold strings
         * or the cast throws. A Long episode such as 12L becomes 12, and any other type becomes
         * null.
         */
        private fun convertMapToWatchingDevice(map: Map<String, Any?>): WatchingDevice {
            return WatchingDevice(
                channelNumber = map[WatchingDevices.CHANNEL_NUMBER.value] as String?,
                contentType = map[WatchingDevices.CONTENT_TYPE.value] as String,
                deviceType = map[WatchingDevices.DEVICE_TYPE.value] as String,
                episodeNumber = (map[WatchingDevices.EPISODE_NUMBER.value] as? Long)?.toInt(),
                titleTc = map[WatchingDevices.TITLE_TC.value] as String,
                titleEn = map[WatchingDevices.TITLE_EN.value] as String
            )
        }

        /**
         * Only the status field is updated; with a null documentId the call does nothing.
         */
        private fun changeStatus(status: Status) {
            documentId?.run {
                val firestore = FirebaseFirestore.getInstance()
                firestore.collection(COLLECTION_PATH_CONCURRENT).document(this)
                    .update(DocumentField.STATUS.value, status.value)
            }
        }

        private fun getConcurrentMap(videoWatchedStatus: VideoWatchedStatus): HashMap<String, Any?> {
            return hashMapOf<String, Any?>().apply {
                this[DocumentField.CHANNEL_NUMBER.value] = videoWatchedStatus.channelNumber
                this[DocumentField.USER_ID.value] = videoWatchedStatus.userId
                this[DocumentField.DEVICE_ID.value] = videoWatchedStatus.deviceId
                this[DocumentField.DEVICE_TYPE.value] = videoWatchedStatus.deviceType
                this[DocumentField.MAX_CONCURRENT_COUNT.value] = videoWatchedStatus.maxConcurrentCount
                this[DocumentField.STATUS.value] = videoWatchedStatus.status
                this[DocumentField.CONTENT_ID.value] = videoWatchedStatus.contentId
                this[DocumentField.CONTENT_TYPE.value] = videoWatchedStatus.contentType
                this[DocumentField.TITLE_EN.value] = videoWatchedStatus.titleEn
                this[DocumentField.TITLE_TC.value] = videoWatchedStatus.titleTc
                // Both timestamps are filled in by the server when the write is applied, not taken
                // from the device clock.
                this[DocumentField.START_TIME.value] = FieldValue.serverTimestamp()
                this[DocumentField.UPDATE_TIME.value] = FieldValue.serverTimestamp()
            }
        }

        private fun resetVideoData() {
            // This assignment runs the setter, which already clears documentId and removes the
            // registration. The ConcurrentListener is also dropped, so it must be set again before
            // the next session.
            videoWatchedStatus = null
            documentId = null
            concurrentListener = null
            if (statusRegistration != null) {
                statusRegistration!!.remove()
                statusRegistration = null
            }
        }

        private fun handleDeadStatus() {
            // The listener is called before the reset so it receives the kicked-out status rather
            // than null.
            concurrentListener?.onKickedOutUser(videoWatchedStatus)
            resetVideoData()
        }

        // Skips re-tracing the same status within MIN_TRACE_TIME_IN_MILLIS
        private fun canTrace(): Boolean {
            var canTrace = true
            // With the same status traced at 1000 ms, a call at 1400 ms gives 400 ≤ 500 and is
            // refused, while a call at 1600 ms gives 600 and is allowed. A different status, or no
            // earlier trace, is always allowed.
            tracedPair?.let { pair ->
                canTrace = !(pair.first == videoWatchedStatus &&
                        System.currentTimeMillis() - pair.second <= MIN_TRACE_TIME_IN_MILLIS)
            }
            return canTrace
        }
    }
}
