/*
 * Exposes each backend call as a method that starts a coroutine on ioThreadDispatcher and returns
 * its Job at once; results reach the caller only through the callback it passes in. Every launcher
 * wraps a request function in one of two handleRequest overloads, picked by whether the callback
 * takes two or three values. A thrown failure is logged and turned into an all-null callback on
 * mainThreadDispatcher, while cancellation is passed through unchanged. The request functions are
 * handed the callback, and several are handed this instance, so they all share the one HttpClient
 * in client. appendGeneralParams adds host-specific headers and query parameters by matching the
 * prefix of the built URL, so it can only run once the URL is set.
 */
package api

import helper.ConfigHelper
import helper.HelperUtil
import helper.user.UserAccountHelper
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.BossApiError
import model.BossBooleanResponse
import model.BossProfileParentalControl
import model.LowLatencyChannel
import model.ResponseOTC
import model.ResponseOTCCheckStatus
import model.ResponseProfileMobileNumberUpdate
import model.ResponseProfileMobileNumberValid
import model.ResponseStickerUrl
import model.ResponseTradeDeskToken
import model.VideoGameInfo
import model.VideoPath
import model.ads.TransparentAdResponse
import model.affiliate.AffiliateUrl
import model.boss.BossUserSubscriptions
import model.boss.RequestAvailableUpsell
import model.boss.ResponseActivateEmojiPack
import model.boss.ResponseAvailableUpsell
import model.boss.ResponseBossProfile
import model.boss.ResponseBossProfileLite
import model.boss.ResponseConfirmPairingCode
import model.boss.ResponseEmojiPacks
import model.boss.ResponseGuestStatus
import model.boss.ResponseRegenerateBossPassword
import model.boss.ResponseSTBList
import model.boss.ResponseTempToken
import model.boss.ResponseValidUserPin
import model.category.category_list.ResponseCategoryList
import model.category.subcat_filter_list.ResponseSubcatFilter
import model.channel.channel_category.ChannelCategoryResponse
import model.channel.channel_list.ResponseChannel
import model.clip.clip_detail.ClipDetail
import model.common.ApiError
import model.common.GeneralResponse
import model.epg.EpgAllChannelCurrently
import model.epg.ResponseEpg
import model.episode.episode.ResponseNextEpisode
import model.episode.episode_list.ResponseEpisodeList
import model.favourite.FavouriteType
import model.favourite.delete_list.RequestBulkDeleteFavourite
import model.favourite.get_list.ResponseFavouriteList
import model.favourite.get_one.ResponseFavourite
import model.history.add_one.RequestHistory
import model.history.delete_list.RequestBulkDeleteUserHistory
import model.history.episode_list.ResponseEpisodeHistoryList
import model.history.get_list.ResponseHistoryList
import model.history.last_seen.LastSeenHistory
import model.horse_race.horse_detail.HorseDetail
import model.horse_race.horse_race_detail.HorseRaceContentType
import model.horse_race.horse_race_detail.ResponseHorseRace
import model.horse_race.horse_race_list.ResponseHorseRaceList
import model.lp.LPUrl
import model.lp.ReportLPEvent
import model.lp.RequestLPCheckInEvent
import model.lp.RequestLPReportEvent
import model.lp.RequestLPUrl
import model.menu.BottomMenuResponse
import model.mgm.MGMProgramUrl
import model.mgm.MGMPrograms
import model.mgm.PromotionUrl
import model.mgm.RedeemOfferUrl
import model.mgm.RedeemUrl
import model.mgm.RequestPromotionUrl
import model.mgm.RequestRedeemOfferUrl
import model.mgm.RequestRedeemUrl
import model.olympic.ResponseOlympic
import model.page.page_v2.PageRowV2
import model.page.page_v2.ResponsePageV2
import model.page.page_v2.ResponseRecommendationFreePreviewRow
import model.profile.ProfileClass
import model.profile.ProfileIcon
import model.profile.ResponseProfileIcon
import model.programme.programme_detail.ProgrammeDetail
import model.programme.programme_label.ResponseProgrammeLabel
import model.programme.programme_list.ResponseProgrammeList
import model.programme.recommendation_list.ResponseProgrammeRecommendation
import model.s6bo.S6BoInfoResponse
import model.scoop_plus.AppWidgetResponse
import model.scoop_plus.ScoopPlusArticleResponse
import model.scoop_plus.ScoopPlusBadge
import model.scoop_plus.ScoopPlusUserResponse
import model.search.artist.ResponseSearchArtist
import model.search.autocomplete.ResponseSuggestions
import model.search.clips.ResponseSearchClip
import model.search.hot.ResponseHotSearch
import model.search.programme.ResponseSearchProgramme
import model.tracking.MAMTrackingPushResponse
import model.tracking.MAMTrackingRequest
import model.tracking.MAMTrackingTalkerResponse

class ApplicationApi {
    /**
     * Prefix for every warning that handleRequest logs, so failures raised by this class can be
     * picked out of the log output.
     */
    internal val TAG = "ApplicationApi"
    /**
     * Created once for each ApplicationApi and shared by every request this instance starts. It is
     * internal so that code in the module can send requests with it when it is handed this
     * instance, as the loaders and call objects given this@ApplicationApi are.
     */
    internal val client: HttpClient = httpClient {}

    // Runs the request; on failure logs it and reports back to the two-value callback on the main thread
    private suspend fun <T> handleRequest(
        callback: (response: HttpResponse?, value: T?) -> Unit,
        requestBlock: suspend () -> Unit
    ) {
        // On a normal return nothing is called here, so any success callback has to come from
        // inside requestBlock. Every launcher in this class gives the callback to its request
        // function for that purpose.
        try {
            requestBlock()
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the returned Job ends the coroutine as cancelled instead
            // of reporting a failed request. Without this branch, the Throwable catch below would
            // swallow the cancellation and still fire the callback.
            throw e
        } catch (e: Throwable) {
            // Any other Throwable ends up here, including Errors as well as network or decoding
            // exceptions. It is logged with the TAG prefix, and its stack trace is printed.
            HelperUtil.logger.w("$TAG handleRequest: ${e.message}")
            e.printStackTrace()
            // The failure callback is posted in a fresh scope on mainThreadDispatcher, so it runs
            // there and not on the IO thread that ran the request. That scope is not a child of
            // the request coroutine, so cancelling the returned Job after this point does not stop
            // the callback. Example: an exception thrown during a hot-search request leads to
            // callback(null, null) on the main-thread dispatcher.
            CoroutineScope(mainThreadDispatcher).launch {
                callback(null, null)
            }
        }
    }

