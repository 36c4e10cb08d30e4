package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.BossApiError
import model.BossProfileParentalControl
import model.boss.RequestAvailableUpsell
import model.boss.ResponseAvailableUpsell
import model.boss.ResponseConfirmPairingCode
import model.profile.ProfileClass
import model.profile.ProfileIcon
import model.profile.ResponseProfileIcon
import model.programme.programme_label.ResponseProgrammeLabel
import model.tracking.MAMTrackingTalkerResponse

// Launcher functions that start API requests on the IO dispatcher
// and pass their responses to the given callbacks.
class ApplicationApi {

    fun getMAMTalkerParams(
        primaryId: String,
        callback: ((HttpResponse?, MAMTrackingTalkerResponse?) -> Unit)
    ): Job {
        // Each call builds a new scope with no parent, so nothing outside cancels it. The returned
        // Job is the only handle to stop this request, and cancelling it leaves other requests
        // running.
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                requestMamTalkerParams(primaryId, callback)
            }
        }
    }

    /**
     * With the defaults, the request starts at offset 0 with limit 100. Callers reading further
     * pages must pass their own offset.
     */
    fun getProfileIconList(
        profileClass: ProfileClass,
        offset: Int = 0,
        limit: Int = 100,
        callback: ((HttpResponse?, ResponseProfileIcon?) -> Unit)
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                requestProfileIconList(profileClass, offset, limit, callback)
            }
        }
    }

    fun getProfileIcon(
        id: String,
        callback: ((HttpResponse?, ProfileIcon?) -> Unit)
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                requestProfileIcon(id, callback)
            }
        }
    }


    fun getProfileParentalControl(
        callback: ((HttpResponse?, BossProfileParentalControl?) -> Unit)
    ):Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                requestProfileParentalControl(callback)
            }
        }
    }

    /**
     * Unlike the two-argument launchers, this callback has a separate BossApiError slot.
     */
    fun claimPairingCode(
        code: String,
        callback: ((HttpResponse?, ResponseConfirmPairingCode?, BossApiError?) -> Unit)
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                requestClaimPairingCode(code, callback)
            }
        }
    }

    /**
     * This takes the same callback type as claimPairingCode, so one handler can serve both steps.
     */
    fun confirmPairingCode(
        code: String,
        callback: ((HttpResponse?, ResponseConfirmPairingCode?, BossApiError?) -> Unit)
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                requestConfirmPairingCode(code, callback)
            }
        }
    }

    fun getProgrammeLabel(
        callback: (HttpResponse?, ResponseProgrammeLabel?) -> Unit
    ): Job {

        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                requestProgrammeLabel(callback)
            }
        }
    }

    /**
     * Like the pairing calls, this callback receives a BossApiError as its third argument.
     */
    fun getAvailableUpsellType(
        body: RequestAvailableUpsell,
        callback: ((HttpResponse?, ResponseAvailableUpsell?, BossApiError?) -> Unit)
    ): Job {
        return CoroutineScope(ioThreadDispatcher).launch {
            handleRequest(callback) {
                requestAvailableUpsellType(body, callback)
            }
        }
    }

}
