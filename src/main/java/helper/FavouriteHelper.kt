/*
 * Keeps one paged cache of favourites for each FavouriteType and sends favourite add, remove,
 * lookup and list calls through ApplicationApi. FavouriteHelper builds a SingleFavouriteHelper for
 * every enum value when it is constructed. Each of those owns its loaded items, paging offset,
 * hasMore flag, totalCount and at most one list request in flight. A successful add or remove
 * resets that type's cache and requests the first page again, so isFavorite, which searches only
 * the loaded items, catches up with the server once that reload returns.
 */
package helper

import api.ApplicationApi
import extension.isSuccess
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.Job
import model.common.GeneralResponse
import model.favourite.FavouriteType
import model.favourite.delete_list.RequestBulkDeleteFavourite
import model.favourite.delete_list.RequestBulkDeleteFavouriteItem
import model.favourite.get_list.FavouriteListItem
import model.favourite.get_list.ResponseFavouriteList
import model.favourite.get_one.ResponseFavourite

class FavouriteHelper {

    /**
     * Holds the list state for one type; its fields change inside API callbacks, so they always
     * reflect the last completed list response.
     */
    class SingleFavouriteHelper(private val type: FavouriteType) {
        var items: List<FavouriteListItem>? = listOf()
            private set
        /**
         * Overwritten with the offset from each list response and used as the start of the next
         * page request.
         */
        var offset: Long = 0
        var totalCount: Int = 0
        var hasMore: Boolean = false
            private set
        /**
         * Non-null while a list request is running; fetchFavouriteList checks it to refuse
         * overlapping list requests.
         */
        private var listJob: Job? = null

        /**
         * Clearing hasMore makes a later withNext fetch return null until a first page has loaded
         * again.
         */
        fun reset() {
            offset = 0L
            items = listOf()
            listJob?.cancel()
            listJob = null
            hasMore = false
        }

        fun fetchIsFavourite(ref: String, callback: (HttpResponse?, ResponseFavourite?) -> Unit) =
            ApplicationApi.getInstance().getIsFavourite(type, ref, callback)

        fun fetchFavouriteList(
            withNext: Boolean = false,
            callback: (HttpResponse?, ResponseFavouriteList?) -> Unit
        ): Job? {
            // Returns null without sending a request when a list request is already running, or
            // when the next page is asked for but hasMore is false.
            return if (listJob != null || (withNext && !hasMore)) {
                null
            } else {
                // The first page always starts at 0; the next page starts at the offset stored
                // from the previous response.
                val tempOffset = if (withNext) offset else 0L
                listJob = ApplicationApi.getInstance().getFavouriteList(
                    type,
                    tempOffset,
                    LIMIT
                ) { response, body ->
                    body?.let { responseFavouriteList ->
                        items = if (withNext) {
                            (items as List<FavouriteListItem>) + responseFavouriteList.items
                        } else {
                            responseFavouriteList.items
                        }
                    }
                    // These lines run even when body is null, so a failed request sets offset and
                    // totalCount to 0 and hasMore to false but keeps the loaded items.
                    offset = body?.offset ?: 0
                    hasMore = body?.hasMore == true
                    totalCount = body?.total ?: 0
                    // The job is cleared before the callback runs, so the callback can start
                    // another fetch.
                    listJob = null
                    callback(response, body)
                }
                listJob
            }
        }

        fun addFavourite(
            ref: Int,
            adPath: String?,
            callback: (HttpResponse?, GeneralResponse?) -> Unit
        ) =
            ApplicationApi.getInstance().addFavourite(type, ref, adPath, callback)

        fun deleteFavouriteList(
            refList: List<Int>,
            callback: (HttpResponse?, GeneralResponse?) -> Unit
        ): Job? {
            // An empty list sends nothing and returns null, one ref uses the single delete call,
            // and two or more refs go into one bulk request, each paired with this helper's type.
            return if (refList.isEmpty()) {
                null
            } else if (refList.size == 1) {
                ApplicationApi.getInstance().deleteFavourite(type, refList[0], callback)
            } else {
                val requestList =
                    refList.map { RequestBulkDeleteFavouriteItem(type, it) }
                val requestBulkDeleteFavourite =
                    RequestBulkDeleteFavourite(requestList)
                ApplicationApi.getInstance()
                    .bulkDeleteFavourite(requestBulkDeleteFavourite, callback)
            }
        }
    }