    // Runs the request; on failure logs it and reports back to the three-value callback on the main thread
    private suspend fun <T, R> handleRequest(
        callback: (response: HttpResponse?, value: T?, error: R?) -> Unit,
        requestBlock: suspend () -> Unit
    ) {
        // Follows the same rules as the two-value overload. Kotlin chooses between the two by the
        // arity of the callback's function type. For example, a (HttpResponse?, PromotionUrl?,
        // BossApiError?) callback resolves here with T = PromotionUrl and R = BossApiError.
        try {
            requestBlock()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            HelperUtil.logger.w("$TAG handleRequest: ${e.message}")
            e.printStackTrace()
            CoroutineScope(mainThreadDispatcher).launch {
                // On a thrown failure all three values are null, so the error slot carries no
                // ApiError or BossApiError object in that case. The caller sees only the missing
                // response and missing value.
                callback(null, null, null)
            }
        }
    }

    fun getSearchProgrammeByKeyword(
        platform: Platform,
        keyword: String,
        limit: Int,
        offset: Int,
        callback: (response: HttpResponse?, value: ResponseSearchProgramme?) -> Unit
    ): Job {
        // The handleRequest call uses a trailing lambda, which becomes the suspend requestBlock.
        // That lets the request function suspend on network I/O while it runs on the IO
        // dispatcher.
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // keyword, limit and offset are passed through unchanged, so the paging window is
                // exactly what the caller supplies.
                searchProgrammeByKeywordRequest(keyword, limit, offset, callback)
            }
        }
    }

    fun getHotSearch(
        platform: Platform,
        callback: (response: HttpResponse?, value: ResponseHotSearch?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // Only the callback reaches fetchHotSearch, so the request carries no
                // caller-supplied values.
                fetchHotSearch(callback)
            }
        }
    }

    fun getSearchClipByKeyword(
        platform: Platform,
        keyword: String,
        limit: Int,
        offset: Int,
        callback: (response: HttpResponse?, value: ResponseSearchClip?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // Follows the same pass-through as the programme search; the keyword and the
                // paging values go to the clip search unchanged.
                searchClipByKeyword(keyword, limit, offset, callback)
            }
        }
    }

    fun getSearchArtistByKeyword(
        platform: Platform,
        keyword: String,
        limit: Int,
        offset: Int,
        callback: (response: HttpResponse?, value: ResponseSearchArtist?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // The artist search follows the same keyword, limit and offset pattern, and its
                // result type is ResponseSearchArtist.
                searchArtistByKeyword(keyword, limit, offset, callback)
            }
        }
    }


    /**
     * Each call builds a new CoroutineScope with no parent, so no outer scope cancels the request.
     * The returned Job is the only handle for cancelling it. The same holds for every call in this
     * class.
     * Null categoryId or pageId values are left out of the request.
     */
    fun getPageV2(
        platform: Platform,
        categoryId: Int?,
        pageId: String?,
        callback: (HttpResponse?, ResponsePageV2?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            // The loader is built with this instance and then invoked with (), both inside
            // requestBlock. An exception thrown while building it or while running it is therefore
            // caught by handleRequest in the same way.
            handleRequest(
                callback = callback,
                requestBlock = {
                    PageV2Loader(this@ApplicationApi, categoryId, pageId, callback)()
                },
            )
        }

    fun getRow(
        platform: Platform,
        rowId: String?,
        callback: (HttpResponse?, List<PageRowV2>?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            // rowId may be null and is handed to rowRequest as it is. The callback receives a list
            // of rows rather than a whole page.
            handleRequest(
                callback = callback,
                requestBlock = {
                    rowRequest(rowId, callback)
                },
            )
        }

    fun getHome(
        callback: (HttpResponse?, ResponsePageV2?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            // The callback receives the same ResponsePageV2 type as getPageV2, but this call takes
            // no category or page id, so getHomeRequest alone decides which page is fetched.
            handleRequest(
                callback = callback,
                requestBlock = {
                    getHomeRequest(callback)
                },
            )
        }

    fun getChannel(
        platform: Platform,
        callback: (HttpResponse?, ResponseChannel?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            // Only the callback is forwarded; the result arrives as a ResponseChannel.
            handleRequest(
                callback = callback,
                requestBlock = {
                    getChannelRequest(callback)
                },
            )
        }

    fun getChannelCateogry(
        callback: (HttpResponse?, ChannelCategoryResponse?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            // Takes nothing besides the callback, and the result is a ChannelCategoryResponse.
            handleRequest(
                callback = callback,
                requestBlock = {
                    getChannelCategoryRequest(callback)
                },
            )
        }

    fun getProgrammeDetail(
        platform: Platform,
        programmeId: Int?,
        path: String? = null,
        callback: (HttpResponse?, ProgrammeDetail?) -> Unit,
    ): Job =
        CoroutineScope(ioThreadDispatcher).launch {
            // programmeId may be null and path defaults to null. Both are passed by name to
            // getProgrammeDetailRequest without being changed.
            handleRequest(
                callback = callback,
                requestBlock = {
                    getProgrammeDetailRequest(
                        programmeId = programmeId,
                        path = path,
                        callback = callback,
                    )
                },
            )
        }

    /**
     * Delegates rather than launching a coroutine itself. The named freeEpisodeOnly argument
     * selects the six-parameter overload below, so this call does not recurse, and the Job
     * returned is that overload's Job. Example: getProgrammeListByTags(p, 0, 20, listOf(3), cb)
     * behaves exactly like the same call with freeEpisodeOnly = false.
     */
    fun getProgrammeListByTags(
        platform: Platform,
        offset: Int,
        limit: Int,
        tags: List<Int>,
        callback: (HttpResponse?, ResponseProgrammeList?) -> Unit,
    ): Job =
        getProgrammeListByTags(
            platform = platform,
            offset = offset,
            limit = limit,
            tags = tags,
            freeEpisodeOnly = false,
            callback = callback,
        )

    fun getVODNextEpisode(platform: Platform, episodeID: String, callback: (HttpResponse?, ResponseNextEpisode?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // episodeID is forwarded as a String. On a thrown failure the callback receives
                // two nulls.
                getVODNextEpisodeRequest(episodeID, callback)
            }
        }
    }

    fun getIsFavourite(
        favouriteType: FavouriteType,
        ref: String,
        callback: (HttpResponse?, ResponseFavourite?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // favouriteType and ref are forwarded as a pair. Here ref is a String, while
                // addFavourite and deleteFavourite take an Int ref.
                fetchIsFavourite(favouriteType, ref, callback)
            }
        }
    }

    /**
     * Forwards favouriteType, ref and callback to the three-argument version, which does the
     * launch, and returns that version's Job.
     */
    fun getIsFavourite(platform: Platform, favouriteType: FavouriteType, ref: String, callback: (HttpResponse?, ResponseFavourite?) -> Unit): Job =
        getIsFavourite(favouriteType, ref, callback)

    fun getFavouriteList(
        favouriteType: FavouriteType,
        offset: Long?,
        limit: Int?,
        callback: (HttpResponse?, ResponseFavouriteList?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // offset is a nullable Long and limit a nullable Int. Neither is given a default
                // here, so a null value reaches fetchFavouriteList as null.
                fetchFavouriteList(favouriteType, offset, limit, callback)
            }
        }
    }

    /**
     * Forwards everything after the platform to the four-argument version above.
     */
    fun getFavouriteList(platform: Platform, favouriteType: FavouriteType, offset: Long?, limit: Int?, callback: (HttpResponse?, ResponseFavouriteList?) -> Unit): Job =
        getFavouriteList(favouriteType, offset, limit, callback)

    fun addFavourite(
        favouriteType: FavouriteType,
        ref: Int,
        adPath: String?,
        callback: (HttpResponse?, GeneralResponse?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // The call object is built with this instance and the favourite details, then
                // invoked at once. adPath may be null.
                AddFavouriteCall(this@ApplicationApi, favouriteType, ref, adPath, callback)()
            }
        }
    }

    /**
     * Forwards favouriteType, ref, adPath and callback to the version above, which does the
     * launch.
     */
    fun addFavourite(platform: Platform, favouriteType: FavouriteType, ref: Int, adPath: String?, callback: (HttpResponse?, GeneralResponse?) -> Unit): Job =
        addFavourite(favouriteType, ref, adPath, callback)

    fun deleteFavourite(
        favouriteType: FavouriteType,
        ref: Int,
        callback: (HttpResponse?, GeneralResponse?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // favouriteType and the Int ref go to deleteFavouriteRequest in the same order as
                // in the signature.
                deleteFavouriteRequest(favouriteType, ref, callback)
            }
        }
    }

    /**
     * Forwards favouriteType, ref and callback to the three-argument deleteFavourite.
     */
    fun deleteFavourite(platform: Platform, favouriteType: FavouriteType, ref: Int, callback: (HttpResponse?, GeneralResponse?) -> Unit): Job =
        deleteFavourite(favouriteType, ref, callback)

    /**
     * Each method launches one request on ioThreadDispatcher and returns at once. Results arrive only
     * through the callback, not through the returned Job.
     */

    //節目系列列表 - 特集
    fun getProgrammeListByTags(platform: Platform, offset: Int, limit: Int, tags: List<Int>, freeEpisodeOnly: Boolean, callback: (HttpResponse?, ResponseProgrammeList?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // All values are passed by name. Because offset and limit are both Int, this keeps
                // them from swapping if the request function's parameter order changes.
                requestProgrammeListByTags(offset = offset, limit = limit, freeEpisodeOnly = freeEpisodeOnly, tags = tags, callback = callback)
            }
        }
    }

    // 節目列表 - VOD
    fun getEpisodeList(platform: Platform, programmeId: Int, startEpisodeNo: Int, endEpisodeNo: Int, isSortDesc: Boolean = false, callback: (HttpResponse?, ResponseEpisodeList?) -> Unit) : Job {
        // isSortDesc has a default but comes before the callback. Callers that rely on the default
        // can still pass the callback as a trailing lambda.
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                requestEpisodeList(programmeId = programmeId, startEpisodeNo = startEpisodeNo, endEpisodeNo = endEpisodeNo, isSortDesc = isSortDesc, callback = callback)
            }
        }
    }

    //取得頻道 Live 直播網址
    fun checkOutLive(networkCode: String, extraHeaderPair: HashMap<String, String>? = null, callback: (HttpResponse?, VideoPath?, ApiError?) -> Unit) : Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // extraHeaderPair is optional, and a null value is forwarded as null. The
                // three-value callback means a thrown failure also nulls the ApiError slot.
                requestCheckOutLive(extraHeaderPair = extraHeaderPair, networkCode = networkCode, callback = callback)
            }
        }
    }

    //呼叫此API，取得 VOD 播放網址
    fun checkOutVOD(platform: Platform, videoID: String, callback: (HttpResponse?, VideoPath?, ApiError?) -> Unit) : Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // The parameter videoID is renamed to videoId at this call. The callback's third
                // value is an ApiError here, unlike the BOSS calls below, which use BossApiError.
                checkOutVodRequest(videoId = videoID, callback = callback)
            }
        }
    }

    // 呼叫此 API，會取得 Episode 播放影片的網址
    fun checkOutExternalVOD(episodeID: String, callback: (HttpResponse?, VideoPath?, ApiError?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // episodeID is forwarded by name. The callback shape matches checkOutVOD, with a
                // VideoPath value and an ApiError slot.
                requestCheckOutExternalVOD(episodeID = episodeID, callback = callback)
            }
        }
    }

    // 呼叫此API，檢查此Network是否具備超低延遲資格
    fun checkLowLatency(networkCode: String, date: String, callback: (HttpResponse?, LowLatencyChannel?, ApiError?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // networkCode and date are both forwarded unchanged as Strings. The result arrives
                // as a LowLatencyChannel.
                requestCheckLowLatency(networkCode = networkCode, date = date, callback = callback)
            }
        }
    }

    //取得影片可下載之網址
    fun videoDownload(platform: Platform, videoID: String, callback: (HttpResponse?, VideoPath?, ApiError?) -> Unit) : Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // VideoDownloadBody is built with this instance and then invoked, and both steps
                // sit inside requestBlock.
                VideoDownloadBody(this@ApplicationApi, videoID, callback)()
            }
        }
    }

    // Each method starts its request in the background on the IO dispatcher and
    // hands the result to the callback through handleRequest.

    fun bulkDeleteFavourite(
        requestBody: RequestBulkDeleteFavourite,
        callback: (HttpResponse?, GeneralResponse?) -> Unit
    ) =
        CoroutineScope(ioThreadDispatcher).launch {
            // This launcher has an expression body and no declared type, so its return type is the
            // Job from launch, the same as the launchers that spell the type out.
            handleRequest(callback) {
                bulkDeleteFavouriteRequest(requestBody, callback)
            }
        }

    fun addHistory(
        platform: Platform,
        requestHistory: RequestHistory,
        callback: (HttpResponse?, GeneralResponse?) -> Unit
    ) =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // requestHistory is passed through as the prepared request object. The result is a
                // GeneralResponse.
                addHistoryRequest(requestHistory, callback)
            }
        }

    fun deleteUserHistory(
        platform: Platform,
        type: FavouriteType,
        ref: Int,
        callback: (HttpResponse?, GeneralResponse?) -> Unit
    ) =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // The history entry to delete is identified by a FavouriteType and an Int ref, the
                // same pair that deleteFavourite uses.
                deleteUserHistoryRequest(type, ref, callback)
            }
        }

    fun getHistoryList(
        platform: Platform,
        tags: List<Int>,
        offset: Long?,
        limit: Int,
        callback: (HttpResponse?, ResponseHistoryList?) -> Unit
    ) =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // The argument order differs from the signature: the call passes offset, limit,
                // tags, while the signature declares tags, offset, limit. Only the differing types
                // keep positions checked when either side changes.
                getHistoryListRequest(offset, limit, tags, callback)
            }
        }

    fun getLastSeenHistory(
        platform: Platform,
        callback: (HttpResponse?, LastSeenHistory?) -> Unit
    ) =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // Takes no input besides the callback, and the result is a single LastSeenHistory.
                getLastSeenHistoryRequest(callback)
            }
        }

    fun getEpisodeHistoryList(
        platform: Platform,
        programmeId: Int,
        callback: (HttpResponse?, ResponseEpisodeHistoryList?) -> Unit
    ) =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // programmeId is a non-null Int here, unlike getProgrammeRecommendation, which
                // accepts null.
                getEpisodeHistoryListRequest(programmeId, callback)
            }
        }


    fun bulkDeleteUserHistory(
        platform: Platform,
        requestBulkDeleteUserHistory: RequestBulkDeleteUserHistory,
        callback: (HttpResponse?, GeneralResponse?) -> Unit
    ) =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // The prepared bulk request object is forwarded unchanged.
                bulkDeleteUserHistoryRequest(requestBulkDeleteUserHistory, callback)
            }
        }

    fun getProgrammeRecommendation(
        platform: Platform,
        programmeId: Int?,
        callback: (HttpResponse?, ResponseProgrammeRecommendation?) -> Unit
    ) = CoroutineScope(ioThreadDispatcher).launch {
        // programmeId may be null and is forwarded as it is.
        handleRequest(callback) {
            getProgrammeRecommendationRequest(programmeId, callback)
        }
    }



    // Launchers that start API requests for clip details, categories, subcategory filters,
    // autocomplete and OTC handling. Each launcher runs its request on the IO dispatcher
    // through handleRequest.

    fun getClipDetail(
        platform: Platform,
        clipId: Int,
        callback: (response: HttpResponse?, responseBody: ClipDetail?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // clipId is forwarded as an Int, and the callback receives a ClipDetail.
                clipDetailRequest(clipId, callback)
            }
        }
    }

    fun getCategoryList(
        platform: Platform,
        level: Int?,
        callback: (response: HttpResponse?, responseBody: ResponseCategoryList?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // level is nullable and forwarded without a default.
                categoryListRequest(level, callback)
            }
        }
    }

    fun getSubcatFilter(
        platform: Platform,
        tags: List<Int>,
        callback: (response: HttpResponse?, responseBody: ResponseSubcatFilter?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // The tag ids are forwarded as a list, and the result is a ResponseSubcatFilter.
                subcatFilterRequest(tags, callback)
            }
        }
    }

    fun getAutoCompleteV2(
        platform: Platform,
        keyword: String,
        callback: (response: HttpResponse?, responseBody: ResponseSuggestions?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // keyword is forwarded unchanged for every call. Any debouncing of rapid
                // keystrokes has to happen in the caller, because each call starts its own
                // request.
                autoCompleteV2Request(keyword, callback)
            }
        }
    }

    fun checkIsProfilePhoneNumberValid(
        mobile: String,
        callback: (HttpResponse?, ResponseProfileMobileNumberValid?, BossApiError?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // Whatever profilePhoneNumberValidRequest returns is invoked with (). The first
                // call and the invocation both run inside requestBlock, so an exception from
                // either one is caught.
                profilePhoneNumberValidRequest(mobile, callback)()
            }
        }
    }

    fun sendOTC(
        mobile: String?,
        lang: String = "tc",
        content: HashMap<String, String>?,
        callback: (HttpResponse?, ResponseOTC?, BossApiError?) -> Unit
    ): Job {
        // lang defaults to "tc". content follows it and has no default, so omitting lang requires
        // passing content by name.
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                SendOtcRequest(this@ApplicationApi, mobile, lang, content, callback)()
            }
        }
    }

    fun checkOTCStatus(refCode: String, callback: (HttpResponse?, ResponseOTCCheckStatus?, BossApiError?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // refCode is forwarded alone with the callback. The three-value overload handles a
                // thrown failure.
                checkOtcStatusRequest(refCode, callback)
            }
        }
    }

    fun voidOTC(refCode: String, callback: (HttpResponse?, Any?, BossApiError?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // The callback's value type is Any?, so the success value has no specific type for
                // the caller to rely on.
                voidOtcRequest(refCode, callback)
            }
        }
    }


    // Each call launches a coroutine on the IO dispatcher and runs its request through handleRequest.

    fun updateProfileMobileNumber(
        profileId: Int,
        mobileNumber: String,
        acceptPics: Boolean,
        callback: (HttpResponse?, ResponseProfileMobileNumberUpdate?, BossApiError?) -> Unit
    ) = CoroutineScope(ioThreadDispatcher).launch {
        // profileId, mobileNumber and acceptPics go to the request in the same order as in the
        // signature.
        handleRequest(callback) { updateProfileMobileNumberRequest(profileId, mobileNumber, acceptPics, callback) }
    }

    fun getHorseRaceDetail(
        type: HorseRaceContentType,
        callback: (HttpResponse?, ResponseHorseRace?) -> Unit
    ) = CoroutineScope(ioThreadDispatcher).launch {
        // The HorseRaceContentType value is forwarded as it is.
        handleRequest(callback) { getHorseRaceDetailRequest(type, callback) }
    }

    fun getHorseRaceList(callback: (HttpResponse?, ResponseHorseRaceList?) -> Unit) =
        CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) { getHorseRaceListRequest(callback) }
        }

    fun getHorseDetail(
        horseId: String,
        callback: (HttpResponse?, HorseDetail?) -> Unit
    ) = CoroutineScope(ioThreadDispatcher).launch {
        // horseId is a String and is forwarded unchanged.
        handleRequest(callback) { getHorseDetailRequest(horseId, callback) }
    }

    fun getEpg(
        networkCode: String,
        from: String,
        to: String?,
        callback: (HttpResponse?, List<ResponseEpg>?) -> Unit
    ) = CoroutineScope(ioThreadDispatcher).launch {
        // networkCode and from are required, while to may be null. All three are forwarded in the
        // same order, and the callback receives a list.
        handleRequest(callback) { getEpgRequest(networkCode, from, to, callback) }
    }

    fun getEpgAllChannelCurrently(callback: (HttpResponse?, List<EpgAllChannelCurrently>?) -> Unit) =
        CoroutineScope(ioThreadDispatcher).launch {
            // Takes no input, and the callback receives a list of EpgAllChannelCurrently.
            handleRequest(callback) { getEpgAllChannelCurrentlyRequest(callback) }
        }

    fun getTradeDeskToken(callback: (HttpResponse?, ResponseTradeDeskToken?) -> Unit) =
        CoroutineScope(ioThreadDispatcher).launch {
            // Only the callback is forwarded to getTradeDeskTokenRequest.
            handleRequest(callback) { getTradeDeskTokenRequest(callback) }
        }

    fun getRecommendationFreePreviewRow(
        limit: Int?,
        tags: List<Int> = listOf(),
        callback: (HttpResponse?, ResponseRecommendationFreePreviewRow?) -> Unit
    ) = CoroutineScope(ioThreadDispatcher).launch {
        // tags defaults to an empty list and limit may be null. Both are forwarded unchanged.
        handleRequest(callback) { getRecommendationFreePreviewRowRequest(limit, tags, callback) }
    }


    // Launchers that start API requests on the IO dispatcher and pass their responses to callbacks.

    fun getS6BoInfo(callback: (HttpResponse?, S6BoInfoResponse?) -> (Unit)) =
        CoroutineScope(ioThreadDispatcher).launch {
            // Both arguments are passed positionally. The two-value callback selects the overload,
            // and the lambda becomes requestBlock.
            handleRequest(
                callback,
                { getS6BoInfoRequest(callback) }
            )
        }

    fun getStickerUrl(callback: (HttpResponse?, List<ResponseStickerUrl>?) -> (Unit)) =
        CoroutineScope(ioThreadDispatcher).launch {
            // The callback receives a list of ResponseStickerUrl.
            handleRequest(callback, { getStickerUrlRequest(callback) })
        }

    fun getMGMPromotionUrl(
        body: RequestPromotionUrl,
        callback: (HttpResponse?, PromotionUrl?, BossApiError?) -> (Unit)
    ) = CoroutineScope(ioThreadDispatcher).launch {
        // The request body is forwarded with the callback. The three-value callback routes
        // failures through the BossApiError-shaped overload.
        handleRequest(callback, { getMGMPromotionUrlRequest(body, callback) })
    }

    fun getMGMRedeemOfferUrl(
        body: RequestRedeemOfferUrl,
        callback: (HttpResponse?, RedeemOfferUrl?, BossApiError?) -> (Unit)
    ) = CoroutineScope(ioThreadDispatcher).launch {
        // Follows the same pattern as the promotion URL call, using a RequestRedeemOfferUrl body.
        handleRequest(callback, { getMGMRedeemOfferUrlRequest(body, callback) })
    }

    fun getRedeemUrl(body: RequestRedeemUrl, callback: (HttpResponse?, RedeemUrl?, BossApiError?) -> (Unit)) =
        CoroutineScope(ioThreadDispatcher).launch {
            // redeemUrlRequest takes this instance as its first argument, ahead of the body.
            handleRequest(callback, { redeemUrlRequest(this@ApplicationApi, body, callback) })
        }

    fun getMGMPrograms(callback: (HttpResponse?, MGMPrograms?, BossApiError?) -> (Unit)) =
        CoroutineScope(ioThreadDispatcher).launch {
            // Takes no body, only the callback.
            handleRequest(callback, { getMGMProgramsRequest(callback) })
        }

    fun getMGMProgramUrl(
        body: RequestLPUrl,
        callback: (HttpResponse?, MGMProgramUrl?, BossApiError?) -> (Unit)
    ) = CoroutineScope(ioThreadDispatcher).launch {
        // requestBlock is named here while the callback stays positional.
        handleRequest(callback, requestBlock = { getMGMProgramUrlRequest(body, callback) })
    }

    fun getLPUrl(body: RequestLPUrl, callback: (HttpResponse?, LPUrl?, BossApiError?) -> (Unit)) =
        CoroutineScope(ioThreadDispatcher).launch {
            // Uses the same RequestLPUrl body type as getMGMProgramUrl and getAffiliateUrl, but
            // delivers an LPUrl.
            handleRequest(callback, requestBlock = { getLPUrlRequest(body, callback) })
        }


    /**
     * Holds no state. Every method launches its request in a new CoroutineScope on ioThreadDispatcher
     * that no lifecycle owns, so the returned Job is the only handle for cancelling it.
     */

    fun checkInLpEvent(body: RequestLPCheckInEvent, callback: (HttpResponse?, ReportLPEvent?) -> Unit): Job = CoroutineScope(ioThreadDispatcher).launch {
        // Whatever checkInLpEventRequest returns is invoked with () inside requestBlock.
        handleRequest(callback) { checkInLpEventRequest(body, callback)() }
    }

    fun reportLpEvent(body: RequestLPReportEvent, callback: (HttpResponse?, ReportLPEvent?) -> Unit): Job = CoroutineScope(ioThreadDispatcher).launch {
        // ReportLpEventBlock is built with this instance and the body, then invoked at once.
        handleRequest(callback) { ReportLpEventBlock(this@ApplicationApi, body, callback)() }
    }

    fun registerLoyaltyMember(callback: (HttpResponse?, BossBooleanResponse?, BossApiError?) -> Unit): Job = CoroutineScope(ioThreadDispatcher).launch {
        // Takes no input, and the result arrives as a BossBooleanResponse.
        handleRequest(callback) { registerLoyaltyMemberRequest(callback) }
    }

    fun getAffiliateUrl(body: RequestLPUrl, callback: (HttpResponse?, AffiliateUrl?, BossApiError?) -> Unit): Job = CoroutineScope(ioThreadDispatcher).launch {
        // GetAffiliateUrlBlock is built with this instance and invoked inside requestBlock.
        handleRequest(callback) { GetAffiliateUrlBlock(this@ApplicationApi, body, callback)() }
    }

    /**
     * Get a Scoop Plus article for the configured platform
     * @param bossId: String: article id
     * @param callback receives the response and the article data
     */
    fun getScoopPlusArticle(bossId: String, callback: (HttpResponse?, ScoopPlusArticleResponse?) -> Unit): Job {
        // ConfigHelper.platform.value is read at the moment of the call and passed on as the
        // platform string. A later change to the configured platform therefore affects only later
        // calls.
        return getScoopPlusArticle(ConfigHelper.platform.value, bossId, callback)
    }

    /**
     * Get a Scoop Plus article
     * @param platform String: platform identifier
     * @param bossId: String: article id
     * @param callback receives the response and the article data
     */
    fun getScoopPlusArticle(platform: String, bossId: String, callback: (HttpResponse?, ScoopPlusArticleResponse?) -> Unit): Job = CoroutineScope(ioThreadDispatcher).launch {
        // platform and bossId are forwarded in order.
        handleRequest(callback) { getScoopPlusArticleRequest(platform, bossId, callback) }
    }

    /**
     * Get the Scoop Plus profile Badge
     * @param bossId: String
     * @param deviceId: user device id
     * @param callback receives the response and the badge data
     */
    fun getScoopPlusBadge(bossId: String, deviceId: String, callback: (HttpResponse?, ScoopPlusBadge?) -> Unit): Job = CoroutineScope(ioThreadDispatcher).launch {
        handleRequest(callback) { getScoopPlusBadgeRequest(deviceId, callback) }
    }

    /**
     * Set Badge status to be consumed / to off
     * @param id: unique badge id
     * @param bossId: String
     * @param callback receives the response and the general result
     */
    fun consumeScoopPlusBadge(id: String, bossId: String, callback: (HttpResponse?, GeneralResponse?) -> Unit): Job = CoroutineScope(ioThreadDispatcher).launch {
        // The badge id and bossId are both forwarded, in that order.
        handleRequest(callback) { consumeScoopPlusBadgeRequest(id, bossId, callback) }
    }

    /**
     * Post a MAM tracking request
     * @param request: MAMTrackingRequest: tracking data
     * @param callback receives the response and the tracking push result
     */
    fun postMAMTracking (request: MAMTrackingRequest,callback: (HttpResponse?, MAMTrackingPushResponse?) -> Unit): Job = CoroutineScope(ioThreadDispatcher).launch {
        // postMamTracking takes this instance first, then the tracking request.
        handleRequest(callback) { postMamTracking(this@ApplicationApi, request, callback) }
    }

    // Launcher functions that start API requests on the IO dispatcher
    // and pass their responses to the given callbacks.

    fun getMAMTalkerParams(
        primaryId: String,
        callback: ((HttpResponse?, MAMTrackingTalkerResponse?) -> Unit)
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // primaryId is forwarded unchanged.
                requestMamTalkerParams(primaryId, callback)
            }
        }
    }

    fun getProfileIconList(
        profileClass: ProfileClass,
        offset: Int = 0,
        limit: Int = 100,
        callback: ((HttpResponse?, ResponseProfileIcon?) -> Unit)
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // offset defaults to 0 and limit to 100, so a call that uses both defaults asks
                // for up to 100 entries starting at position 0.
                ProfileIconListLoader(this@ApplicationApi, profileClass, offset, limit, callback)()
            }
        }
    }

    fun getProfileIcon(
        id: String,
        callback: ((HttpResponse?, ProfileIcon?) -> Unit)
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // ProfileIconLoader is built with this instance and the icon id, then invoked.
                ProfileIconLoader(this@ApplicationApi, id, callback)()
            }
        }
    }


    fun getProfileParentalControl(
        callback: ((HttpResponse?, BossProfileParentalControl?) -> Unit)
    ):Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // Takes no input besides the callback.
                requestProfileParentalControl(callback)
            }
        }
    }

    fun claimPairingCode(
        code: String,
        callback: ((HttpResponse?, ResponseConfirmPairingCode?, BossApiError?) -> Unit)
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // The callback type matches confirmPairingCode; the two calls differ only in the
                // request function they run.
                requestClaimPairingCode(code, callback)
            }
        }
    }

    fun confirmPairingCode(
        code: String,
        callback: ((HttpResponse?, ResponseConfirmPairingCode?, BossApiError?) -> Unit)
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // The same code String and callback shape as claimPairingCode are used here.
                requestConfirmPairingCode(code, callback)
            }
        }
    }

    fun getProgrammeLabel(
        callback: (HttpResponse?, ResponseProgrammeLabel?) -> Unit
    ): Job {

        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // Takes no input besides the callback.
                requestProgrammeLabel(callback)
            }
        }
    }

    fun getAvailableUpsellType(
        body: RequestAvailableUpsell,
        callback: ((HttpResponse?, ResponseAvailableUpsell?, BossApiError?) -> Unit)
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // The RequestAvailableUpsell body is forwarded unchanged.
                requestAvailableUpsellType(body, callback)
            }
        }
    }


    /**
     * Each call starts a coroutine in its own new CoroutineScope on ioThreadDispatcher and returns
     * that Job at once. The Job is the only handle for cancelling the request, and results arrive only
     * through the callback.
     */

    fun getRemoteSTBList(skipEncryption: Boolean, callback: (HttpResponse?, ResponseSTBList?, BossApiError?) -> Unit) = CoroutineScope(ioThreadDispatcher).launch {
        // The suspend { } builder only creates and stores a suspend lambda. remoteSTBListRequest
        // runs when handleRequest invokes that lambda, so a throw from it is still caught there.
        val request = suspend { remoteSTBListRequest(skipEncryption, callback) }

        handleRequest(callback, request)
    }
    
    /**
     * The callback takes two values, so this resolves to the two-value handleRequest with T =
     * BossApiError. A thrown failure then arrives as (null, null).
     */
    fun changeEmailPassword(oldPassword: String, newPassword: String, callback: (HttpResponse?, BossApiError?) -> Unit) = CoroutineScope(ioThreadDispatcher).launch {
        val request = suspend { changeEmailPasswordRequest(oldPassword, newPassword, callback) }

        handleRequest(callback, request)
    }
    
    fun changePin(oldPin: String, newPin: String, callback: (HttpResponse?, BossApiError?) -> Unit) = CoroutineScope(ioThreadDispatcher).launch {
        // oldPin and newPin are forwarded in that order, and the callback shape matches
        // changeEmailPassword.
        val request = suspend { changePinRequest(oldPin, newPin, callback) }

        handleRequest(callback, request)
    }
    
    fun skipPasswordUpdate(callback: (HttpResponse?, BossApiError?) -> Unit) = CoroutineScope(ioThreadDispatcher).launch {
        // The request object is built with this instance and invoked only when handleRequest runs
        // the stored lambda.
        val request = suspend { SkipPasswordUpdateRequest(this@ApplicationApi, callback)() }

        handleRequest(callback, request)
    }
    
    fun regeneratePasswordByEmail(email: String, forRegister: Boolean, locale: String, callback: (HttpResponse?, ResponseRegenerateBossPassword?, BossApiError?) -> Unit) = CoroutineScope(ioThreadDispatcher).launch {
        // The order changes here: locale is passed first, then email and forRegister, even though
        // locale is the last value in the signature.
        val request = suspend { regeneratePasswordByEmailRequest(locale, email, forRegister, callback) }

        handleRequest(callback, request)
    }
    
    fun getBossUserProfile(callback: (HttpResponse?, ResponseBossProfile?, BossApiError?) -> Unit) = CoroutineScope(ioThreadDispatcher).launch {
        // Only the callback is forwarded. The three-value overload handles failures.
        val request = suspend { bossUserProfileRequest(callback) }
        handleRequest(callback, request)
    }
    
    fun getBossUserSubscriptions(callback: (HttpResponse?, BossUserSubscriptions?, BossApiError?) -> Unit) = CoroutineScope(ioThreadDispatcher).launch {
        // Follows the same pattern as the profile call, and the result is BossUserSubscriptions.
        val request = suspend { bossUserSubscriptionsRequest(callback) }
        handleRequest(callback, request)
    }
    
    fun getBossUserProfileLite(callback: (HttpResponse?, ResponseBossProfileLite?, BossApiError?) -> Unit) = CoroutineScope(ioThreadDispatcher).launch {
        // Follows the same pattern again, and the result is the lite profile type.
        val request = suspend { bossUserProfileLiteRequest(callback) }
        handleRequest(callback, request)
    }
    

    
    /**
     * Returns the user's Olympic medals.
     */
    fun getOlympicMedal(callback: (HttpResponse?, ResponseOlympic?) -> Unit): Job {
        // The scope is held in a local variable only until launch is called. It is not stored
        // anywhere, so the returned Job stays the only handle.
        val backgroundScope =
            CoroutineScope(ioThreadDispatcher)
        return backgroundScope.launch {
            handleRequest(callback) {
                olympicMedalRequest(callback)
            }
        }
    }
    
    /**
     * Gets the guest status of a device
     * @param id
     * Identifier of the device/client
     */
    fun getGuestStatusOfDevice(id: String, callback: (HttpResponse?, ResponseGuestStatus?) -> Unit): Job {
        val backgroundScope =
            CoroutineScope(ioThreadDispatcher)
        return backgroundScope.launch {
            handleRequest(callback) {
                // id is forwarded unchanged, and the result is a ResponseGuestStatus.
                guestStatusOfDeviceRequest(id, callback)
            }
        }
    }
    
    /**
     * Updates the guest access time. The callback receives a [BossApiError] for the result.
     */
    fun updateGuestAccessTime(callback: (HttpResponse?, BossApiError?) -> Unit): Job {
        val backgroundScope =
            CoroutineScope(ioThreadDispatcher)
        return backgroundScope.launch {
            handleRequest(callback) {
                // The callback has two values, so this resolves to the two-value overload with T =
                // BossApiError.
                updateGuestAccessTimeRequest(callback)
            }
        }
    }
    
    // Adds the headers and parameters that the request's host expects
    // The same, for callers that pass the builder as an argument
    @JvmName("appendGeneralParamsTo")
    internal fun appendGeneralParams(builder: HttpRequestBuilder, withProfile: Boolean = true) =
        builder.appendGeneralParams(withProfile)

    /**
     * Used by the request functions before sending: it adds auth headers and common query
     * parameters based on which configured host the URL starts with. The wrapper above has a
     * JvmName because on the JVM both functions take an HttpRequestBuilder and a Boolean and would
     * otherwise share one signature. withProfile only matters for the hosts that use the SFM
     * parameters.
     */
    internal fun HttpRequestBuilder.appendGeneralParams(withProfile: Boolean = true) {
        // Branches are tried in order, and only the first matching prefix applies. A URL that
        // matches none of the hosts is left unchanged.
        when {
            // url.buildString() is read here, so the builder's URL must already be set before this
            // runs. Otherwise no prefix matches and nothing is added.
            url.buildString().startsWith(ConfigHelper.BOSS_HOST) -> {
                headers {
                    // The client token header is added to every request sent to the BOSS host.
                    append(
                        "Tvb-Boss-Client-Token",
                        ConfigHelper.clientToken
                    )
                    // The user token header is added only when a non-blank token is held, so a
                    // request without one carries only the client token.
                    if (ConfigHelper.userToken.isNotBlank()) {
                        append("Tvb-Boss-User-Token", ConfigHelper.userToken)
                    }
                }
                // BOSS requests get country_code but neither profile_class nor platform, so
                // withProfile has no effect on this branch.
                parameter("country_code", ConfigHelper.deviceRegionString)
            }
            // Both SFM hosts share one branch: a Bearer Authorization header when a user token
            // exists, followed by the common SFM query parameters.
            url.buildString().startsWith(ConfigHelper.SFM_RAPI_HOST) || url.buildString().startsWith(
                ConfigHelper.SFM_USER_HOST
            ) -> {
                // A blank token leaves out the Authorization header entirely rather than sending
                // an empty Bearer value.
                if (ConfigHelper.userToken.isNotBlank()) {
                    headers {
                        append("Authorization", "Bearer ${ConfigHelper.userToken}")
                    }
                }
                appendGeneralSFMParams(withProfile)
            }
            // Content-host requests get the SFM parameters but no Authorization header, even when
            // a user token is set.
            url.buildString().startsWith(ConfigHelper.SFM_CONTENT_HOST)-> {
                appendGeneralSFMParams(withProfile)
            }
            // The censorship host is treated like the content host: SFM parameters only, with no
            // auth header.
            url.buildString().startsWith(ConfigHelper.VIDEO_CENSORSHIP_HOST) -> {
                appendGeneralSFMParams(withProfile)
            }
        }
    }
    
    /**
     * VOD
     */
    fun getVideoGameInfo(videoId: String, callback: (HttpResponse?, VideoGameInfo?) -> Unit): Job {
        val backgroundScope =
            CoroutineScope(ioThreadDispatcher)
        return backgroundScope.launch {
            handleRequest(callback) {
                // fetchVideoGameInfo receives this instance, the videoId and the callback.
                fetchVideoGameInfo(this@ApplicationApi, videoId, callback)
            }
        }
    }
    
    /**
     * VOD
     */
    fun getVideoCensorship(timeout: Long, callback: (HttpResponse?, String?) -> Unit): Job {
        val backgroundScope =
            CoroutineScope(ioThreadDispatcher)
        return backgroundScope.launch {
            handleRequest(callback) {
                // timeout is a Long forwarded with this instance, and the callback's value is a
                // plain String.
                fetchVideoCensorship(this@ApplicationApi, timeout, callback)
            }
        }
    }
    
    /**
     * BOSS emoji
     */
    fun getBossCustomerEmojiPacks(callback: (HttpResponse?, ResponseEmojiPacks?, BossApiError?) -> Unit): Job {
        val backgroundScope =
            CoroutineScope(ioThreadDispatcher)
        return backgroundScope.launch {
            handleRequest(callback) {
                // Only the callback is forwarded. The result is a ResponseEmojiPacks.
                bossCustomerEmojiPacksRequest(callback)
            }
        }
    }
    
    /**
     * BOSS emoji
     */
    fun activateEmojiPacks(
        emojiPackId: String,
        callback: (HttpResponse?, ResponseActivateEmojiPack?, BossApiError?) -> Unit
    ): Job {
        val backgroundScope =
            CoroutineScope(ioThreadDispatcher)
        return backgroundScope.launch {
            handleRequest(callback) {
                // ActivateEmojiPackCall is built with this instance and the pack id, then invoked
                // inside requestBlock.
                ActivateEmojiPackCall(this@ApplicationApi, emojiPackId, callback)()
            }
        }
    }


    fun generateTempToken(
        extraInfo: HashMap<String, String>,
        callback: (HttpResponse?, ResponseTempToken?, BossApiError?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // GenerateTempTokenBlock is built with this instance and the extraInfo map, then
                // invoked.
                GenerateTempTokenBlock(
                    this@ApplicationApi, extraInfo, callback
                )()
            }
        }
    }


    fun validBossUserPin(
        pin: String,
        callback: (HttpResponse?, ResponseValidUserPin?, BossApiError?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // ValidBossUserPinBody is built with this instance and the pin, then invoked.
                ValidBossUserPinBody(
                    this@ApplicationApi, pin, callback
                )()
            }
        }
    }


    fun regenerateBossPasswordByPhone(
        bossId: String,
        phone: String? = null,
        email: String? = null,
        callback: (HttpResponse?, ResponseRegenerateBossPassword?, BossApiError?) -> Unit
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // phone and email both default to null, so a call may pass either, both or neither
                // alongside bossId.
                regenerateBossPasswordByPhoneRequest(
                    bossId, phone, email, callback
                )
            }
        }
    }

    /**
     * Requests the transparent ad.
     */
    fun getTransparentAd(callback: (HttpResponse?, TransparentAdResponse?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // Only the callback is forwarded, and the result is a TransparentAdResponse.
                getTransparentAdRequest(callback)
            }
        }
    }

    fun getAppWidgets(callback: (HttpResponse?, AppWidgetResponse?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // Only the callback is forwarded, and the result is an AppWidgetResponse.
                getAppWidgetsRequest(callback)
            }
        }
    }

    fun getScoopPlusUser(callback: (HttpResponse?, ScoopPlusUserResponse?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // Only the callback is forwarded, and the result is a ScoopPlusUserResponse.
                getScoopPlusUserRequest(callback)
            }
        }
    }

    fun getBottomMenu(callback: (HttpResponse?, BottomMenuResponse?) -> Unit): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                // Only the callback is forwarded, and the result is a BottomMenuResponse.
                getBottomMenuRequest(callback)
            }
        }
    }

    // Adds the country code, optionally the profile class, and the platform as query parameters.
    private fun HttpRequestBuilder.appendGeneralSFMParams(
        withProfile: Boolean = true,
    ) {
        // Values are read from ConfigHelper and UserAccountHelper while the request is being
        // built, so a change in region, platform or profile class applies from the next request
        // onward. Example: withProfile = false adds only country_code and platform.
        parameter("country_code", ConfigHelper.deviceRegionString)
        if (withProfile) {
            // Skipped when withProfile is false, so such requests carry no profile_class
            // parameter.
            parameter("profile_class", UserAccountHelper.profileClass.value)
        }
        parameter("platform", ConfigHelper.platform.value)
    }


    companion object {
        private const val MY_PAGE_DEBUG_USER_TOKEN = "YOUR_DEBUG_USER_TOKEN"
        /**
         * The getter is renamed to instance() for Java callers. Without the rename, its JVM name
         * getInstance() would clash with the explicit getInstance() function below.
         */
        @get:JvmName("instance")
        val instance: ApplicationApi = ApplicationApi()

        /**
         * Returns the same object as instance, created once when the companion is initialised.
         */
        fun getInstance(): ApplicationApi {
            return instance
        }
    }
}
