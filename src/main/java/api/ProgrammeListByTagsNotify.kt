/*
 * Passes an already received programme-list response to the callback directly, on the calling
 * thread, with no dispatcher switch.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.programme.programme_list.ResponseProgrammeList

fun notifyProgrammeListByTags(
    callback: (HttpResponse, ResponseProgrammeList) -> Unit,
    response: HttpResponse,
    responseProgrammeList: ResponseProgrammeList,
) {
    callback(response, responseProgrammeList)
}
