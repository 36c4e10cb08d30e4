/*
 * Wraps each ApplicationService request in a fire-and-forget coroutine, so callers on any thread
 * get results through a callback instead of suspending. Every public method builds a fresh
 * CoroutineScope on ioThreadDispatcher and launches one job. That job hands handleRequest a lambda
 * holding the service call, together with the caller's callback typed to the expected body. The
 * only state the calls share is the injected service, and they may be made in any order.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.channel.channel_category.ChannelCategoryResponse
import model.channel.channel_list.ResponseChannel
import model.page.ResponsePage
import model.page.my_page.MyPageRowResponse
import model.page.page_v2.PageRowV2
import model.page.page_v2.ResponsePageV2
import model.programme.programme_detail.ProgrammeDetail
import model.programme.programme_list.ResponseProgrammeList

// Public calls that start requests for pages, rows, the home page, my page, channels,
// programme details and programme lists. Each call launches a coroutine on the IO
// dispatcher and passes the result to handleRequest.
class ApplicationApi(private val applicationService: ApplicationService) {
    /**
     * Because each call builds its own scope, the returned Job is the only handle for cancelling
     * the request; nothing else tracks or cancels it.
     */
    fun getPage(
        platform: Platform,
        categoryId: Int?,
        pageId: Int?,
        callback: (HttpResponse, ResponsePage?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            // The service call sits inside a lambda, so it runs only when handleRequest invokes
            // it, inside the launched coroutine rather than on the caller's thread.
            handleRequest(
                callback = callback,
                requestBlock = {
                    applicationService.getPage(
                        platform = platform,
                        categoryId = categoryId,
                        pageId = pageId,
                    )
                },
            )
        }

    /**
     * Takes pageId as a String, unlike getPage's Int, and forwards the nullable ids to the service
     * unchanged.
     */
    fun getPageV2(
        platform: Platform,
        categoryId: Int?,
        pageId: String?,
        callback: (HttpResponse, ResponsePageV2?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(
                callback = callback,
                requestBlock = {
                    applicationService.getPageV2(
                        categoryId = categoryId,
                        pageId = pageId,
                    )
                },
            )
        }

    /**
     * The callback's body type is a list of rows rather than a wrapper response, and it is
     * nullable, so callers must handle null.
     */
    fun getRow(
        platform: Platform,
        rowId: String?,
        callback: (HttpResponse, List<PageRowV2>?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(
                callback = callback,
                requestBlock = {
                    applicationService.getRow(
                        rowId = rowId,
                    )
                },
            )
        }

    fun getHome(
        callback: (HttpResponse, ResponsePageV2?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(
                callback = callback,
                requestBlock = {
                    applicationService.getHome()
                },
            )
        }

    /**
     * isDebug chooses the service endpoint. With the default false, getMyPage(callback = cb)
     * reaches applicationService.getMyPage(); passing true reaches getDebugMyPage(), and the same
     * callback type receives either result.
     */
    fun getMyPage(
        isDebug: Boolean = false,
        callback: (HttpResponse, MyPageRowResponse?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(
                callback = callback,
                requestBlock = {
                    if (isDebug) {
                        applicationService.getDebugMyPage()
                    } else {
                        applicationService.getMyPage()
                    }
                },
            )
        }

    fun getChannel(
        platform: Platform,
        callback: (HttpResponse, ResponseChannel?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(
                callback = callback,
                requestBlock = {
                    applicationService.getChannel()
                },
            )
        }

    fun getChannelCateogry(
        callback: (HttpResponse, ChannelCategoryResponse?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(
                callback = callback,
                requestBlock = {
                    applicationService.getChannelCategory()
                },
            )
        }

    /**
     * Both programmeId and path are nullable and are forwarded as given; this method does no
     * checking of which one identifies the programme.
     */
    fun getProgrammeDetail(
        platform: Platform,
        programmeId: Int?,
        path: String?,
        callback: (HttpResponse, ProgrammeDetail?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(
                callback = callback,
                requestBlock = {
                    applicationService.getProgrammeDetail(
                        programmeId = programmeId,
                        path = path,
                    )
                },
            )
        }

    /**
     * Fixes freeEpisodeOnly to false and delegates to the overload that takes that flag, returning
     * that overload's Job; offset, limit and tags are passed through unchecked.
     */
    fun getProgrammeListByTags(
        platform: Platform,
        offset: Int,
        limit: Int,
        tags: List<Int>,
        callback: (HttpResponse, ResponseProgrammeList?) -> Unit,
    ): Job =
        getProgrammeListByTags(
            platform = platform,
            offset = offset,
            limit = limit,
            tags = tags,
            freeEpisodeOnly = false,
            callback = callback,
        )

}
