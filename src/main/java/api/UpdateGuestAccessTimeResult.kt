package api

import io.ktor.client.statement.HttpResponse
import model.BossApiError

class UpdateGuestAccessTimeResult(private val callback: (HttpResponse, BossApiError?) -> Unit,
                                   private val response: HttpResponse,
                                   private val result: BossApiError?) {

    /**
     * Calls the callback exactly once on the caller's thread, passing result only when it is
     * non-null.
     */
    fun invoke() {
        result.let { error ->
            if(error!=null){
                callback.invoke(response,error)
                return@invoke
            }
        }
        callback.invoke(response,null)
    }

}
