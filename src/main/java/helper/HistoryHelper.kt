/*
 * Pages through the history list from ApplicationApi and keeps the last reply so that the next
 * fetch continues from its offset. getHistoryList sends the stored tags and limit, plus the
 * previous offset when withNext is true. A non-null reply replaces the stored response before the
 * callback runs. Changing the limit or the tags clears that response, so the next fetch starts
 * without an offset.
 */
package helper

import api.ApplicationApi
import api.Platform
import io.ktor.client.statement.HttpResponse
import model.history.get_list.ResponseHistoryList

public class HistoryHelper {
    companion object {
        val instance: HistoryHelper by lazy {
            HistoryHelper()
        }
    }

    public var hasMore: Boolean = false
        /**
         * With no stored response this is false. A stored response with a null offset gives true,
         * and only an offset of -1 means there is nothing more to fetch.
         */
        public get() {
            return this.response?.let { res ->
                val offset = res.offset
                if (offset != null) {
                    if (offset != -1L) {
                        true
                    } else {
                        false
                    }
                } else {
                    true
                }
            } ?: false
        }

    private var response: ResponseHistoryList? = null
    private var limit = 50
    private var tags = arrayListOf<Int>()

    public fun updateLimit(limit: Int): Unit {
        reset()
        this.limit = limit
    }

    public fun updateTag(tags: ArrayList<Int>): Unit {
        reset()
        this.tags = tags
    }

    public fun reset(): Unit {
        response = null
    }

    public fun getHistoryList(callback: (HttpResponse?, ResponseHistoryList?) -> Unit, withNext: Boolean = true): Unit {
        val platform: Platform = ConfigHelper.platform
        ApplicationApi.getInstance().getHistoryList(
            platform = platform,
            tags = tags,
            offset = if (withNext) response?.offset else null,
            limit = limit
        ) { resp, data ->
            data?.let {
                // A failed call with null data keeps the older response, so the next fetch reuses
                // its offset.
                response = it
            }
            callback.invoke(resp, data)
        }
    }

}
