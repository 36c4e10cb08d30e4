/*
 * Invokes the PIN-check callback directly on the current thread with a failure. The success slot
 * is null and the error slot is filled.
 */
package api

import io.ktor.client.statement.HttpResponse

import model.BossApiError
import model.boss.ResponseValidUserPin

internal inline fun ApplicationApi.notifyValidBossUserPinError(
    crossinline callback: (response: HttpResponse, successResponse: ResponseValidUserPin?, apiError: BossApiError?) -> Unit,
    response: HttpResponse,
    error: BossApiError
) = callback(
    response,
    null,
    error
)
