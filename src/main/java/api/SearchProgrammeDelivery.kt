/*
 * Holds a programme search result, its HTTP response and the callback that should receive them.
 * This lets the delivery happen later, and each deliver call invokes the callback with the stored
 * pair.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.search.programme.ResponseSearchProgramme

/**
 * 番組検索のレスポンスをコールバックに受け渡す
 */
internal class SearchProgrammeDelivery(

    /**
     * コールバック
     */
    val callback: (HttpResponse, ResponseSearchProgramme) -> Unit,

    /**
     * レスポンス
     */
    val response: HttpResponse,

    /**
     * 番組検索結果
     */
    val programme: ResponseSearchProgramme,
) {
    fun deliver() {
        callback.invoke(response, programme)
    }

}
