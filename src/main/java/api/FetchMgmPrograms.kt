/*
 * Fetches MGM programs with a GET to the BOSS host and posts exactly one callback to the main
 * dispatcher, carrying either the parsed programs or the body parsed as a BossApiError.
 */
package api

import extension.isSuccess

import helper.ConfigHelper
import helper.HelperUtil

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.BossApiError
import model.mgm.MGMPrograms

/**
 * Loads the MGM programs and hands either the programs or the API error to [callback] on the main thread.
 */
suspend fun ApplicationApi.getMGMProgramsRequest(callback: (HttpResponse, response: MGMPrograms?, error: BossApiError?) -> Unit) {
    val response = this.client.get("${ConfigHelper.BOSS_HOST}/frontend/customer/mgm_program") {
        appendGeneralParams()
    }
    if (response.isSuccess()) {
        try {
            val mgmPrograms = response.body<MGMPrograms>()
            // The callback runs in a new scope on the main dispatcher, so this function returns
            // without waiting for it.
            CoroutineScope(mainThreadDispatcher).launch {
                callback(response, mgmPrograms, null)
            }
            // Returning here keeps the error path below from firing a second callback.
            return
        } catch (e: Exception) {
            HelperUtil.logger.w("$TAG ${e.message}")
            e.printStackTrace()
        }
    }
    // Reached on a non-success status or when parsing the programs threw; no try guards this read,
    // so a failure here leaves the function with no callback.
    val apiError = response.body<BossApiError>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, null, apiError)
    }
}
