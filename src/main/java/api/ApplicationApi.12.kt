package api

import helper.ConfigHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.BossApiError
import model.VideoGameInfo
import model.boss.ResponseActivateEmojiPack
import model.boss.ResponseEmojiPacks
import model.boss.ResponseGuestStatus
import model.olympic.ResponseOlympic

class ApplicationApi {
    
    /**
     * Returns the user's Olympic medals.
     */
    fun getOlympicMedal(callback: (HttpResponse, ResponseOlympic) -> Unit): Job {
        // A new scope is created on every call and the class keeps no reference to it, so the
        // returned Job is the only handle for cancelling this request.
        val backgroundScope =
            CoroutineScope(IOThreadDispatcher)
        val request = backgroundScope.launch {
            handleRequest(callback) {
                olympicMedalRequest(callback)
            }
        }
        
        return request
    }
    
    /**
     * Gets the guest status of a device
     * @param id
     * Identifier of the device/client
     */
    fun getGuestStatusOfDevice(id: String, callback: (HttpResponse, ResponseGuestStatus) -> Unit): Job {
        val backgroundScope =
            CoroutineScope(IOThreadDispatcher)
        val request = backgroundScope.launch {
            handleRequest(callback) {
                guestStatusOfDeviceRequest(id, callback)
            }
        }
        
        return request
    }
    
    /**
     * Updates the guest access time. The callback receives a [BossApiError] for the result.
     */
    fun updateGuestAccessTime(callback: (HttpResponse, BossApiError) -> Unit): Job {
        val backgroundScope =
            CoroutineScope(IOThreadDispatcher)
        val request = backgroundScope.launch {
            handleRequest(callback) {
                updateGuestAccessTimeRequest(callback)
            }
        }
        
        return request
    }
    
    // Adds the headers and parameters that the request's host expects
    internal fun HttpRequestBuilder.appendGeneralParams(withProfile: Boolean = true) {
        // Reads the builder's current URL, so the URL must be set before this is called. Branches
        // are tried in order and only the first matching host prefix applies. A URL that matches
        // no host gets no headers or parameters.
        when {
            url.buildString().startsWith(ConfigHelper.BOSS_HOST) -> {
                // The client token is always sent to the BOSS host. The user token header is added
                // only when the token is not blank.
                headers {
                    append(
                        "Tvb-Boss-Client-Token",
                        ConfigHelper.clientToken
                    )
                    if (ConfigHelper.userToken.isNotBlank()) {
                        append("Tvb-Boss-User-Token", ConfigHelper.userToken)
                    }
                }
                // Only BOSS requests get country_code.
                parameter("country_code", ConfigHelper.deviceRegionString)
            }
            url.buildString().startsWith(ConfigHelper.SFM_RAPI_HOST) || url.buildString().startsWith(
                ConfigHelper.SFM_USER_HOST
            ) -> {
                // Only these two hosts get the Authorization header. A blank user token sends no
                // Authorization header at all.
                if (ConfigHelper.userToken.isNotBlank()) {
                    headers {
                        append("Authorization", "Bearer ${ConfigHelper.userToken}")
                    }
                }
                // withProfile is passed through unchanged and defaults to true.
                appendGeneralSFMParams(withProfile)
            }
            // The content and censorship hosts get only the general SFM parameters and never get
            // an auth header.
            url.buildString().startsWith(ConfigHelper.SFM_CONTENT_HOST)-> {
                appendGeneralSFMParams(withProfile)
            }
            url.buildString().startsWith(ConfigHelper.VIDEO_CENSORSHIP_HOST) -> {
                appendGeneralSFMParams(withProfile)
            }
        }
    }
    
    /**
     * VOD
     */
    fun getVideoGameInfo(videoId: String, callback: (HttpResponse, VideoGameInfo) -> Unit): Job {
        val backgroundScope =
            CoroutineScope(IOThreadDispatcher)
        val request = backgroundScope.launch {
            handleRequest(callback) {
                videoGameInfoRequest(videoId, callback)
            }
        }
        
        return request
    }
    
    /**
     * VOD
     */
    fun getVideoCensorship(timeout: Long, callback: (HttpResponse, String) -> Unit): Job {
        val backgroundScope =
            CoroutineScope(IOThreadDispatcher)
        val request = backgroundScope.launch {
            handleRequest(callback) {
                videoCensorshipRequest(timeout, callback)
            }
        }
        
        return request
    }
    
    /**
     * BOSS emoji
     */
    fun getBossCustomerEmojiPacks(callback: (HttpResponse, ResponseEmojiPacks?, BossApiError?) -> Unit): Job {
        val backgroundScope =
            CoroutineScope(IOThreadDispatcher)
        val request = backgroundScope.launch {
            handleRequest(callback) {
                bossCustomerEmojiPacksRequest(callback)
            }
        }
        
        return request
    }
    
    /**
     * BOSS emoji
     */
    fun activateEmojiPacks(
        emojiPackId: String,
        callback: (HttpResponse, ResponseActivateEmojiPack?, BossApiError?) -> Unit
    ): Job {
        val backgroundScope =
            CoroutineScope(IOThreadDispatcher)
        val request = backgroundScope.launch {
            handleRequest(callback) {
                activateEmojiPacksRequest(emojiPackId, callback)
            }
        }
        
        return request
    }
}