    /**
     * Built eagerly from all enum values, so every FavouriteType has its own helper.
     */
    private val typeToHelpers =
        FavouriteType.values()
            .associateBy({ it }, { SingleFavouriteHelper(it) })

    companion object {
        // Page size for every list request, and also the count at which isOverLimit returns true.
        private const val LIMIT = 50
    }

    interface IsFavoriteListener {
        fun onGotResult(isFavorite: Boolean)
    }

    fun getHelperWithType(type: FavouriteType) = typeToHelpers[type]!!

    /**
     * Counts only loaded items: 49 gives false, 50 or more gives true.
     */
    fun isOverLimit(type: FavouriteType): Boolean {
        val items = typeToHelpers[type]?.items
        val size = items?.size ?: 0
        return size >= LIMIT
    }

    /**
     * Resets every type, but only PROGRAMME gets its first page requested again; the other types
     * stay empty until they are fetched.
     */
    fun fetchAll() {
        typeToHelpers.forEach { (type, helper) ->
            helper.reset()
            if (type == FavouriteType.PROGRAMME) {
                helper.fetchFavouriteList {_, _ -> }
            }
        }
    }

    fun toggleUserFavorites(
        type: FavouriteType,
        ref: Int,
        onToggleFinished: IsFavoriteListener? = null
    ) {
        // Uses only the loaded pages, so a favourite beyond them counts as not favourite and is
        // added.
        if (isFavorite(type, ref)) {
            removeUserFavorites(type, ref, onToggleFinished)
        } else {
            addUserFavorites(type, ref, null, onToggleFinished)
        }
    }

    private fun addUserFavorites(
        type: FavouriteType,
        ref: Int,
        adPath: String?,
        onToggleFinished: IsFavoriteListener?
    ) {
        val helper = typeToHelpers[type] ?: return
        helper.addFavourite(ref, adPath) { response, _ ->
            if (response != null && response.isSuccess()) {
                helper.reset()
                fetchFavoriteList(type, false) {}
                onToggleFinished?.onGotResult(true)
            } else {
                onToggleFinished?.onGotResult(false)
            }
        }
    }

    private fun removeUserFavorites(
        type: FavouriteType,
        ref: Int,
        onToggleFinished: IsFavoriteListener?
    ) {
        val helper = typeToHelpers[type] ?: return
        helper.deleteFavouriteList(listOf(ref)) { response, _ ->
            if (response != null && response.isSuccess()) {
                helper.reset()
                fetchFavoriteList(type, false) {}
                onToggleFinished?.onGotResult(false)
            } else {
                onToggleFinished?.onGotResult(true)
            }
        }
    }

    fun isFavorite(type: FavouriteType, ref: Int): Boolean {
        typeToHelpers[type]?.items?.forEach {
            if (it.ref == ref) {
                return true
            }
        }
        return false
    }

    fun isFavoriteAsync(
        type: FavouriteType,
        ref: String,
        listener: IsFavoriteListener
    ) {
        // Asks the server directly instead of the cache; a failed response, a null body or a null
        // isFavourite are all reported as false.
        typeToHelpers[type]?.fetchIsFavourite(ref) { response, body ->
            val result = if (response != null && response.isSuccess() && body != null) {
                body.isFavourite ?: false
            } else {
                false
            }
            listener.onGotResult(result)
        }
    }

    fun fetchFavoriteList(
        type: FavouriteType,
        withNext: Boolean,
        callback: ((ResponseFavouriteList?) -> Unit)?
    ) {
        val helper = typeToHelpers[type] ?: return
        // If the helper returns null because a request is running or there are no more pages, the
        // callback is never called.
        helper.fetchFavouriteList(withNext) { response, body ->
            if (response != null && response.isSuccess() && body?.items != null) {
                callback?.invoke(body)
            } else {
                callback?.invoke(null)
            }
        }
    }

    fun getHasMore(type: FavouriteType) = typeToHelpers[type]?.hasMore ?: false

    fun getItems(type: FavouriteType) = typeToHelpers[type]?.items ?: listOf()

    fun getTotalCount(type: FavouriteType) = typeToHelpers[type]?.totalCount ?: 0
}
