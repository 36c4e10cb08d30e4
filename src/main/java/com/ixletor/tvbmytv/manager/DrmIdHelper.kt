package com.ixletor.tvbmytv.manager

import java.io.Serializable

/**
 * The body and answer of the BOSS call that records the device's DRM id
 * (feature.user.Repository.Api.updateDRMId, POST /frontend/customer/update_drm_id).
 */
object DrmIdHelper {

    class RequestUpdateDrmId(@JvmField var drm_id: String? = null) : Serializable

    class ResponseUpdateDrmId : Serializable {
        @JvmField var success: String? = null
        @JvmField var message: String? = null
    }
}
