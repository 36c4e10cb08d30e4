/*
 * Sends a PUT that updates one profile's mobile number and picture-consent flag. The JSON body is
 * built from the arguments. The callback is reached only when isSuccess holds for the response,
 * and then always on the main-thread dispatcher. Exactly one of successResponse and apiError is
 * non-null in that call.
 */
package api

import extension.isSuccess

import helper.ConfigHelper

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.BossApiError
import model.RequestUpdateProfileMobileNumber
import model.RequestUpdateProfileMobileNumberContent
import model.ResponseProfileMobileNumberUpdate

internal suspend inline fun ApplicationApi.updateProfileMobileNumberRequest(
    profileId: Int,
    mobileNumber: String,
    acceptPics: Boolean,
    crossinline callback: (response: HttpResponse, successResponse: ResponseProfileMobileNumberUpdate?, apiError: BossApiError?) -> Unit
) {
    HttpStatement(
        HttpRequestBuilder().apply {
            url("${ConfigHelper.BOSS_HOST}/frontend/customer/profiles/$profileId")
            appendGeneralParams()
            contentType(ContentType.Application.Json)
            // The request body nests the fields under profile. The acceptPics argument is sent as
            // acceptPic.
            setBody(
                RequestUpdateProfileMobileNumber(
                    profile = RequestUpdateProfileMobileNumberContent(
                        mobileNumber = mobileNumber,
                        acceptPic = acceptPics
                    )
                )
            )
            method = HttpMethod.Put
        },
        client
    ).execute().let { response ->
        if (response.isSuccess()) {
            // The body is first read as an error shape. This is done even on a success status,
            // because the server can report failures inside such a response.
            val apiError = response.call.body<BossApiError>()

            // The path is chosen by errors. For example, a body whose errors field is filled gives
            // callback(response, null, apiError). A body without it is decoded again as the update
            // result.
            if (apiError.errors != null) {
                CoroutineScope(mainThreadDispatcher).launch {
                    callback(response, null, apiError)
                }
            } else {
                val successResponse = response.call.body<ResponseProfileMobileNumberUpdate>()
                CoroutineScope(mainThreadDispatcher).launch {
                    callback(response, successResponse, null)
                }
            }
        }
    }
}
