package api

import helper.ConfigHelper
import helper.user.UserAccountHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.BossApiError
import model.ads.TransparentAdResponse
import model.boss.ResponseRegenerateBossPassword
import model.boss.ResponseTempToken
import model.boss.ResponseValidUserPin
import model.menu.BottomMenuResponse
import model.scoop_plus.AppWidgetResponse
import model.scoop_plus.ScoopPlusUserResponse

class ApplicationApi {

    companion object {
        /**
         * Created eagerly with the companion, so getInstance always returns this one shared
         * object.
         */
        private val instance: ApplicationApi = ApplicationApi()

        fun getInstance(): ApplicationApi {
            return instance
        }
    }

    fun generateTempToken(
        extraInfo: HashMap<String, String>,
        callback: (HttpResponse, ResponseTempToken, BossApiError) -> Unit
    ): Job {
        // Each call builds its own scope, tied to no lifecycle, so the returned Job is the only
        // handle for cancelling the request. The same holds for every method below.
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                generateTempTokenRequest(
                    extraInfo, callback
                )
            }
        }
    }


    fun validBossUserPin(
        pin: String,
        callback: (HttpResponse, ResponseValidUserPin, BossApiError) -> Unit
    ): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                validBossUserPinRequest(
                    pin, callback
                )
            }
        }
    }


    /**
     * Both phone and email default to null, so callers can pass either one, both, or neither.
     */
    fun regenerateBossPasswordByPhone(
        bossId: String,
        phone: String? = null,
        email: String? = null,
        callback: (HttpResponse, ResponseRegenerateBossPassword, BossApiError) -> Unit
    ): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                regenerateBossPasswordByPhoneRequest(
                    bossId, phone, email, callback
                )
            }
        }
    }

    /**
     * Requests the transparent ad.
     */
    fun getTransparentAd(callback: (HttpResponse, TransparentAdResponse) -> Unit): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                getTransparentAdRequest(callback)
            }
        }
    }

    fun getAppWidgets(callback: (HttpResponse, AppWidgetResponse) -> Unit): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                getAppWidgetsRequest(callback)
            }
        }
    }

    fun getScoopPlusUser(callback: (HttpResponse, ScoopPlusUserResponse) -> Unit): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                getScoopPlusUserRequest(callback)
            }
        }
    }

    fun getBottomMenu(callback: (HttpResponse, BottomMenuResponse) -> Unit): Job {
        return CoroutineScope(IOThreadDispatcher).launch {
            handleRequest(callback) {
                getBottomMenuRequest(callback)
            }
        }
    }

    // Adds the country code, optionally the profile class, and the platform as query parameters.
    private fun HttpRequestBuilder.appendGeneralSFMParams(
        withProfile: Boolean = true,
    ) {
        // Read each time a request is built, so a region or platform change applies to the next
        // request without recreating anything.
        parameter("country_code", ConfigHelper.getDeviceRegionString())
        if (withProfile) {
            // Ktor's parameter() skips a null value, so a missing profile class leaves the key out
            // of the query instead of sending an empty one.
            parameter("profile_class", UserAccountHelper.profileClass.value)
        }
        parameter("platform", ConfigHelper.getPlatform().value)
    }

}
