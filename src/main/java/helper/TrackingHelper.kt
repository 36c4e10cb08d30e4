package helper

import api.ApplicationApi

/**
 * The MAM talker of this device: the talker service keeps the parameters of the MAM tracking
 * events pushed under a primary id. Once it knows this device's id, that id is what ad requests
 * carry as "mamsid" (AdManager.putPPIDCustomParamsToBundle); until then it is empty.
 */
class TrackingHelper {
    companion object {
        @Volatile
        private var mpmTalkerId: String = ""

        /** Asks the talker for primaryId's parameters; an id it knows becomes the talker id. */
        @JvmStatic
        fun fetchMPMTalker(primaryId: String) {
            if (primaryId.isEmpty()) return
            ApplicationApi.instance.getMAMTalkerParams(primaryId) { _, response ->
                if (!response?.params.isNullOrEmpty()) mpmTalkerId = primaryId
            }
        }

        @JvmStatic
        fun getMPMTalkerId(): String = mpmTalkerId
    }
}
