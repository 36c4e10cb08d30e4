/*
 * Wraps HTTP calls to two configured hosts: looking up the next episode, checking out a video, and
 * reading, adding and removing favourites. Results come back through callbacks rather than return
 * values. Each public method starts a fresh coroutine on ioThreadDispatcher and returns its Job.
 * Five of the six methods pass the caller's callback to handleRequest and request<T>, and build
 * the URL, general params, headers, parameters and HTTP method inside the builder block.
 * checkOutVOD instead issues two raw requests and hands both responses to checkOutVODHandler. A
 * single shared instance is kept in the companion object.
 */
package api

import helper.ConfigHelper

import io.ktor.client.HttpClient
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import model.VideoPath
import model.common.GeneralResponse
import model.episode.episode.ResponseNextEpisode
import model.favourite.FavouriteType
import model.favourite.get_list.ResponseFavouriteList
import model.favourite.get_one.ResponseFavourite

class ApplicationApi(private val client: HttpClient) {

    fun getVODNextEpisode(platform: Platform, episodeID: String, callback: (HttpResponse?, ResponseNextEpisode?) -> Unit): Job {
        // A new scope is created on every call, so the returned Job is the caller's only handle
        // for cancelling the request; nothing here ties it to a longer-lived scope.
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                request<ResponseNextEpisode>(callback) {
                    val path = "${ConfigHelper.SFM_CONTENT_HOST}/v1/episode/next-episode"

                    url(path)
                    appendGeneralParams()
                    prepareHeaders(appendTokenToHeader = true)
                    // The episode whose successor is wanted goes out as the episode_id query
                    // parameter, next to whatever appendGeneralParams adds.
                    parameter("episode_id", episodeID)

                    method = HttpMethod.Get
                }
            }
        }
    }

    fun checkOutVOD(
        platform: Platform,
        videoId: String,
        episodeId: String,
        callback: (data1: VideoPath?, data2: ResponseNextEpisode?) -> Unit
    ): Job {
        // The requests are not wrapped in handleRequest; an exception from either one is caught
        // here and callback is called with nulls.
        return CoroutineScope(ioThreadDispatcher).launch {
            // Each execute() runs when its flowOf argument is evaluated, not when the flow is
            // collected, so both responses already exist before zip pairs them. Each flow emits
            // exactly one value, so checkOutVODHandler runs once per call.
            try {
            // The user-host and content-host checkouts run one after the other and are paired for the callback.
            val videoResult = flowOf(
                client.request<HttpStatement> {
                    // This user-host checkout carries no Authorization header and skips
                    // prepareHeaders. The content-host checkout below adds the bearer token itself
                    // from ConfigHelper.userToken.
                    url("${ConfigHelper.SFM_USER_HOST}/v1/channel/checkout")
                    appendGeneralParams()
                    parameter("video_id", videoId)
                    method = HttpMethod.Get
                }.execute()
            )
            videoResult.zip(
                flowOf(
                    client.request<HttpStatement> {
                        url("${ConfigHelper.SFM_CONTENT_HOST}/v1/channel/checkout")
                        headers {
                            append("Authorization", "Bearer ${ConfigHelper.userToken}")
                        }
                        appendGeneralParams()
                        parameter("episode_id", episodeId)
                        method = HttpMethod.Get
                    }.execute()
                )
            ) { result1, result2 ->
                checkOutVODHandler(callback, result1, result2)
            }.collect()
            } catch (e: CancellationException) {
                // Rethrowing keeps cancellation of the returned Job intact; if it fell into the
                // general Exception branch, callback would be called with nulls after the caller
                // had already cancelled.
                throw e
            } catch (e: Exception) {
                callback(null, null)
            }
        }

    }

    fun getIsFavourite(
        favouriteType: FavouriteType,
        ref: String,
        callback: (HttpResponse?, ResponseFavourite?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                request<ResponseFavourite>(callback) {
                    val path = "${ConfigHelper.SFM_CONTENT_HOST}/v1/favourite/get"

                    url(path)
                    appendGeneralParams()
                    prepareHeaders(appendTokenToHeader = true)
                    // The favourite kind is sent as the enum's value string, and ref names the
                    // item whose favourite state is asked for.
                    parameter("type", favouriteType.value)
                    parameter("ref", ref)

                    method = HttpMethod.Get
                }
            }
        }
    }

    fun getFavouriteList(
        favouriteType: FavouriteType,
        offset: Long?,
        limit: Int?,
        callback: (HttpResponse?, ResponseFavouriteList?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                request<ResponseFavouriteList>(callback) {
                    val path = "${ConfigHelper.SFM_CONTENT_HOST}/v1/favourite/get_list"

                    url(path)
                    appendGeneralParams()
                    prepareHeaders(appendTokenToHeader = true)
                    parameter("type", favouriteType.value)
                    // A null offset or limit leaves that parameter out entirely. For example,
                    // offset = 20 and limit = null sends type and offset but no limit, leaving
                    // paging defaults to the server.
                    offset?.let { parameter("offset", it) }
                    limit?.let { parameter("limit", it) }

                    method = HttpMethod.Get
                }
            }
        }
    }

    fun addFavourite(
        favouriteType: FavouriteType,
        ref: Int,
        adPath: String?,
        callback: (HttpResponse?, GeneralResponse?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                request<GeneralResponse>(callback) {
                    val path = "${ConfigHelper.SFM_CONTENT_HOST}/v1/favourite/add"

                    url(path)
                    appendGeneralParams()
                    prepareHeaders(appendTokenToHeader = true)
                    // Unlike the other favourite calls, add sends type, ref and adPath in a
                    // request body rather than as query parameters. A null adPath is passed
                    // through unchanged as adsPath.
                    body = FavouriteBody(
                        type = favouriteType.value,
                        ref = ref,
                        adsPath = adPath
                    )
                    method = HttpMethod.Post
                }
            }
        }
    }

    fun deleteFavourite(
        favouriteType: FavouriteType,
        ref: Int,
        callback: (HttpResponse?, GeneralResponse?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                request<GeneralResponse>(callback) {
                    val path = "${ConfigHelper.SFM_CONTENT_HOST}/v1/favourite/delete"

                    url(path)
                    appendGeneralParams()
                    prepareHeaders(appendTokenToHeader = true)
                    // Delete identifies the favourite by type and ref query parameters, in the
                    // same way as getIsFavourite, except that ref is an Int here instead of a
                    // String.
                    parameter("type", favouriteType.value)
                    parameter("ref", ref)

                    method = HttpMethod.Delete
                }
            }
        }
    }

    companion object {
        /**
         * The instance is built once, when the companion object is initialised, from a client
         * value resolved outside this class. getInstance returns that same object on every call.
         */
        private val instance: ApplicationApi = ApplicationApi(
            client
        )

        fun getInstance(): ApplicationApi = instance
    }
}
