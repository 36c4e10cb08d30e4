package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.BossApiError
import model.ResponseOTC
import model.ResponseOTCCheckStatus
import model.ResponseProfileMobileNumberValid
import model.category.category_list.ResponseCategoryList
import model.category.subcat_filter_list.ResponseSubcatFilter
import model.clip.clip_detail.ClipDetail
import model.search.autocomplete.ResponseSuggestions

// Launchers that start API requests for clip details, categories, subcategory filters,
// autocomplete and OTC handling. Each launcher runs its request on the IO dispatcher
// through handleRequest.
class ApplicationApi {

    fun getClipDetail(
        platform: Platform,
        clipId: Int,
        callback: (cdnClient: HttpResponse, responseBody: ClipDetail) -> Unit
    ): Job {
        // A new scope is built on every call and is not tied to any caller lifecycle, so the
        // returned Job is the only handle for cancelling this request.
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                clipDetailRequest(clipId, callback)
            }
        }
    }

    fun getCategoryList(
        platform: Platform,
        level: Int?,
        callback: (cdnClient: HttpResponse, responseBody: ResponseCategoryList) -> Unit
    ): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                categoryListRequest(level, callback)
            }
        }
    }

    fun getSubcatFilter(
        platform: Platform,
        tags: List<Int>,
        callback: (cdnClient: HttpResponse, responseBody: ResponseSubcatFilter) -> Unit
    ): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                subcatFilterRequest(tags, callback)
            }
        }
    }

    fun getAutoCompleteV2(
        platform: Platform,
        keyword: String,
        callback: (cdnClient: HttpResponse, responseBody: ResponseSuggestions) -> Unit
    ): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                autoCompleteV2Request(keyword, callback)
            }
        }
    }

    /**
     * Unlike the launchers above, this one and the OTC launchers take no platform, and their
     * callbacks also receive a BossApiError.
     */
    fun checkIsProfilePhoneNumberValid(
        mobile: String,
        callback: (HttpResponse, ResponseProfileMobileNumberValid, BossApiError) -> Unit
    ): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                profilePhoneNumberValidRequest(mobile, callback)
            }
        }
    }

    /**
     * When omitted, lang is "tc". A null mobile or content is handed to sendOtcRequest as it is.
     */
    fun sendOTC(
        mobile: String?,
        lang: String = "tc",
        content: HashMap<String, String>?,
        callback: (HttpResponse, ResponseOTC, BossApiError) -> Unit
    ): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                sendOtcRequest(mobile, lang, content, callback)
            }
        }
    }

    fun checkOTCStatus(refCode: String, callback: (HttpResponse, ResponseOTCCheckStatus, BossApiError) -> Unit): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                checkOtcStatusRequest(refCode, callback)
            }
        }
    }

    /**
     * The response body is typed Any, so callers must cast it to read anything from it.
     */
    fun voidOTC(refCode: String, callback: (HttpResponse, Any, BossApiError) -> Unit): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                voidOtcRequest(refCode, callback)
            }
        }
    }

}
