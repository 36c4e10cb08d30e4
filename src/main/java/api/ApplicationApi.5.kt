package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.common.GeneralResponse
import model.favourite.FavouriteType
import model.favourite.delete_list.RequestBulkDeleteFavourite
import model.history.add_one.RequestHistory
import model.history.delete_list.RequestBulkDeleteUserHistory
import model.history.episode_list.ResponseEpisodeHistoryList
import model.history.get_list.ResponseHistoryList
import model.history.last_seen.LastSeenHistory
import model.programme.recommendation_list.ResponseProgrammeRecommendation

// Each method starts its request in the background on the IO dispatcher and
// hands the result to the callback through handleRequest.
class ApplicationApi {

    /**
     * Each call builds its own scope, so a request is not tied to any lifecycle. The Job returned
     * by launch is the only way to cancel it, and callers that drop it cannot stop the request.
     */
    fun bulkDeleteFavourite(
        requestBody: RequestBulkDeleteFavourite,
        callback: (HttpResponse, GeneralResponse) -> Unit
    ) =
        CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                bulkDeleteFavouriteRequest(requestBody, callback)
            }
        }

    fun addHistory(
        platform: Platform,
        requestHistory: RequestHistory,
        callback: (HttpResponse, GeneralResponse) -> Unit
    ) =
        CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                addHistoryRequest(requestHistory, callback)
            }
        }

    fun deleteUserHistory(
        platform: Platform,
        type: FavouriteType,
        ref: Int,
        callback: (HttpResponse, GeneralResponse) -> Unit
    ) =
        CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                deleteUserHistoryRequest(type, ref, callback)
            }
        }

    fun getHistoryList(
        platform: Platform,
        tags: List<Int>,
        offset: Long?,
        limit: Int,
        callback: (HttpResponse, ResponseHistoryList) -> Unit
    ) =
        CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                // The request takes offset and limit before tags, the reverse of this method's own
                // parameter order, so keep the two lists aligned when either changes.
                getHistoryListRequest(offset, limit, tags, callback)
            }
        }

    fun getLastSeenHistory(
        platform: Platform,
        callback: (HttpResponse, LastSeenHistory) -> Unit
    ) =
        CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                getLastSeenHistoryRequest(callback)
            }
        }

    fun getEpisodeHistoryList(
        platform: Platform,
        programmeId: Int,
        callback: (HttpResponse, ResponseEpisodeHistoryList) -> Unit
    ) =
        CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                getEpisodeHistoryListRequest(programmeId, callback)
            }
        }


    fun bulkDeleteUserHistory(
        platform: Platform,
        requestBulkDeleteUserHistory: RequestBulkDeleteUserHistory,
        callback: (HttpResponse, GeneralResponse) -> Unit
    ) =
        CoroutineScope(IOThreadDispatcher).launch {
            // The whole request body goes through as one object, so its list is sent in a single
            // call rather than one call per entry.
            handleRequest(callback) {
                bulkDeleteUserHistoryRequest(requestBulkDeleteUserHistory, callback)
            }
        }

    fun getProgrammeRecommendation(
        platform: Platform,
        programmeId: Int?,
        callback: (HttpResponse, ResponseProgrammeRecommendation) -> Unit
    ) = CoroutineScope(IOThreadDispatcher).launch {
        handleRequest(callback) {
            // programmeId is nullable here and is passed on unchanged, so the request has to
            // accept a missing id.
            getProgrammeRecommendationRequest(programmeId, callback)
        }
    }


}
