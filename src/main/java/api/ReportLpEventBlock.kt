/*
 * Posts the given LP event body to the point-activity report endpoint, sending the user token
 * header and a JSON content type, then hands the outcome to the callback. Once the post returns,
 * the callback runs in a new coroutine launched on mainThreadDispatcher. It gets the decoded
 * ReportLPEvent when isSuccess holds and decoding works, and null otherwise. The block suspends,
 * so it must be invoked from a coroutine.
 */
package api

import extension.isSuccess

import helper.ConfigHelper
import helper.HelperUtil

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.lp.ReportLPEvent
import model.lp.RequestLPReportEvent

class ReportLpEventBlock(
    private val api:ApplicationApi,
    private val body: RequestLPReportEvent,
    private val callback:(HttpResponse,ReportLPEvent?)->Unit
)  {
    suspend operator fun invoke(){
            val response = api.client.post(ConfigHelper.MYTV_SUPER_LP_HOST + "/tc/club/api/v1/tvb/point-activity/report"){
                this.headers {
                    append("Tvb-Boss-User-Token", ConfigHelper.userToken)
                }
                contentType(ContentType.Application.Json)
                setBody(this@ReportLpEventBlock.body)
              }

        if(response.isSuccess()){
            try {
                val data = response.call.body<ReportLPEvent>()
                CoroutineScope(mainThreadDispatcher)
                        .launch {
                            callback(response, data)
                        }
                // Returning here stops the null callback below from also firing, so each call
                // reports exactly once.
                return
            }catch (e:Exception){
                HelperUtil.logger.w("${api.TAG} ${e.message}")
                e.printStackTrace()
            }
        }
        CoroutineScope(mainThreadDispatcher)
            .launch {
                callback(response,null)
            }


    }


}
