package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.ResponseProfileMobileNumberUpdate
import model.ResponseTradeDeskToken
import model.epg.EpgAllChannelCurrently
import model.epg.ResponseEpg
import model.horse_race.horse_detail.HorseDetail
import model.horse_race.horse_race_detail.HorseRaceContentType
import model.horse_race.horse_race_detail.ResponseHorseRace
import model.horse_race.horse_race_list.ResponseHorseRaceList
import model.page.page_v2.ResponseRecommendationFreePreviewRow

// Each call launches a coroutine on the IO dispatcher and runs its request through handleRequest.
class ApplicationApi {

    /**
     * Each call builds its own CoroutineScope, so the returned Job is the only handle for
     * cancelling that request; the same holds for every method below.
     */
    fun updateProfileMobileNumber(
        profileId: Int,
        mobileNumber: String,
        acceptPics: Boolean,
        callback: (HttpResponse, ResponseProfileMobileNumberUpdate, BossApiError?) -> Unit
    ) = CoroutineScope(IOThreadDispatcher).launch {
        // The same callback is handed to both handleRequest and the request function; its third
        // argument is nullable.
        handleRequest(callback) { updateProfileMobileNumberRequest(profileId, mobileNumber, acceptPics, callback) }
    }

    fun getHorseRaceDetail(
        type: HorseRaceContentType,
        callback: (HttpResponse, ResponseHorseRace) -> Unit
    ) = CoroutineScope(IOThreadDispatcher).launch {
        handleRequest(callback) { getHorseRaceDetailRequest(type, callback) }
    }

    fun getHorseRaceList(callback: (HttpResponse, ResponseHorseRaceList) -> Unit) =
        CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) { getHorseRaceListRequest(callback) }
        }

    fun getHorseDetail(
        horseId: String,
        callback: (HttpResponse, HorseDetail) -> Unit
    ) = CoroutineScope(IOThreadDispatcher).launch {
        handleRequest(callback) { getHorseDetailRequest(horseId, callback) }
    }

    /**
     * to is nullable and is passed through unchanged.
     */
    fun getEpg(
        networkCode: String,
        from: String,
        to: String?,
        callback: (HttpResponse, List<ResponseEpg>) -> Unit
    ) = CoroutineScope(IOThreadDispatcher).launch {
        handleRequest(callback) { getEpgRequest(networkCode, from, to, callback) }
    }

    fun getEpgAllChannelCurrently(callback: (HttpResponse, List<EpgAllChannelCurrently>) -> Unit) =
        CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) { getEpgAllChannelCurrentlyRequest(callback) }
        }

    fun getTradeDeskToken(callback: (HttpResponse, ResponseTradeDeskToken) -> Unit) =
        CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) { getTradeDeskTokenRequest(callback) }
        }

    /**
     * Because callback follows the defaulted tags, callers either name it or pass a trailing
     * lambda, e.g. getRecommendationFreePreviewRow(10) { response, row -> } leaves tags empty.
     */
    fun getRecommendationFreePreviewRow(
        limit: Int?,
        tags: List<Int> = listOf(),
        callback: (HttpResponse, ResponseRecommendationFreePreviewRow) -> Unit
    ) = CoroutineScope(IOThreadDispatcher).launch {
        handleRequest(callback) { getRecommendationFreePreviewRowRequest(limit, tags, callback) }
    }

}
