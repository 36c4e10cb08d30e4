package api

import io.ktor.client.statement.HttpResponse

import model.BossApiError
import model.boss.ResponseValidUserPin

/**
 * Invokes the PIN-check callback directly on the current thread with a result. The result is
 * passed and the error slot is null.
 */
internal inline fun ApplicationApi.notifyValidBossUserPinResult(
    crossinline callback: (response: HttpResponse, successResponse: ResponseValidUserPin?, apiError: BossApiError?) -> Unit,
    response: HttpResponse,
    result: ResponseValidUserPin
) = callback(
    response,
    result,
    null
)
