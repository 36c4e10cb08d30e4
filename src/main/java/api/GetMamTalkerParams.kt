/*
 * Fetches talker params for a primary id with a GET to the tracking talker host and parses the
 * body as MAMTrackingTalkerResponse.
 */
package api

import helper.ConfigHelper

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.tracking.MAMTrackingTalkerResponse

/**
 * Get the talker params for the given primary id
 */
internal suspend fun ApplicationApi.requestMamTalkerParams(
    primaryId: String, callback: (
        response: HttpResponse,
        apiResponse: MAMTrackingTalkerResponse
    ) -> Unit
) {
    val reqUrl = ConfigHelper.MAM_TRACKING_TALKER_HOST + "/api/v1/talker/" + primaryId
    val resp = client.get(reqUrl)
    val data: MAMTrackingTalkerResponse = resp.body()
    // The callback is launched in a new scope on mainThreadDispatcher, so this function returns
    // without waiting for it.
    CoroutineScope(mainThreadDispatcher).launch { callback(resp, data) }
}
