package helper

import api.ApplicationApi
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import model.tracking.MAMTrackingRequest

/**
 * The MAM talker of this device: the talker service keeps the parameters of the MAM tracking
 * events pushed under a primary id. Once it knows this device's id, that id is what ad requests
 * carry as "mamsid" (AdManager.putPPIDCustomParamsToBundle); until then it is empty.
 */
class TrackingHelper {
    companion object {
        @Volatile
        private var mpmTalkerId: String = ""

        @Volatile
        private var primaryId: String = ""

        /** Asks the talker for primaryId's parameters; an id it knows becomes the talker id. */
        @JvmStatic
        fun fetchMPMTalker(primaryId: String) {
            if (primaryId.isEmpty()) return
            this.primaryId = primaryId
            ApplicationApi.instance.getMAMTalkerParams(primaryId) { _, response ->
                if (!response?.params.isNullOrEmpty()) mpmTalkerId = primaryId
            }
        }

        @JvmStatic
        fun getMPMTalkerId(): String = mpmTalkerId

        /** Pushes one MAM tracking event (its parameters) under this device's primary id. */
        @JvmStatic
        fun trackMAM(params: Map<String, String>) {
            val event = JsonObject(params.mapValues { JsonPrimitive(it.value) })
            ApplicationApi.instance.postMAMTracking(MAMTrackingRequest(primaryId, listOf(event))) { _, _ -> }
        }
    }
}
