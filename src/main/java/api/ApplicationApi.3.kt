package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.LowLatencyChannel
import model.VideoPath
import model.common.ApiError
import model.episode.episode_list.ResponseEpisodeList
import model.programme.programme_list.ResponseProgrammeList

/**
 * Each method launches one request on IOThreadDispatcher and returns at once. Results arrive only
 * through the callback, not through the returned Job.
 */
class ApplicationApi {

    //節目系列列表 - 特集
    fun getProgrammeListByTags(platform: Platform, offset: Int, limit: Int, tags: List<Int>, freeEpisodeOnly: Boolean, callback: (HttpResponse, ResponseProgrammeList?) -> Unit): Job {
        // This is a fresh scope with no parent, so nothing cancels it automatically. The returned
        // Job is the only handle for cancelling this request.
        return CoroutineScope(IOThreadDispatcher).launch {
            // The same callback is passed to both handleRequest and the request call.
            handleRequest(callback) {
                ProgrammeHttpRequest.requestProgrammeListByTags(offset = offset, limit = limit, freeEpisodeOnly = freeEpisodeOnly, tags = tags, callback = callback)
            }
        }
    }

    // 節目列表 - VOD
    fun getEpisodeList(platform: Platform, programmeId: Int, startEpisodeNo: Int, endEpisodeNo: Int, isSortDesc: Boolean = false, callback: (HttpResponse, ResponseEpisodeList?) -> Unit) : Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                ProgrammeHttpRequest.requestEpisodeList(programmeId = programmeId, startEpisodeNo = startEpisodeNo, endEpisodeNo = endEpisodeNo, isSortDesc = isSortDesc, callback = callback)
            }
        }
    }

    //取得頻道 Live 直播網址
    fun checkOutLive(networkCode: String, extraHeaderPair: HashMap<String, String>? = null, callback: (HttpResponse, VideoPath?, ApiError) -> Unit) : Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                // extraHeaderPair defaults to null and is passed on unchanged.
                ProgrammeHttpRequest.requestCheckOutLive(extraHeaderPair = extraHeaderPair, networkCode = networkCode, callback = callback)
            }
        }
    }

    //呼叫此API，取得 VOD 播放網址
    fun checkOutVOD(platform: Platform, videoID: String, callback: (HttpResponse, VideoPath?, ApiError) -> Unit) : Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                // The single videoID is passed as the videoIDs argument.
                ProgrammeHttpRequest.requestCheckOutVOD(videoIDs = videoID, callback = callback)
            }
        }
    }

    // 呼叫此 API，會取得 Episode 播放影片的網址
    fun checkOutExternalVOD(episodeID: String, callback: (HttpResponse, VideoPath?, ApiError) -> Unit): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                ProgrammeHttpRequest.requestCheckOutExternalVOD(episodeID = episodeID, callback = callback)
            }
        }
    }

    // 呼叫此API，檢查此Network是否具備超低延遲資格
    fun checkLowLatency(networkCode: String, date: String, callback: (HttpResponse, LowLatencyChannel?, ApiError) -> Unit): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                ProgrammeHttpRequest.requestCheckLowLatency(networkCode = networkCode, date = date, callback = callback)
            }
        }
    }

    //取得影片可下載之網址
    fun videoDownload(platform: Platform, videoID: String, callback: (HttpResponse, VideoPath?, ApiError) -> Unit) : Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                // As in checkOutVOD, the one videoID is passed as videoIDs.
                ProgrammeHttpRequest.requestVideoDownload(videoIDs = videoID, callback = callback)
            }
        }
    }
}
